/*
 * Holds typed references to the required views of fragment_change_password. inflate builds the
 * view tree and hands it to bind, which looks up each required child by id. bind either returns a
 * binding with all of them or throws naming the first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the change-password step (fragment_change_password).
 */
public final class ChangePasswordBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView formTitle;

  @NonNull
  public final ConstraintLayout formCardCustomView;

  @NonNull
  public final Button changePasswordButton;

  private ChangePasswordBinding(@NonNull ScrollView rootView, @NonNull TextView formTitle, @NonNull ConstraintLayout formCardCustomView, @NonNull Button changePasswordButton) {
    this.rootView = rootView;
    this.formTitle = formTitle;
    this.formCardCustomView = formCardCustomView;
    this.changePasswordButton = changePasswordButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout parameters without
    // attaching, so attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labeled block
    // leaves id on the missing view. For example, with form_title found but form_card_custom_view
    // absent, the error names form_card_custom_view and change_password_button is never looked up.
    missingId: {
      id = R.id.form_title;
      TextView formTitle = ViewBindings.findChildViewById(rootView, id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.form_card_custom_view;
      ConstraintLayout formCardCustomView = ViewBindings.findChildViewById(rootView, id);
      if (formCardCustomView == null) {
        break missingId;
      }

      id = R.id.change_password_button;
      Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ScrollView.
      return new ChangePasswordBinding((ScrollView) rootView, formTitle, formCardCustomView, changePasswordButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
