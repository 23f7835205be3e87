/*
 * Binds the fragment_guidance layout, a RelativeLayout holding three TextViews, to typed fields;
 * inflate builds the tree, and bind finds each view by id and throws on the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class FragmentGuidanceBinding {
  /**
   * Returned by getRoot; the cast in bind throws ClassCastException if the bound root is not a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewOK;

  private FragmentGuidanceBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView,
      @NonNull TextView textViewDescription, @NonNull TextView textViewOK) {
    this.rootView = rootView;
    this.textView = textView;
    this.textViewDescription = textViewDescription;
    this.textViewOK = textViewOK;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuidanceBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id.
    int id;
    // Checked in the order textView, textViewDescription, textViewOK; when several are missing,
    // the first in that order is the one reported.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewOK;
      TextView textViewOK = ViewBindings.findChildViewById(rootView, id);
      if (textViewOK == null) {
        break missingId;
      }

      return new FragmentGuidanceBinding((RelativeLayout) rootView, textView, textViewDescription,
          textViewOK);
    }
    // For a missing textViewOK, id holds R.id.textViewOK and the message ends with its full name
    // in package:id/textViewOK form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
