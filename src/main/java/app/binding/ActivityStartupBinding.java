/*
 * Wraps the startup screen's view tree in an object whose final fields hold direct references to
 * its child views, so callers find each view only once. Either inflate method builds the tree from
 * activity_startup and hands its root to bind. bind looks up every child by id and wraps the
 * migrate_layout view in a MigrationBinding. It then calls the private constructor, or throws
 * instead of returning a partly filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.common.presentation.startup.IntroVideoView;
import com.tnmarketing.craftsy.R;

public final class ActivityStartupBinding {
  /**
   * Set from the view passed to bind and cast to ConstraintLayout; getRoot returns it, and the
   * binding keeps no other state.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView loadingTextView;

  /**
   * A nested binding built from the view with id migrate_layout, not that view itself.
   */
  @NonNull
  public final MigrationBinding migrateLayout;

  @NonNull
  public final IntroVideoView splashVideo;

  @NonNull
  public final TextView geoBlockText;

  @NonNull
  public final TextView infoText;

  private ActivityStartupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView logoImage,
      @NonNull TextView loadingTextView, @NonNull MigrationBinding migrateLayout,
      @NonNull IntroVideoView splashVideo, @NonNull TextView geoBlockText,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.logoImage = logoImage;
    this.loadingTextView = loadingTextView;
    this.migrateLayout = migrateLayout;
    this.splashVideo = splashVideo;
    this.geoBlockText = geoBlockText;
    this.infoText = infoText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to resolve against, and
    // the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies the root's layout
    // params; attaching is done below by addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id.
    int id;
    // Lookups stop at the first required view that is absent, in the order written below.
    missingId: {
      id = R.id.ivBg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.migrate_layout;
      View migrateLayout = ViewBindings.findChildViewById(rootView, id);
      if (migrateLayout == null) {
        break missingId;
      }
      // Runs as soon as migrate_layout is found; if a later view is missing, this nested binding
      // is dropped along with the exception.
      MigrationBinding binding_migrateLayout = MigrationBinding.bind(migrateLayout);

      id = R.id.splash_video;
      IntroVideoView splashVideo = ViewBindings.findChildViewById(rootView, id);
      if (splashVideo == null) {
        break missingId;
      }

      id = R.id.tv_geo_block;
      TextView geoBlockText = ViewBindings.findChildViewById(rootView, id);
      if (geoBlockText == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new ActivityStartupBinding((ConstraintLayout) rootView, backgroundImage, logoImage,
          loadingTextView, binding_migrateLayout, splashVideo, geoBlockText, infoText);
    }
    // Example: if iv_logo is absent, id still holds R.id.iv_logo and the message ends with its
    // full name in package:id/iv_logo form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
