/*
 * Holds typed references to the views of the account settings layout: the edit, change-password
 * and delete buttons, and the container around the delete button. inflate builds the layout and
 * hands it to bind. bind looks up each required child by id and fails if any is absent, so every
 * view of an existing binding is set. Callers use getRoot to place the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the manage-account step (fragment_account_settings).
 */
public final class AccountSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editAccountButton;

  @NonNull
  public final Button changePasswordButton;

  @NonNull
  public final LinearLayout deleteAccountContainer;

  @NonNull
  public final Button deleteAccountButton;

  private AccountSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button editAccountButton, @NonNull Button changePasswordButton, @NonNull LinearLayout deleteAccountContainer, @NonNull Button deleteAccountButton) {
    this.rootView = rootView;
    this.editAccountButton = editAccountButton;
    this.changePasswordButton = changePasswordButton;
    this.deleteAccountContainer = deleteAccountContainer;
    this.deleteAccountButton = deleteAccountButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent still supplies layout params, then adds the view
   * itself only when asked; parent must be non-null if attachToParent is true.
   */
  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id naming the first view not
    // found; later views are not searched.
    missingId: {
      id = R.id.edit_account_button;
      Button editAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (editAccountButton == null) {
        break missingId;
      }

      id = R.id.change_password_button;
      Button changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.delete_account_container;
      LinearLayout deleteAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountContainer == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws.
      return new AccountSettingsBinding((LinearLayout) rootView, editAccountButton, changePasswordButton, deleteAccountContainer, deleteAccountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view by its resource name, read from the root's resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
