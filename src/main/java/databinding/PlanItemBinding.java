/*
 * Holds direct references to the views of the item_plan layout: a LinearLayout with a title, an
 * intro phrase, a price, six icon-and-text feature rows and an action button. Both inflate paths
 * inflate the layout and hand the root to bind. bind looks up every child by id once and throws if
 * any is absent, so every public field is non-null once an instance exists. Callers then fill the
 * fields and add getRoot to their own hierarchy.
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
 * Binds a plan card of the plan picker (item_plan).
 */
public final class PlanItemBinding {
  /**
   * The inflated root. Only getRoot exposes it, while the children are public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView introPhrase;

  @NonNull
  public final TextView price;

  /**
   * Feature rows are fixed pairs numbered 1 to 6, and each icon goes with the text field of the
   * same number. All twelve views must exist in the layout or bind throws.
   */
  @NonNull
  public final ImageView feature1Icon;

  @NonNull
  public final TextView feature1Text;

  @NonNull
  public final ImageView feature2Icon;

  @NonNull
  public final TextView feature2Text;

  @NonNull
  public final ImageView feature3Icon;

  @NonNull
  public final TextView feature3Text;

  @NonNull
  public final ImageView feature4Icon;

  @NonNull
  public final TextView feature4Text;

  @NonNull
  public final ImageView feature5Icon;

  @NonNull
  public final TextView feature5Text;

  @NonNull
  public final ImageView feature6Icon;

  @NonNull
  public final TextView feature6Text;

  @NonNull
  public final Button actionButton;

  /**
   * Private so instances only come from bind, which has already found every view; it just stores
   * the arguments.
   */
  private PlanItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView introPhrase, @NonNull TextView price, @NonNull ImageView feature1Icon, @NonNull TextView feature1Text, @NonNull ImageView feature2Icon, @NonNull TextView feature2Text, @NonNull ImageView feature3Icon, @NonNull TextView feature3Text, @NonNull ImageView feature4Icon, @NonNull TextView feature4Text, @NonNull ImageView feature5Icon, @NonNull TextView feature5Text, @NonNull ImageView feature6Icon, @NonNull TextView feature6Text, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.title = title;
    this.introPhrase = introPhrase;
    this.price = price;
    this.feature1Icon = feature1Icon;
    this.feature1Text = feature1Text;
    this.feature2Icon = feature2Icon;
    this.feature2Text = feature2Text;
    this.feature3Icon = feature3Icon;
    this.feature3Text = feature3Text;
    this.feature4Icon = feature4Icon;
    this.feature4Text = feature4Text;
    this.feature5Icon = feature5Icon;
    this.feature5Text = feature5Text;
    this.feature6Icon = feature6Icon;
    this.feature6Text = feature6Text;
    this.actionButton = actionButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached card. With no parent, the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while always telling the inflater not to attach lets it build layout params
    // suited to the parent's type. When attaching is asked for, the next lines do it instead, so
    // the binding is built the same way in both cases.
    View root = inflater.inflate(R.layout.item_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanItemBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // first view not found, which the error message then names.
    int id;
    // Lookups run in layout order and break out at the first miss. If plan_title is found but
    // plan_price is absent, the block ends with id set to R.id.plan_price and later ids are never
    // searched.
    missingId: {
      id = R.id.plan_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.plan_intro_phrase;
      TextView introPhrase = ViewBindings.findChildViewById(rootView, id);
      if (introPhrase == null) {
        break missingId;
      }

      id = R.id.plan_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.plan_feature_1_icon;
      ImageView feature1Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature1Icon == null) {
        break missingId;
      }

      id = R.id.plan_feature_1_text;
      TextView feature1Text = ViewBindings.findChildViewById(rootView, id);
      if (feature1Text == null) {
        break missingId;
      }

      id = R.id.plan_feature_2_icon;
      ImageView feature2Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature2Icon == null) {
        break missingId;
      }

      id = R.id.plan_feature_2_text;
      TextView feature2Text = ViewBindings.findChildViewById(rootView, id);
      if (feature2Text == null) {
        break missingId;
      }

      id = R.id.plan_feature_3_icon;
      ImageView feature3Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature3Icon == null) {
        break missingId;
      }

      id = R.id.plan_feature_3_text;
      TextView feature3Text = ViewBindings.findChildViewById(rootView, id);
      if (feature3Text == null) {
        break missingId;
      }

      id = R.id.plan_feature_4_icon;
      ImageView feature4Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature4Icon == null) {
        break missingId;
      }

      id = R.id.plan_feature_4_text;
      TextView feature4Text = ViewBindings.findChildViewById(rootView, id);
      if (feature4Text == null) {
        break missingId;
      }

      id = R.id.plan_feature_5_icon;
      ImageView feature5Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature5Icon == null) {
        break missingId;
      }

      id = R.id.plan_feature_5_text;
      TextView feature5Text = ViewBindings.findChildViewById(rootView, id);
      if (feature5Text == null) {
        break missingId;
      }

      id = R.id.plan_feature_6_icon;
      ImageView feature6Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature6Icon == null) {
        break missingId;
      }

      id = R.id.plan_feature_6_text;
      TextView feature6Text = ViewBindings.findChildViewById(rootView, id);
      if (feature6Text == null) {
        break missingId;
      }

      id = R.id.plan_action;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Reached only when all sixteen children were found. The cast requires the root itself to be
      // a LinearLayout; otherwise it throws ClassCastException.
      return new PlanItemBinding((LinearLayout) rootView, title, introPhrase, price, feature1Icon, feature1Text, feature2Icon, feature2Text, feature3Icon, feature3Text, feature4Icon, feature4Text, feature5Icon, feature5Text, feature6Icon, feature6Text, actionButton);
    }
    // getResourceName gives the full name in the form package:id/entry, ending in id/plan_price in
    // the case above, so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
