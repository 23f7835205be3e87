/*
 * Binds the player screen's container and toolbar. inflate creates the layout unattached, adds it
 * to the parent only when asked and calls bind. bind finds both views by id and throws, naming the
 * first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

/**
 * Typed references to the views of fragment_player: the toolbar over the player's container.
 */
public final class FragmentPlayerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout exoPlayerContainer;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout exoPlayerContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.exoPlayerContainer = exoPlayerContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps bind working on the layout root; with attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    int id;
    // The container is looked up before the toolbar, so if both are absent the message names
    // exo_player_container.
    missingId: {
      id = R.id.exo_player_container;
      FrameLayout exoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx Toolbar type; a platform Toolbar under this id fails with
      // ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, exoPlayerContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
