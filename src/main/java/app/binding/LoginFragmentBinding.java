/*
 * Binds the login screen layout, which holds title text, the logo, login and register buttons,
 * help texts, a scroll container and a registration ViewStub, as typed fields. inflate builds the
 * layout and passes its root to bind. bind finds eleven views in order and throws a
 * NullPointerException naming the first id that is absent. After that it exposes the root both
 * through getRoot and through rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class LoginFragmentBinding {
  private final ConstraintLayout rootView;

  /**
   * A ViewStub removes itself from the hierarchy when it is inflated, so after that this field
   * points at the detached stub and not at the inflated content.
   */
  public final ViewStub completeRegistrationStub;

  public final TextView dontHaveAccountText;

  public final TextView forgotPasswordText;

  public final Button loginButton;

  /**
   * Typed as a plain View, so any view type at loginHorizontalDecoration is accepted.
   */
  public final View horizontalDecoration;

  public final ScrollView loginLayout;

  public final ImageView logoImage;

  public final Button registerButton;

  public final TextView subtitle;

  public final TextView title;

  public final ConstraintLayout viewContainer;

  /**
   * Set from the same rootView as getRoot, so both refer to one object.
   */
  public final ConstraintLayout rootLayout;

  private LoginFragmentBinding(ConstraintLayout rootView, ViewStub completeRegistrationStub,
      TextView dontHaveAccountText, TextView forgotPasswordText, Button loginButton,
      View horizontalDecoration, ScrollView loginLayout, ImageView logoImage, Button registerButton,
      TextView subtitle, TextView title, ConstraintLayout viewContainer,
      ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.completeRegistrationStub = completeRegistrationStub;
    this.dontHaveAccountText = dontHaveAccountText;
    this.forgotPasswordText = forgotPasswordText;
    this.loginButton = loginButton;
    this.horizontalDecoration = horizontalDecoration;
    this.loginLayout = loginLayout;
    this.logoImage = logoImage;
    this.registerButton = registerButton;
    this.subtitle = subtitle;
    this.title = title;
    this.viewContainer = viewContainer;
    this.rootLayout = rootLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LoginFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater uses it only to build layout params, and attaching is
    // handled below.
    View root = inflater.inflate(R.layout.login_fr_v2_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent for this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginFragmentBinding bind(View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The stub is found only while it is still in the hierarchy. Calling bind on a root whose
      // stub has already been inflated makes this lookup fail and throws for
      // completeRegistrationStub.
      id = R.id.completeRegistrationStub;
      ViewStub completeRegistrationStub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (completeRegistrationStub == null) {
        break missingId;
      }

      id = R.id.dontHaveAccountTv;
      TextView dontHaveAccountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dontHaveAccountText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTv;
      TextView forgotPasswordText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginHorizontalDecoration;
      View horizontalDecoration = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDecoration == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      ScrollView loginLayout = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // The same id name is looked up by DeviceFlowPinBinding, and each binding searches only
      // inside its own root.
      id = R.id.login_logo_image;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.loginRegisterButton;
      Button registerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.login_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Found among the root's descendants, so it is an inner container distinct from rootLayout.
      id = R.id.loginViewContainer;
      ConstraintLayout viewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // No lookup is done here, because the root itself is reused. Any root that is not a
      // ConstraintLayout fails with a ClassCastException at this cast.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new LoginFragmentBinding((ConstraintLayout) rootView, completeRegistrationStub,
          dontHaveAccountText, forgotPasswordText, loginButton, horizontalDecoration, loginLayout,
          logoImage, registerButton, subtitle, title, viewContainer, rootLayout);
    }
    // Reached only after a break, so the message names the first of the eleven ids that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
