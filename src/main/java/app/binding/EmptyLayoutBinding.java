/*
 * Wraps a view without any lookups, so bind accepts any non-null view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding of the empty-state include of fragment_live_events. Nothing inside it is bound.
 */
public final class EmptyLayoutBinding {
  @NonNull
  private final View rootView;

  private EmptyLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null from a caller is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new EmptyLayoutBinding(rootView);
  }
}
