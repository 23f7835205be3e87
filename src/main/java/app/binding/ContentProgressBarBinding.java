/*
 * Wraps an include that is already inflated. bind finds the progress bar by id under the given
 * root and keeps the root as a plain View, so any root type is accepted.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

/**
 * Binding of the content_progress_bar include (show, TV guide and live event screens).
 */
public final class ContentProgressBarBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  private ContentProgressBarBinding(@NonNull View rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  /** The include's own layout, which holds the progress bar. */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProgressBarBinding bind(@NonNull View rootView) {
    int id = R.id.progressBar;
    // Searches only the root's descendants, so the include's root must be a ViewGroup that holds
    // the bar.
    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      // Fails at once, naming the id, since there is only one view to find.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ContentProgressBarBinding(rootView, progressBar);
  }
}
