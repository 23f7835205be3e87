/*
 * Binds the rentals tab's list and its two includes, so the result nests two bindings. Each
 * include is found by the id set on its include tag, then handed to its own binding class's bind.
 * An absent list or include root is reported by this method. A view absent inside the progress
 * include is reported by ContentProgressBarBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the rentals tab (fragment_rentals): the list, the empty-rentals include and the progress
 * include.
 */
public final class FragmentRentalsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RentalsNotAvailableBinding notAvailable;

  @NonNull
  public final ContentProgressBarBinding progressBar;

  private FragmentRentalsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull RentalsNotAvailableBinding notAvailable, @NonNull ContentProgressBarBinding progressBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.notAvailable = notAvailable;
    this.progressBar = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rentals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRentalsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The include tag's id replaces the included layout's root id, so the include is found by
      // rentals_not_available.
      id = R.id.rentals_not_available;
      View notAvailable = ViewBindings.findChildViewById(rootView, id);
      if (notAvailable == null) {
        break missingId;
      }
      // Runs before the progress include is looked up, so any exception it throws comes first.
      RentalsNotAvailableBinding binding_notAvailable = RentalsNotAvailableBinding.bind(notAvailable);

      id = R.id.rentals_progress;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // If the include holds no progressBar, ContentProgressBarBinding.bind throws, outside this
      // method's missingId block.
      ContentProgressBarBinding binding_progressBar = ContentProgressBarBinding.bind(progressBar);

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentRentalsBinding((FrameLayout) rootView, recyclerView, binding_notAvailable, binding_progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
