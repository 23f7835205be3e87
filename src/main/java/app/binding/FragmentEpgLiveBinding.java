/*
 * Holds typed references to the views of the fragment_epg_live layout, found once by id so
 * fragment code reads fields instead of searching the tree. Either inflate method builds the tree
 * and passes its root to bind. bind walks the ids in a fixed order: a missing required view stops
 * the walk and raises an exception naming it, while optional views are stored even when null. Two
 * nested blocks are wrapped in their own binding classes before the private constructor receives
 * every reference.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welmeren.presentation.components.CollapsibleText;
import com.tnmarketing.craftsy.R;

public final class FragmentEpgLiveBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout and returned by getRoot; it is the only
   * field that is not public.
   */
  private final ConstraintLayout rootView;

  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final TextView buyProductButton;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final RecyclerView channelSwitcher;

  @Nullable
  public final ConstraintLayout channelSwitcherContainer;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * A ConstraintLayout helper whose position follows the views it references; null when the layout
   * has no content_barrier.
   */
  @Nullable
  public final Barrier contentBarrier;

  @NonNull
  public final LinearLayout contentBlockBanner;

  @NonNull
  public final TextView contentBlockText;

  /**
   * A nested binding wrapping the view with id content_not_available_layout, not that view itself.
   */
  @NonNull
  public final ContentNotAvailableBinding contentNotAvailableLayout;

  /**
   * Also a nested binding, built from the content_progress_bar view.
   */
  @NonNull
  public final ContentProgressBarBinding contentProgressBar;

  @Nullable
  public final CoordinatorLayout contentRoot;

  @Nullable
  public final Barrier ctasBarrier;

  /**
   * Two optional CollapsibleText fields exist, bound from custom_collapsible_text and
   * collapsible_text; either, both or neither may be null.
   */
  @Nullable
  public final CollapsibleText customCollapsibleText;

  @NonNull
  public final TextView datePickerButton;

  @NonNull
  public final AppCompatTextView disclaimer;

  @NonNull
  public final TextView donateButton;

  /**
   * One of several optional FrameLayout containers looked up independently, so any subset of them
   * can be present.
   */
  @Nullable
  public final FrameLayout epgLiveAdContainer;

  @NonNull
  public final RecyclerView epgLiveProgramRecycler;

  @NonNull
  public final TextView epgLiveTitleTv;

  @NonNull
  public final ScrollView epgScrollview;

  /**
   * A ConstraintLayout Guideline, an invisible positioning helper; null when the layout has none.
   */
  @Nullable
  public final Guideline guidelineLabels;

  @NonNull
  public final FragmentContainerView inlinePlayerContainer;

  @Nullable
  public final ImageView landscapeBackgroundImage;

  /**
   * Required even though landscape_background_image is optional, so bind succeeds without the
   * image but not without this container.
   */
  @NonNull
  public final ConstraintLayout landscapeScrollContainer;

  @NonNull
  public final LinearLayout layoutLiveIcon;

  @Nullable
  public final FrameLayout liveAdContainer;

  @NonNull
  public final TextView liveLabel;

  @NonNull
  public final ImageView lockIcon;

  /**
   * Required and typed to AnimateHorizontalProgressBar, so a view of an unrelated class under
   * resume_progress_bar makes bind fail with ClassCastException.
   */
  @NonNull
  public final AnimateHorizontalProgressBar resumeProgressBar;

  @NonNull
  public final ImageView seriesHeaderImage;

  /**
   * Typed only as View, so a view of any class with id shadow_overlay is accepted.
   */
  @Nullable
  public final View shadowOverlay;

  @Nullable
  public final FrameLayout showAdContainer;

  @NonNull
  public final TextView showAlternativeLoginButton;

  @Nullable
  public final FrameLayout showBottomAdContainer;

  @NonNull
  public final Button showBuyButton;

  @NonNull
  public final AppCompatTextView showDuration;

  @NonNull
  public final Button showGuidance;

  @NonNull
  public final Button showLoginButton;

  @NonNull
  public final TextView showRating;

  @Nullable
  public final AppCompatTextView synopsisText;

  @NonNull
  public final TextView channelTitle;

  @Nullable
  public final CollapsibleText collapsibleText;

  @Nullable
  public final LinearLayout labelsContainer;

  /**
   * Independent of inlinePlayerContainer: that one is required, while this one may be null.
   */
  @Nullable
  public final ConstraintLayout inlinePlayerParent;

  private FragmentEpgLiveBinding(@NonNull ConstraintLayout rootView, @Nullable AppBarLayout appBar,
      @NonNull ImageView btnPlay, @NonNull Button btnSubscribe, @NonNull TextView buyProductButton,
      @NonNull ImageView channelLogo, @NonNull RecyclerView channelSwitcher,
      @Nullable ConstraintLayout channelSwitcherContainer,
      @Nullable CollapsingToolbarLayout collapsingToolbar, @Nullable Barrier contentBarrier,
      @NonNull LinearLayout contentBlockBanner, @NonNull TextView contentBlockText,
      @NonNull ContentNotAvailableBinding contentNotAvailableLayout,
      @NonNull ContentProgressBarBinding contentProgressBar, @Nullable CoordinatorLayout contentRoot,
      @Nullable Barrier ctasBarrier, @Nullable CollapsibleText customCollapsibleText,
      @NonNull TextView datePickerButton, @NonNull AppCompatTextView disclaimer,
      @NonNull TextView donateButton, @Nullable FrameLayout epgLiveAdContainer,
      @NonNull RecyclerView epgLiveProgramRecycler, @NonNull TextView epgLiveTitleTv,
      @NonNull ScrollView epgScrollview, @Nullable Guideline guidelineLabels,
      @NonNull FragmentContainerView inlinePlayerContainer,
      @Nullable ImageView landscapeBackgroundImage,
      @NonNull ConstraintLayout landscapeScrollContainer, @NonNull LinearLayout layoutLiveIcon,
      @Nullable FrameLayout liveAdContainer, @NonNull TextView liveLabel,
      @NonNull ImageView lockIcon, @NonNull AnimateHorizontalProgressBar resumeProgressBar,
      @NonNull ImageView seriesHeaderImage, @Nullable View shadowOverlay,
      @Nullable FrameLayout showAdContainer, @NonNull TextView showAlternativeLoginButton,
      @Nullable FrameLayout showBottomAdContainer, @NonNull Button showBuyButton,
      @NonNull AppCompatTextView showDuration, @NonNull Button showGuidance,
      @NonNull Button showLoginButton, @NonNull TextView showRating,
      @Nullable AppCompatTextView synopsisText, @NonNull TextView channelTitle,
      @Nullable CollapsibleText collapsibleText, @Nullable LinearLayout labelsContainer,
      @Nullable ConstraintLayout inlinePlayerParent) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnPlay = btnPlay;
    this.btnSubscribe = btnSubscribe;
    this.buyProductButton = buyProductButton;
    this.channelLogo = channelLogo;
    this.channelSwitcher = channelSwitcher;
    this.channelSwitcherContainer = channelSwitcherContainer;
    this.collapsingToolbar = collapsingToolbar;
    this.contentBarrier = contentBarrier;
    this.contentBlockBanner = contentBlockBanner;
    this.contentBlockText = contentBlockText;
    this.contentNotAvailableLayout = contentNotAvailableLayout;
    this.contentProgressBar = contentProgressBar;
    this.contentRoot = contentRoot;
    this.ctasBarrier = ctasBarrier;
    this.customCollapsibleText = customCollapsibleText;
    this.datePickerButton = datePickerButton;
    this.disclaimer = disclaimer;
    this.donateButton = donateButton;
    this.epgLiveAdContainer = epgLiveAdContainer;
    this.epgLiveProgramRecycler = epgLiveProgramRecycler;
    this.epgLiveTitleTv = epgLiveTitleTv;
    this.epgScrollview = epgScrollview;
    this.guidelineLabels = guidelineLabels;
    this.inlinePlayerContainer = inlinePlayerContainer;
    this.landscapeBackgroundImage = landscapeBackgroundImage;
    this.landscapeScrollContainer = landscapeScrollContainer;
    this.layoutLiveIcon = layoutLiveIcon;
    this.liveAdContainer = liveAdContainer;
    this.liveLabel = liveLabel;
    this.lockIcon = lockIcon;
    this.resumeProgressBar = resumeProgressBar;
    this.seriesHeaderImage = seriesHeaderImage;
    this.shadowOverlay = shadowOverlay;
    this.showAdContainer = showAdContainer;
    this.showAlternativeLoginButton = showAlternativeLoginButton;
    this.showBottomAdContainer = showBottomAdContainer;
    this.showBuyButton = showBuyButton;
    this.showDuration = showDuration;
    this.showGuidance = showGuidance;
    this.showLoginButton = showLoginButton;
    this.showRating = showRating;
    this.synopsisText = synopsisText;
    this.channelTitle = channelTitle;
    this.collapsibleText = collapsibleText;
    this.labelsContainer = labelsContainer;
    this.inlinePlayerParent = inlinePlayerParent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout params,
    // and attaching happens below through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_epg_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout lacking a required view fails here rather than
    // later, when a field is first used.
    return bind(root);
  }

  @NonNull
  public static FragmentEpgLiveBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id; optional views may stay null.
    int id;
    // Each id is assigned just before its lookup, and each break follows the lookup for that same
    // id, so on exit id names the missing view even though optional lookups between required ones
    // also overwrite it.
    missingId: {
      id = R.id.app_bar;
      // No null check: app_bar is optional and the walk goes on.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_play;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup, so in that case this first required check breaks out.
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      // A view of a different class under this id makes the typed assignment throw
      // ClassCastException rather than the NullPointerException below.
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.buy_product_button;
      TextView buyProductButton = ViewBindings.findChildViewById(rootView, id);
      if (buyProductButton == null) {
        break missingId;
      }

      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.channel_switcher;
      RecyclerView channelSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (channelSwitcher == null) {
        break missingId;
      }

      id = R.id.channel_switcher_container;
      ConstraintLayout channelSwitcherContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.content_barrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.content_block_banner;
      LinearLayout contentBlockBanner = ViewBindings.findChildViewById(rootView, id);
      if (contentBlockBanner == null) {
        break missingId;
      }

      id = R.id.content_block_text;
      TextView contentBlockText = ViewBindings.findChildViewById(rootView, id);
      if (contentBlockText == null) {
        break missingId;
      }

      id = R.id.content_not_available_layout;
      View contentNotAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentNotAvailableLayout == null) {
        break missingId;
      }
      // Bound as soon as content_not_available_layout is found, before the remaining required
      // views are checked; if one of them is missing, this nested binding is discarded with the
      // exception.
      ContentNotAvailableBinding binding_contentNotAvailableLayout = ContentNotAvailableBinding.bind(contentNotAvailableLayout);

      id = R.id.content_progress_bar;
      View contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }
      // Same ordering as the block above: created before the later required checks, and lost if
      // any of them fails.
      ContentProgressBarBinding binding_contentProgressBar = ContentProgressBarBinding.bind(contentProgressBar);

      id = R.id.content_root;
      CoordinatorLayout contentRoot = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ctas_barrier;
      Barrier ctasBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.custom_collapsible_text;
      CollapsibleText customCollapsibleText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.date_picker_button;
      TextView datePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (datePickerButton == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      AppCompatTextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.donate_button;
      TextView donateButton = ViewBindings.findChildViewById(rootView, id);
      if (donateButton == null) {
        break missingId;
      }

      id = R.id.epg_live_ad_container;
      FrameLayout epgLiveAdContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.epg_live_program_recycler;
      RecyclerView epgLiveProgramRecycler = ViewBindings.findChildViewById(rootView, id);
      if (epgLiveProgramRecycler == null) {
        break missingId;
      }

      id = R.id.epg_live_title_tv;
      TextView epgLiveTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (epgLiveTitleTv == null) {
        break missingId;
      }

      id = R.id.epg_scrollview;
      ScrollView epgScrollview = ViewBindings.findChildViewById(rootView, id);
      if (epgScrollview == null) {
        break missingId;
      }

      id = R.id.guideline_labels;
      Guideline guidelineLabels = ViewBindings.findChildViewById(rootView, id);

      id = R.id.inline_player_container;
      FragmentContainerView inlinePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (inlinePlayerContainer == null) {
        break missingId;
      }

      id = R.id.landscape_background_image;
      ImageView landscapeBackgroundImage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.landscape_scroll_container;
      ConstraintLayout landscapeScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (landscapeScrollContainer == null) {
        break missingId;
      }

      id = R.id.layoutLiveIcon;
      LinearLayout layoutLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveIcon == null) {
        break missingId;
      }

      id = R.id.live_ad_container;
      FrameLayout liveAdContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.liveLabel;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.resume_progress_bar;
      AnimateHorizontalProgressBar resumeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resumeProgressBar == null) {
        break missingId;
      }

      id = R.id.series_header_image;
      ImageView seriesHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesHeaderImage == null) {
        break missingId;
      }

      id = R.id.shadow_overlay;
      View shadowOverlay = ViewBindings.findChildViewById(rootView, id);

      id = R.id.show_ad_container;
      FrameLayout showAdContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.show_alternative_login_button;
      TextView showAlternativeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (showAlternativeLoginButton == null) {
        break missingId;
      }

      id = R.id.show_bottom_ad_container;
      FrameLayout showBottomAdContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.show_buy_button;
      Button showBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (showBuyButton == null) {
        break missingId;
      }

      id = R.id.show_duration;
      AppCompatTextView showDuration = ViewBindings.findChildViewById(rootView, id);
      if (showDuration == null) {
        break missingId;
      }

      id = R.id.show_guidance;
      Button showGuidance = ViewBindings.findChildViewById(rootView, id);
      if (showGuidance == null) {
        break missingId;
      }

      id = R.id.show_login_button;
      Button showLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (showLoginButton == null) {
        break missingId;
      }

      id = R.id.show_rating;
      TextView showRating = ViewBindings.findChildViewById(rootView, id);
      if (showRating == null) {
        break missingId;
      }

      id = R.id.synopsis_text;
      AppCompatTextView synopsisText = ViewBindings.findChildViewById(rootView, id);

      // channel_title is the last required lookup, so reaching the constructor means every
      // required view was found.
      id = R.id.channel_title;
      TextView channelTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelTitle == null) {
        break missingId;
      }

      id = R.id.collapsible_text;
      CollapsibleText collapsibleText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.labels_container;
      LinearLayout labelsContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.inline_player_parent;
      ConstraintLayout inlinePlayerParent = ViewBindings.findChildViewById(rootView, id);

      // The cast throws ClassCastException when the root is not a ConstraintLayout, and it runs
      // only after every lookup has succeeded.
      return new FragmentEpgLiveBinding((ConstraintLayout) rootView, appBar, btnPlay, btnSubscribe,
          buyProductButton, channelLogo, channelSwitcher, channelSwitcherContainer,
          collapsingToolbar, contentBarrier, contentBlockBanner, contentBlockText,
          binding_contentNotAvailableLayout, binding_contentProgressBar, contentRoot,
          ctasBarrier, customCollapsibleText, datePickerButton, disclaimer, donateButton,
          epgLiveAdContainer, epgLiveProgramRecycler, epgLiveTitleTv, epgScrollview,
          guidelineLabels, inlinePlayerContainer, landscapeBackgroundImage,
          landscapeScrollContainer, layoutLiveIcon, liveAdContainer, liveLabel, lockIcon,
          resumeProgressBar, seriesHeaderImage, shadowOverlay, showAdContainer,
          showAlternativeLoginButton, showBottomAdContainer, showBuyButton, showDuration,
          showGuidance, showLoginButton, showRating, synopsisText, channelTitle, collapsibleText,
          labelsContainer, inlinePlayerParent);
    }
    // Worked case: if btn_play and lock_icon are both absent, the walk breaks at btn_play first,
    // so id holds R.id.btn_play and the message names only that view, in package:id/btn_play form.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate callers get no compile-time prompt to handle a layout that lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
