/*
 * Holds typed references to the fragment_subscribe views: three TextViews, a TabLayout, a content
 * LinearLayout and a ViewPager2 under a LinearLayout root. inflate creates the layout and passes
 * its root to bind, which resolves the six IDs in a fixed order. Field names differ from their
 * IDs; for example, subscribe_title becomes titleText and subscribe_tabs becomes tabLayout. The
 * TabLayout and the ViewPager2 are only referenced here, and nothing in this class links them to
 * each other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.tnmarketing.craftsy.R;

/**
 * Binds the plan picker step (fragment_subscribe).
 */
public final class SubscribeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView planName;

  /**
   * From subscribe_tabs. The generic lookup is cast to TabLayout at the assignment, so a view of
   * another type under that ID throws ClassCastException instead of breaking to the missing-ID
   * path.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ViewPager2 viewPager;

  private SubscribeBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitle, @NonNull TextView planName, @NonNull TabLayout tabLayout, @NonNull LinearLayout contentView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitle = subtitle;
    this.planName = planName;
    this.tabLayout = tabLayout;
    this.contentView = contentView;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind casts to
    // LinearLayout. Attaching is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subscribe_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subscribe_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.subscribe_plan_name;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.subscribe_tabs;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.subscribe_content;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.subscribe_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new SubscribeBinding((LinearLayout) rootView, titleText, subtitle, planName, tabLayout, contentView, viewPager);
    }
    // getResourceName gives the full package:type/entry name of the first ID that failed; for
    // example, the pager's ID when only subscribe_pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
