/*
 * Wraps an already inflated forgot-password layout, exposing the email input and its layout and
 * label, a title and subtitle, a logo image, the reset button and a result text. The class has
 * only bind, with no inflate methods and no root getter, so callers must inflate the layout
 * themselves and pass its root in. The root must be a ScrollView, and it is also exposed as the
 * scrollView field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tnmarketing.craftsy.R;

public final class ForgotPasswordBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout forgotPasswordEmailLayout;

  @NonNull
  public final AppCompatTextView forgotPasswordEmailLabel;

  @NonNull
  public final TextView forgotPasswordSubtitle;

  @NonNull
  public final TextView forgotPasswordTitle;

  @NonNull
  public final ImageView loginLogoImage;

  @NonNull
  public final Button resetPasswordButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sendResetLinkResult;

  /**
   * Receives the root twice, once as rootView and once as scrollView, and both refer to the same
   * ScrollView object.
   */
  private ForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout forgotPasswordEmailLayout,
      @NonNull AppCompatTextView forgotPasswordEmailLabel, @NonNull TextView forgotPasswordSubtitle,
      @NonNull TextView forgotPasswordTitle, @NonNull ImageView loginLogoImage,
      @NonNull Button resetPasswordButton, @NonNull ScrollView scrollView,
      @NonNull TextView sendResetLinkResult) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.forgotPasswordEmailLayout = forgotPasswordEmailLayout;
    this.forgotPasswordEmailLabel = forgotPasswordEmailLabel;
    this.forgotPasswordSubtitle = forgotPasswordSubtitle;
    this.forgotPasswordTitle = forgotPasswordTitle;
    this.loginLogoImage = loginLogoImage;
    this.resetPasswordButton = resetPasswordButton;
    this.scrollView = scrollView;
    this.sendResetLinkResult = sendResetLinkResult;
  }

  /**
   * The only way to obtain an instance: each child is looked up under the given root, and the
   * method throws if any is absent.
   */
  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.email_edit_text;
      TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      // The field is named forgotPasswordEmailLayout but the id is forgotPasswordEmail, so an
      // error names the id, not the field.
      id = R.id.forgotPasswordEmail;
      TextInputLayout forgotPasswordEmailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailLayout == null) {
        break missingId;
      }

      // Unlike its neighbouring text views, the label is typed as AppCompatTextView, so the layout
      // must declare that class or a subclass.
      id = R.id.forgot_password_email_label;
      AppCompatTextView forgotPasswordEmailLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailLabel == null) {
        break missingId;
      }

      id = R.id.forgotPasswordSubtitle;
      TextView forgotPasswordSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSubtitle == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTitle;
      TextView forgotPasswordTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTitle == null) {
        break missingId;
      }

      id = R.id.login_logo_image;
      ImageView loginLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginLogoImage == null) {
        break missingId;
      }

      id = R.id.resetPasswordButton;
      Button resetPasswordButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordButton == null) {
        break missingId;
      }

      // No lookup is done for scrollView, because it is the root itself. If the root is not a
      // ScrollView, a ClassCastException is thrown here, before sendResetLinkResult has been
      // checked.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.sendResetLinkResult;
      TextView sendResetLinkResult = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendResetLinkResult == null) {
        break missingId;
      }

      // Returns the same root as both rootView and scrollView.
      return new ForgotPasswordBinding((ScrollView) rootView, emailEditText,
          forgotPasswordEmailLayout, forgotPasswordEmailLabel, forgotPasswordSubtitle,
          forgotPasswordTitle, loginLogoImage, resetPasswordButton, scrollView, sendResetLinkResult);
    }
    // Any of the eight looked-up ids can reach this point. The message carries the first one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
