/*
 * Binds the six ImageViews of the info_image include from a root view that is already inflated:
 * cover, background and four badges. There is no inflate method and no getRoot, so the caller
 * keeps hold of the root. bind looks the views up in a fixed order, stops at the first one missing
 * and reports its resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

/**
 * Binding of the info_image include of fragment_details_info: cover, background and four badges.
 */
public final class InfoImageBinding {
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView favoriteBadge;

  @NonNull
  public final ImageView liveNowBadge;

  @NonNull
  public final ImageView notifyMeBadge;

  @NonNull
  public final ImageView subscriptionBadge;

  private InfoImageBinding(@NonNull ImageView background, @NonNull ImageView cover,
      @NonNull ImageView favoriteBadge, @NonNull ImageView liveNowBadge,
      @NonNull ImageView notifyMeBadge, @NonNull ImageView subscriptionBadge) {
    this.background = background;
    this.cover = cover;
    this.favoriteBadge = favoriteBadge;
    this.liveNowBadge = liveNowBadge;
    this.notifyMeBadge = notifyMeBadge;
    this.subscriptionBadge = subscriptionBadge;
  }

  @NonNull
  public static InfoImageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to the single error path, with id still holding
    // the ID that failed. Example: if cover and live_now_badge are both absent, the cover lookup
    // fails first, so the message names cover and live_now_badge is never checked.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.favorite_badge;
      ImageView favoriteBadge = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBadge == null) {
        break missingId;
      }

      id = R.id.live_now_badge;
      ImageView liveNowBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveNowBadge == null) {
        break missingId;
      }

      id = R.id.notify_me_badge;
      ImageView notifyMeBadge = ViewBindings.findChildViewById(rootView, id);
      if (notifyMeBadge == null) {
        break missingId;
      }

      id = R.id.subscription_badge;
      ImageView subscriptionBadge = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBadge == null) {
        break missingId;
      }

      return new InfoImageBinding(background, cover, favoriteBadge, liveNowBadge, notifyMeBadge,
          subscriptionBadge);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
