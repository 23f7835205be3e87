/*
 * Binds the five views of a competition page. inflate creates the layout unattached and adds it to
 * the parent only when asked. bind then finds each view by id and throws, naming the first one it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds a competition's page (competition_activity).
 */
public final class CompetitionActivityBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found by the id competition_image; the other fields likewise drop the competition_ prefix of
   * their ids.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button enterButton;

  @NonNull
  public final TextView entrySent;

  private CompetitionActivityBinding(@NonNull NestedScrollView rootView, @NonNull ImageView image, @NonNull TextView title, @NonNull TextView description, @NonNull Button enterButton, @NonNull TextView entrySent) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.description = description;
    this.enterButton = enterButton;
    this.entrySent = entrySent;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompetitionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompetitionActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false so bind receives the page's own root; the parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.competition_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompetitionActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when several views are absent the message names the first:
    // image before title, title before description.
    missingId: {
      id = R.id.competition_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.competition_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.competition_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.competition_enter_button;
      Button enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.competition_entry_sent;
      TextView entrySent = ViewBindings.findChildViewById(rootView, id);
      if (entrySent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a NestedScrollView.
      return new CompetitionActivityBinding((NestedScrollView) rootView, image, title, description, enterButton, entrySent);
    }
    // Reached only through a break, when id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
