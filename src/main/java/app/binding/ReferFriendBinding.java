/*
 * Builds a typed holder for the refer-a-friend layout, whose only required child is a fragment
 * container under a ConstraintLayout root. Inflation and binding follow the same route as the
 * other bindings, and binding fails only when the container id is absent or a cast does not match.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class ReferFriendBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView referFragmentContainer;

  private ReferFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView referFragmentContainer) {
    this.rootView = rootView;
    this.referFragmentContainer = referFragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which suits a root set directly as the screen's
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the layout named refer_a_friend_activity. The caller does any attaching below.
    View root = inflater.inflate(R.layout.refer_a_friend_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferFriendBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The only lookup, so any missing-view error from this method names
      // refer_fragment_container.
      id = R.id.refer_fragment_container;
      FragmentContainerView referFragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (referFragmentContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ReferFriendBinding((ConstraintLayout) rootView, referFragmentContainer);
    }
    // Only reachable when the container lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
