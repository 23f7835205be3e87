/*
 * Binds the watchlist_empty_layout include from a LinearLayout root that is already inflated,
 * exposing heading and subHeading. There is no inflate method, so the caller supplies the root.
 * bind throws with the ID's resource name if either TextView is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

/**
 * Binding of the watchlist_empty_layout include of fragment_watchlist.
 */
public final class WatchlistEmptyLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView subHeading;

  private WatchlistEmptyLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView heading,
      @NonNull TextView subHeading) {
    this.rootView = rootView;
    this.heading = heading;
    this.subHeading = subHeading;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // heading is checked before subHeading, so when both are missing the message names heading.
    // The LinearLayout cast at the end throws ClassCastException for any other root type.
    missingId: {
      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.subHeading;
      TextView subHeading = ViewBindings.findChildViewById(rootView, id);
      if (subHeading == null) {
        break missingId;
      }

      return new WatchlistEmptyLayoutBinding((LinearLayout) rootView, heading, subHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
