/*
 * Binds the live-event header layout, whose single required view is a header TextView. bind throws
 * a NullPointerException naming that id if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class LiveEventHeaderItemBinding {
  private final ConstraintLayout rootView;

  public final TextView header;

  private LiveEventHeaderItemBinding(ConstraintLayout rootView, TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists, so every caller must supply a parent (possibly null) and
   * an attach flag. A true flag with a null parent cannot be used.
   */
  public static LiveEventHeaderItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_event_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveEventHeaderItemBinding bind(View rootView) {
    // A missing view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the header is found.
      return new LiveEventHeaderItemBinding((ConstraintLayout) rootView, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
