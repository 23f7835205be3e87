/*
 * Wraps the device-limit layout so callers reach its views as typed fields instead of repeated id
 * lookups. inflate builds the layout and hands its root to bind, and bind can also be called on a
 * root inflated elsewhere. bind looks up six views in a fixed order. It builds the instance only
 * when every one is found, and otherwise throws a NullPointerException that names the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class DeviceFlowLimitReachedBinding {
  /**
   * Returned by getRoot. The cast to ConstraintLayout happens only when the instance is built,
   * after all six lookups succeed, so a root of another type fails there with a
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final TextView deviceFlowErrorSubtitle;

  public final Button deviceFlowManageDevicesButton;

  public final ImageView deviceFlowMobileErrorCheckmark;

  public final TextView deviceFlowMobileErrorTitle;

  /**
   * Found among the root's descendants, so it is a separate container inside the root and never
   * the root itself.
   */
  public final ConstraintLayout deviceLimitReachedViewContainer;

  public final ImageView loginLogoImage;

  private DeviceFlowLimitReachedBinding(ConstraintLayout rootView, TextView deviceFlowErrorSubtitle,
      Button deviceFlowManageDevicesButton, ImageView deviceFlowMobileErrorCheckmark,
      TextView deviceFlowMobileErrorTitle, ConstraintLayout deviceLimitReachedViewContainer,
      ImageView loginLogoImage) {
    this.rootView = rootView;
    this.deviceFlowErrorSubtitle = deviceFlowErrorSubtitle;
    this.deviceFlowManageDevicesButton = deviceFlowManageDevicesButton;
    this.deviceFlowMobileErrorCheckmark = deviceFlowMobileErrorCheckmark;
    this.deviceFlowMobileErrorTitle = deviceFlowMobileErrorTitle;
    this.deviceLimitReachedViewContainer = deviceLimitReachedViewContainer;
    this.loginLogoImage = loginLogoImage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DeviceFlowLimitReachedBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until it is added to a parent.
    return inflate(inflater, null, false);
  }

  public static DeviceFlowLimitReachedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent still lets it create matching
    // layout params, and doing the attach with addView below keeps the returned view the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.device_flow_limit_reached_fragment_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceFlowLimitReachedBinding bind(View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    // Lookup order decides the error. If the title and the button are both missing, id holds
    // R.id.deviceFlowManageDevicesButton when the first break runs, so the message names the
    // button and the later views are never looked up.
    missingId: {
      id = R.id.deviceFlowErrorSubtitle;
      TextView deviceFlowErrorSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceFlowErrorSubtitle == null) {
        break missingId;
      }

      id = R.id.deviceFlowManageDevicesButton;
      Button deviceFlowManageDevicesButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (deviceFlowManageDevicesButton == null) {
        break missingId;
      }

      id = R.id.deviceFlowMobileErrorCheckmark;
      ImageView deviceFlowMobileErrorCheckmark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceFlowMobileErrorCheckmark == null) {
        break missingId;
      }

      id = R.id.deviceFlowMobileErrorTitle;
      TextView deviceFlowMobileErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceFlowMobileErrorTitle == null) {
        break missingId;
      }

      id = R.id.deviceLimitReachedViewContainer;
      ConstraintLayout deviceLimitReachedViewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceLimitReachedViewContainer == null) {
        break missingId;
      }

      id = R.id.loginLogoImage;
      ImageView loginLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginLogoImage == null) {
        break missingId;
      }

      return new DeviceFlowLimitReachedBinding((ConstraintLayout) rootView, deviceFlowErrorSubtitle,
          deviceFlowManageDevicesButton, deviceFlowMobileErrorCheckmark, deviceFlowMobileErrorTitle,
          deviceLimitReachedViewContainer, loginLogoImage);
    }
    // getResourceName gives the full package:type/entry name, so the message reads "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
