/*
 * Binds fragment_logout's title, message, progress bar and two buttons under a LinearLayout root.
 * Both inflate methods end in bind, which returns a binding only when all five ids resolve below
 * the root; otherwise it throws naming the first missing one.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the logout steps of the auth dialog (fragment_logout).
 */
public final class FragmentLogoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Reached only from bind, after all five views were found, so no field is ever null.
   */
  private FragmentLogoutBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message, @NonNull ProgressBar progress, @NonNull Button logoutButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.progress = progress;
    this.logoutButton = logoutButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent, never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logout, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: logout_title, logout_message, logout_progress,
    // logout_confirm_button, logout_cancel_button. For example, if only the progress bar is
    // missing, the title and message pass and the error names logout_progress.
    missingId: {
      id = R.id.logout_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.logout_message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.logout_progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.logout_confirm_button;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.logout_cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentLogoutBinding((LinearLayout) rootView, title, message, progress, logoutButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
