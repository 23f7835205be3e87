/*
 * Holds typed references to the account-delete layout's views. There is a progress bar and a
 * content area, a logo and a title, a config area, a group of three subscription texts, a warning
 * text and the delete button. The root is a FrameLayout, not a LinearLayout. inflate inflates the
 * layout and passes it to bind, which resolves all eleven children by id and throws on the first
 * one missing, so every field of a binding is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the delete-account step (fragment_account_delete).
 */
public final class FragmentAccountBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout accountConfigLayout;

  @NonNull
  public final LinearLayout subscriptionGroup;

  /**
   * Several fields differ from their ids: subscriptionStatus, subscriptionSource, subscriptionInfo
   * and deleteWarning are bound to ids ending in _text, so search the layout by id, not by field
   * name.
   */
  @NonNull
  public final TextView subscriptionStatus;

  @NonNull
  public final TextView subscriptionSource;

  @NonNull
  public final TextView subscriptionInfo;

  @NonNull
  public final TextView deleteWarning;

  @NonNull
  public final Button deleteAccountButton;

  /**
   * Private: instances come only from bind, which has already checked every view.
   */
  private FragmentAccountBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingView, @NonNull LinearLayout contentView, @NonNull ImageView logoImage, @NonNull TextView titleText, @NonNull ConstraintLayout accountConfigLayout, @NonNull LinearLayout subscriptionGroup, @NonNull TextView subscriptionStatus, @NonNull TextView subscriptionSource, @NonNull TextView subscriptionInfo, @NonNull TextView deleteWarning, @NonNull Button deleteAccountButton) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.contentView = contentView;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.accountConfigLayout = accountConfigLayout;
    this.subscriptionGroup = subscriptionGroup;
    this.subscriptionStatus = subscriptionStatus;
    this.subscriptionSource = subscriptionSource;
    this.subscriptionInfo = subscriptionInfo;
    this.deleteWarning = deleteWarning;
    this.deleteAccountButton = deleteAccountButton;
  }

  /**
   * Returns the FrameLayout root for the caller to add or set as content.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent, when given, still supplies layout params; with
    // attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_account_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each first stores its id, so when a view is absent the break
    // leaves id pointing at it and no later lookup runs.
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.account_config_layout;
      ConstraintLayout accountConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountConfigLayout == null) {
        break missingId;
      }

      id = R.id.subscription_group;
      LinearLayout subscriptionGroup = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGroup == null) {
        break missingId;
      }

      id = R.id.subscription_status_text;
      TextView subscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatus == null) {
        break missingId;
      }

      id = R.id.subscription_source_text;
      TextView subscriptionSource = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSource == null) {
        break missingId;
      }

      id = R.id.subscription_info_text;
      TextView subscriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionInfo == null) {
        break missingId;
      }

      id = R.id.delete_warning_text;
      TextView deleteWarning = ViewBindings.findChildViewById(rootView, id);
      if (deleteWarning == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      // All eleven views exist here; the cast requires the layout's root to be a FrameLayout,
      // otherwise it throws ClassCastException.
      return new FragmentAccountBinding((FrameLayout) rootView, loadingView, contentView, logoImage, titleText, accountConfigLayout, subscriptionGroup, subscriptionStatus, subscriptionSource, subscriptionInfo, deleteWarning, deleteAccountButton);
    }
    // Turns the missing numeric id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
