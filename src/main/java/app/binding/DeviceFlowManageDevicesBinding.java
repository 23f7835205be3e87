/*
 * Binds the manage-devices layout and exposes its progress bar and web view as typed fields.
 * inflate builds the layout and passes its root to bind. bind requires both views and throws a
 * NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class DeviceFlowManageDevicesBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the view whose id is deviceManagementWebviewProgress. The field name and the id differ,
   * so search the layout by that id when editing it.
   */
  public final ProgressBar webviewProgress;

  public final WebView manageDevicesWebview;

  private DeviceFlowManageDevicesBinding(ConstraintLayout rootView, ProgressBar webviewProgress,
      WebView manageDevicesWebview) {
    this.rootView = rootView;
    this.webviewProgress = webviewProgress;
    this.manageDevicesWebview = manageDevicesWebview;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DeviceFlowManageDevicesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceFlowManageDevicesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is left to addView below so that the returned root is this layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.device_flow_manage_devices_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceFlowManageDevicesBinding bind(View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The progress bar is looked up first, so when both views are absent the error names its id.
      id = R.id.deviceManagementWebviewProgress;
      ProgressBar webviewProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (webviewProgress == null) {
        break missingId;
      }

      id = R.id.manageDevicesWebview;
      WebView manageDevicesWebview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (manageDevicesWebview == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, and a root that is not a
      // ConstraintLayout throws a ClassCastException here.
      return new DeviceFlowManageDevicesBinding((ConstraintLayout) rootView, webviewProgress,
          manageDevicesWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
