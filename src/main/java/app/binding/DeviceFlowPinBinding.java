/*
 * Binds the device-flow PIN layout, which holds titles, a logo, a code-entry widget, an error text
 * and a progress bar, as typed fields. inflate builds the layout and passes its root to bind. bind
 * checks seven ids in order and throws a NullPointerException naming the first one that is absent.
 * The instance is built only when all seven are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.auth.DeviceFlowPinWidget;
import com.tnmarketing.craftsy.R;

public final class DeviceFlowPinBinding {
  private final ConstraintLayout rootView;

  public final TextView codeInputTitle;

  /**
   * The view at device_flow_enter_code is cast to DeviceFlowPinWidget. A view of another class at
   * that id throws a ClassCastException rather than the missing-view error.
   */
  public final DeviceFlowPinWidget enterCodeWidget;

  public final TextView subtitle;

  public final TextView title;

  public final ImageView logoImage;

  public final TextView mobileErrorText;

  public final ProgressBar mobileProgress;

  private DeviceFlowPinBinding(ConstraintLayout rootView, TextView codeInputTitle,
      DeviceFlowPinWidget enterCodeWidget, TextView subtitle, TextView title, ImageView logoImage,
      TextView mobileErrorText, ProgressBar mobileProgress) {
    this.rootView = rootView;
    this.codeInputTitle = codeInputTitle;
    this.enterCodeWidget = enterCodeWidget;
    this.subtitle = subtitle;
    this.title = title;
    this.logoImage = logoImage;
    this.mobileErrorText = mobileErrorText;
    this.mobileProgress = mobileProgress;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DeviceFlowPinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceFlowPinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout root even when
    // a parent is given.
    View root = inflater.inflate(R.layout.device_flow_pin_fragment_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceFlowPinBinding bind(View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Seven lookups run in a fixed order, and each failure breaks out with id still holding the id
    // that was just tried, so the message names exactly that view.
    missingId: {
      id = R.id.code_input_title;
      TextView codeInputTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeInputTitle == null) {
        break missingId;
      }

      id = R.id.device_flow_enter_code;
      DeviceFlowPinWidget enterCodeWidget = (DeviceFlowPinWidget) ViewBindings.findChildViewById(rootView, id);
      if (enterCodeWidget == null) {
        break missingId;
      }

      id = R.id.device_flow_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.device_flow_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The same id name, login_logo_image, is also looked up by LoginFragmentBinding, and each
      // binding finds it only within its own root.
      id = R.id.login_logo_image;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.mobileDeviceFlowError;
      TextView mobileErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mobileErrorText == null) {
        break missingId;
      }

      id = R.id.mobileDeviceFlowProgress;
      ProgressBar mobileProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (mobileProgress == null) {
        break missingId;
      }

      // All seven views are non-null here, and the root cast to ConstraintLayout happens only at
      // this point.
      return new DeviceFlowPinBinding((ConstraintLayout) rootView, codeInputTitle, enterCodeWidget,
          subtitle, title, logoImage, mobileErrorText, mobileProgress);
    }
    // Reached only through a break, so id is always the id of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
