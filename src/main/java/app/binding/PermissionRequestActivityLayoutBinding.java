/*
 * Holds the five views of permission_request_activity_layout: accept and decline buttons, a
 * description, an image and a title, under a ConstraintLayout root. The one-argument inflate
 * passes a null parent to the three-argument form, which inflates the layout and passes its root
 * to bind. bind finds each view by id and builds the binding only when all five are present.
 * Otherwise it throws, naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class PermissionRequestActivityLayoutBinding {
  /**
   * Returned by getRoot; bind's cast guarantees it is a ConstraintLayout or fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the Button reference is exposed; nothing here attaches click handling, so the owner of
   * the binding sets its listeners.
   */
  @NonNull
  public final Button permissionRequestAccept;

  @NonNull
  public final Button permissionRequestDecline;

  @NonNull
  public final TextView permissionRequestDescription;

  @NonNull
  public final ImageView permissionRequestImage;

  @NonNull
  public final TextView permissionRequestTitle;

  private PermissionRequestActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button permissionRequestAccept, @NonNull Button permissionRequestDecline,
      @NonNull TextView permissionRequestDescription, @NonNull ImageView permissionRequestImage,
      @NonNull TextView permissionRequestTitle) {
    this.rootView = rootView;
    this.permissionRequestAccept = permissionRequestAccept;
    this.permissionRequestDecline = permissionRequestDecline;
    this.permissionRequestDescription = permissionRequestDescription;
    this.permissionRequestImage = permissionRequestImage;
    this.permissionRequestTitle = permissionRequestTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionRequestActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionRequestActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; with attachToParent true the root is attached by addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.permission_request_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionRequestActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id.
    int id;
    // Views are checked accept, decline, description, image, title; the first missing one in that
    // order ends the walk.
    missingId: {
      id = R.id.permission_request_accept;
      Button permissionRequestAccept = ViewBindings.findChildViewById(rootView, id);
      if (permissionRequestAccept == null) {
        break missingId;
      }

      id = R.id.permission_request_decline;
      Button permissionRequestDecline = ViewBindings.findChildViewById(rootView, id);
      if (permissionRequestDecline == null) {
        break missingId;
      }

      id = R.id.permission_request_description;
      TextView permissionRequestDescription = ViewBindings.findChildViewById(rootView, id);
      if (permissionRequestDescription == null) {
        break missingId;
      }

      id = R.id.permission_request_image;
      ImageView permissionRequestImage = ViewBindings.findChildViewById(rootView, id);
      if (permissionRequestImage == null) {
        break missingId;
      }

      id = R.id.permission_request_title;
      TextView permissionRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionRequestTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new PermissionRequestActivityLayoutBinding((ConstraintLayout) rootView,
          permissionRequestAccept, permissionRequestDecline, permissionRequestDescription,
          permissionRequestImage, permissionRequestTitle);
    }
    // Example: if permission_request_image is missing but the accept, decline and description
    // views exist, id holds R.id.permission_request_image and the message ends with its
    // package:id/permission_request_image name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
