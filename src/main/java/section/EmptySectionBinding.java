/*
 * Wraps the root view of an include in a binding, and bind is the only factory. bind throws
 * NullPointerException naming rootView when given null, because @NonNull alone is not checked at
 * run time.
 */
package section;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding of the empty-section include of fragment_new_section. Nothing inside it is bound.
 */
public final class EmptySectionBinding {
  @NonNull
  private final View rootView;

  private EmptySectionBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static EmptySectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new EmptySectionBinding(rootView);
  }
}
