/*
 * Binds the sixteen required views of fragment_account_details under a ScrollView root, from the
 * title and avatar through the account and other groups to the manage, delete and logout buttons.
 * inflate builds the layout and passes it to bind. bind checks every id in the same order as the
 * constructor's parameters and returns a binding only when all sixteen are present; otherwise it
 * throws on the first one missing. Screens read the public fields directly and reach the root
 * through getRoot.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the account details step (fragment_account_details).
 */
public final class FragmentAccountBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView myAccountTitle;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout accountDetailsLayout;

  @NonNull
  public final LinearLayout accountGroup;

  @NonNull
  public final TextView memberSinceText;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView emailValue;

  @NonNull
  public final TextView userIdLabel;

  @NonNull
  public final TextView userIdValue;

  @NonNull
  public final Button editDetailsButton;

  @NonNull
  public final LinearLayout otherGroup;

  @NonNull
  public final Button manageAccountButton;

  /**
   * Typed as plain View, so whatever view type the layout uses for manage_divider is accepted with
   * no cast.
   */
  @NonNull
  public final View manageDivider;

  /**
   * Filled from the id delete_account_title_text, whose name differs from this field's.
   */
  @NonNull
  public final TextView deleteAccountTitle;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final Button logoutButton;

  /**
   * Private: instances come only from bind, which guarantees every argument is non-null.
   */
  private FragmentAccountBinding(@NonNull ScrollView rootView, @NonNull TextView myAccountTitle, @NonNull ImageView avatarImage, @NonNull ConstraintLayout accountDetailsLayout, @NonNull LinearLayout accountGroup, @NonNull TextView memberSinceText, @NonNull TextView emailLabel, @NonNull TextView emailValue, @NonNull TextView userIdLabel, @NonNull TextView userIdValue, @NonNull Button editDetailsButton, @NonNull LinearLayout otherGroup, @NonNull Button manageAccountButton, @NonNull View manageDivider, @NonNull TextView deleteAccountTitle, @NonNull Button deleteAccountButton, @NonNull Button logoutButton) {
    this.rootView = rootView;
    this.myAccountTitle = myAccountTitle;
    this.avatarImage = avatarImage;
    this.accountDetailsLayout = accountDetailsLayout;
    this.accountGroup = accountGroup;
    this.memberSinceText = memberSinceText;
    this.emailLabel = emailLabel;
    this.emailValue = emailValue;
    this.userIdLabel = userIdLabel;
    this.userIdValue = userIdValue;
    this.editDetailsButton = editDetailsButton;
    this.otherGroup = otherGroup;
    this.manageAccountButton = manageAccountButton;
    this.manageDivider = manageDivider;
    this.deleteAccountTitle = deleteAccountTitle;
    this.deleteAccountButton = deleteAccountButton;
    this.logoutButton = logoutButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the XML are not applied until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent only supplies layout
    // parameters here and the addView below does the attaching, so the view handed to bind is
    // always the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.fragment_account_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns each failed lookup into a jump to the shared error path after it. id
    // always holds the id of the last lookup tried, which after a break is the missing one.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this order
      // is reported. For example, if both email_value and logout_button are absent, the message
      // names email_value.
      id = R.id.my_account_title;
      // findChildViewById searches below rootView, never rootView itself.
      TextView myAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (myAccountTitle == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.account_details_layout;
      ConstraintLayout accountDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsLayout == null) {
        break missingId;
      }

      id = R.id.account_group;
      LinearLayout accountGroup = ViewBindings.findChildViewById(rootView, id);
      if (accountGroup == null) {
        break missingId;
      }

      id = R.id.member_since_text;
      TextView memberSinceText = ViewBindings.findChildViewById(rootView, id);
      if (memberSinceText == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_value;
      TextView emailValue = ViewBindings.findChildViewById(rootView, id);
      if (emailValue == null) {
        break missingId;
      }

      id = R.id.user_id_label;
      TextView userIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (userIdLabel == null) {
        break missingId;
      }

      id = R.id.user_id_value;
      TextView userIdValue = ViewBindings.findChildViewById(rootView, id);
      if (userIdValue == null) {
        break missingId;
      }

      id = R.id.edit_details_button;
      Button editDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (editDetailsButton == null) {
        break missingId;
      }

      id = R.id.other_group;
      LinearLayout otherGroup = ViewBindings.findChildViewById(rootView, id);
      if (otherGroup == null) {
        break missingId;
      }

      id = R.id.manage_account_button;
      Button manageAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountButton == null) {
        break missingId;
      }

      id = R.id.manage_divider;
      View manageDivider = ViewBindings.findChildViewById(rootView, id);
      if (manageDivider == null) {
        break missingId;
      }

      id = R.id.delete_account_title_text;
      TextView deleteAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTitle == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.logout_button;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException when bind is given a root of another
      // type, even after every child was found.
      return new FragmentAccountBinding((ScrollView) rootView, myAccountTitle, avatarImage, accountDetailsLayout, accountGroup, memberSinceText, emailLabel, emailValue, userIdLabel, userIdValue, editDetailsButton, otherGroup, manageAccountButton, manageDivider, deleteAccountTitle, deleteAccountButton, logoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the missing view's full resource name, not
    // a null dereference, and it escapes to the caller of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
