/*
 * Holds typed references to one pack's views. These are the logo and background images, the name,
 * title, subtitle, price and trial texts, a features container with three fixed feature texts, and
 * the show-all, subscribe and refresh buttons. inflate inflates item_pack unattached and passes it
 * to bind. bind resolves all fourteen children by id in order and throws on the first missing one,
 * so every field of a binding is non-null. The root is a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds a pack of the pack list (item_pack).
 */
public final class ItemPackBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView packLogo;

  /**
   * Field names drop the pack_ prefix of their ids, and some differ more, e.g. backgroundImage is
   * bound to pack_background and trialText to pack_trial.
   */
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView trialText;

  @NonNull
  public final LinearLayout featuresContainer;

  /**
   * There are exactly three feature views, each found by its own id in the layout; the features
   * container is bound separately.
   */
  @NonNull
  public final TextView feature1;

  @NonNull
  public final TextView feature2;

  @NonNull
  public final TextView feature3;

  @NonNull
  public final Button showAllButton;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final Button refreshButton;

  /**
   * Private: built only by bind once every view is found.
   */
  private ItemPackBinding(@NonNull LinearLayout rootView, @NonNull ImageView packLogo, @NonNull ImageView backgroundImage, @NonNull TextView packName, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView price, @NonNull TextView trialText, @NonNull LinearLayout featuresContainer, @NonNull TextView feature1, @NonNull TextView feature2, @NonNull TextView feature3, @NonNull Button showAllButton, @NonNull Button subscribeButton, @NonNull Button refreshButton) {
    this.rootView = rootView;
    this.packLogo = packLogo;
    this.backgroundImage = backgroundImage;
    this.packName = packName;
    this.title = title;
    this.subtitle = subtitle;
    this.price = price;
    this.trialText = trialText;
    this.featuresContainer = featuresContainer;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.showAllButton = showAllButton;
    this.subscribeButton = subscribeButton;
    this.refreshButton = refreshButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, only supplies layout params; when
    // attachToParent is true the parent must be non-null, as the view is added with addView.
    View root = inflater.inflate(R.layout.item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching; the first null breaks out of this block with id
    // still naming that view, and the remaining lookups are skipped. E.g. if pack_price is absent,
    // id holds pack_price's id and the eight views after it are never looked up.
    missingId: {
      id = R.id.pack_logo;
      ImageView packLogo = ViewBindings.findChildViewById(rootView, id);
      if (packLogo == null) {
        break missingId;
      }

      id = R.id.pack_background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.pack_name;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.pack_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pack_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.pack_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.pack_trial;
      TextView trialText = ViewBindings.findChildViewById(rootView, id);
      if (trialText == null) {
        break missingId;
      }

      id = R.id.pack_features;
      LinearLayout featuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuresContainer == null) {
        break missingId;
      }

      id = R.id.pack_feature_1;
      TextView feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.pack_feature_2;
      TextView feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.pack_feature_3;
      TextView feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

      id = R.id.pack_show_all;
      Button showAllButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllButton == null) {
        break missingId;
      }

      id = R.id.pack_subscribe;
      Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.pack_refresh;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; the root must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new ItemPackBinding((LinearLayout) rootView, packLogo, backgroundImage, packName, title, subtitle, price, trialText, featuresContainer, feature1, feature2, feature3, showAllButton, subscribeButton, refreshButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing view rather than its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
