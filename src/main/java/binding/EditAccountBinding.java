/*
 * Binds the six required views of fragment_edit_account under a ScrollView root: a progress bar, a
 * header image, two texts, a form container and a confirm button. Both inflate methods create the
 * tree and end in bind, which is also the entry point for a view that is already inflated.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the edit-account step (fragment_edit_account).
 */
public final class EditAccountBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's ScrollView root.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout formContainer;

  @NonNull
  public final Button confirmButton;

  private EditAccountBinding(@NonNull ScrollView rootView, @NonNull ProgressBar loadingView, @NonNull ImageView headerImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ConstraintLayout formContainer, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.headerImage = headerImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.formContainer = formContainer;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_account, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself, so
      // an id carried only by the root counts as missing.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.form_container;
      ConstraintLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Reached only if all six lookups found a view, so the final fields are never null.
      return new EditAccountBinding((ScrollView) rootView, loadingView, headerImage, titleText, subtitleText, formContainer, confirmButton);
    }
    // getResourceName gives the missing id's full name in package:type/entry form, which becomes
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
