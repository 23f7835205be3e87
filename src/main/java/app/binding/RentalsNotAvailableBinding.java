/*
 * Binds the rentals_not_available include from a LinearLayout root that is already inflated,
 * exposing its title and subtitle TextViews. There is no inflate method, so the caller supplies
 * the root and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the empty-rentals include of fragment_rentals (rentals_not_available).
 */
public final class RentalsNotAvailableBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private RentalsNotAvailableBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RentalsNotAvailableBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title then subtitle and stop at the first absent one, so the exception names
    // that ID. rootView must be a LinearLayout for the cast at the end.
    missingId: {
      id = R.id.not_available_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.not_available_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new RentalsNotAvailableBinding((LinearLayout) rootView, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
