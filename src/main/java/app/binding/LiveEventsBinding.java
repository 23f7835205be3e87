/*
 * Builds a typed holder for the live events layout, made of a progress bar, a list and two
 * included sub-layouts: an empty-state layout and an error panel. Each sub-layout is found as a
 * plain view and handed to its own binding's bind, so the nested bindings are created inside this
 * bind before the outer one exists. The root must be a FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class LiveEventsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding rather than a view, so its children are reached through this field.
   */
  @NonNull
  public final EmptyLayoutBinding emptyLayoutLiveEvents;

  @NonNull
  public final ErrorPanelBinding errorPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveEventsBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyLayoutBinding emptyLayoutLiveEvents, @NonNull ErrorPanelBinding errorPanel,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyLayoutLiveEvents = emptyLayoutLiveEvents;
    this.errorPanel = errorPanel;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveEventsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emptyLayoutLiveEvents;
      // The included layout is fetched untyped, because its nested binding does its own typing.
      View emptyLayoutLiveEvents = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutLiveEvents == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. If the empty layout itself lacks a
      // child, that bind throws with its own missing id, and progressBar and recyclerView are
      // never checked.
      EmptyLayoutBinding binding_emptyLayoutLiveEvents = EmptyLayoutBinding.bind(emptyLayoutLiveEvents);

      id = R.id.errorPanel;
      View errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }
      // Same pattern as the empty layout: a failure inside ErrorPanelBinding.bind surfaces as its
      // own exception, not through the missing-id path below.
      ErrorPanelBinding binding_errorPanel = ErrorPanelBinding.bind(errorPanel);

      // The field is named progressBar but the id is progressBarLiveEvents, and an error message
      // names the id.
      id = R.id.progressBarLiveEvents;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Likewise recyclerView maps to the id recyclerViewLiveEvents.
      id = R.id.recyclerViewLiveEvents;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout at the top of the layout.
      return new LiveEventsBinding((FrameLayout) rootView, binding_emptyLayoutLiveEvents,
          binding_errorPanel, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
