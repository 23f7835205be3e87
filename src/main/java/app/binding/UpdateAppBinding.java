/*
 * Binds the update-app layout, which holds an update button, an image and four text views, as
 * typed fields. inflate builds the layout and passes its root to bind. bind requires all six views
 * in a fixed order and otherwise throws a NullPointerException naming the first absent id.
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

public final class UpdateAppBinding {
  private final ConstraintLayout rootView;

  public final Button btnUpdate;

  public final ImageView image;

  /**
   * Holds the view with id tv_geo_block, and like the other five views it must be present for bind
   * to succeed.
   */
  public final TextView geoBlockText;

  public final TextView subtitle;

  public final TextView title;

  public final TextView version;

  private UpdateAppBinding(ConstraintLayout rootView, Button btnUpdate, ImageView image,
      TextView geoBlockText, TextView subtitle, TextView title, TextView version) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.image = image;
    this.geoBlockText = geoBlockText;
    this.subtitle = subtitle;
    this.title = title;
    this.version = version;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UpdateAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UpdateAppBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so inflate returns this layout's root even when a
    // parent is given.
    View root = inflater.inflate(R.layout.update_app_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpdateAppBinding bind(View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      // The button is looked up first, so when several views are missing the error names
      // btn_update before any later id.
      id = R.id.btn_update;
      Button btnUpdate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_geo_block;
      TextView geoBlockText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geoBlockText == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups succeed, so a root of
      // another type throws a ClassCastException here.
      return new UpdateAppBinding((ConstraintLayout) rootView, btnUpdate, image, geoBlockText,
          subtitle, title, version);
    }
    // For example, if only tv_version is missing, the five earlier lookups pass, id holds
    // R.id.tv_version, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
