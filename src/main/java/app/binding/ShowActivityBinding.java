/*
 * Holds typed references to the views of the show screen layout, so callers reach them through
 * fields instead of repeated lookups. inflate builds the view tree from the layout resource and
 * passes its root to bind. bind looks up the id of each field under that root and throws a
 * NullPointerException naming the first required id it cannot find; otherwise it hands all results
 * to the private constructor. Fields marked @NonNull are guaranteed present by that check, while
 * @Nullable fields stay null whenever the inflated layout lacks their id. Two entries are nested
 * bindings built from sub-layouts rather than plain views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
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
import com.google.android.material.tabs.TabLayout;
import com.tnmarketing.craftsy.R;

public final class ShowActivityBinding {
  /**
   * The root passed to bind; getRoot returns it, and every other field refers to a view found
   * beneath it.
   */
  @NonNull
  private final View rootView;

  /**
   * Required: bind throws before construction if add_to_watchlist_tv is absent, so after a
   * successful bind this is never null.
   */
  @NonNull
  public final TextView addToWatchlistTv;

  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final TextView buyProductButton;

  @Nullable
  public final ImageView channelLogo;

  @NonNull
  public final TextView collapsibleDescriptionTv;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout contentBlockBanner;

  @NonNull
  public final TextView contentBlockText;

  /**
   * A nested binding rather than a view: bind finds the sub-layout's root by id and passes it to
   * ContentNotAvailableBinding.bind, so the views inside it are reached through this object.
   */
  @NonNull
  public final ContentNotAvailableBinding contentNotAvailableLayout;

  /**
   * Built the same way as contentNotAvailableLayout, from the view with id content_progress_bar.
   */
  @NonNull
  public final ContentProgressBarBinding contentProgressBar;

  @Nullable
  public final CoordinatorLayout contentRoot;

  /**
   * Barrier and Guideline are ConstraintLayout helpers that only position other views; both
   * barriers and the guideline are optional here.
   */
  @Nullable
  public final Barrier ctaBarrier;

  @NonNull
  public final TextView dateTime;

  @Nullable
  public final TextView dateTv;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final TextView donateButton;

  @NonNull
  public final ProgressBar downloadIcon;

  @NonNull
  public final TextView downloadStatusText;

  @Nullable
  public final TextView durationExpirySeparator;

  @Nullable
  public final TextView genreDurationSeparator;

  @Nullable
  public final Guideline guidelineLabels;

  /**
   * A container that hosts a fragment; required, so every layout variant must provide
   * inline_player_container.
   */
  @NonNull
  public final FragmentContainerView inlinePlayerContainer;

  @Nullable
  public final Barrier labelsBarrier;

  @NonNull
  public final Flow labelsFlow;

  @Nullable
  public final ImageView landscapeBackgroundImage;

  @Nullable
  public final ConstraintLayout landscapeScrollContainer;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView pdfTv;

  /**
   * Unlike the other text fields, typed as AppCompatTextView, so the related_tv view must be of
   * that class or a subclass.
   */
  @Nullable
  public final AppCompatTextView relatedTv;

  @NonNull
  public final AnimateHorizontalProgressBar resumeProgressBar;

  @NonNull
  public final ImageView seriesHeaderImage;

  @NonNull
  public final TextView seriesTitleTv;

  @Nullable
  public final ImageView shadow;

  /**
   * Typed as plain View, so any widget with id shadow_overlay binds here without a cast failure.
   */
  @Nullable
  public final View shadowOverlay;

  @Nullable
  public final FrameLayout shadowedTextLayout;

  @NonNull
  public final FrameLayout showAdContainer;

  @NonNull
  public final TextView showAlternativeLoginButton;

  @NonNull
  public final ImageView showAnimatedTick;

  @Nullable
  public final FrameLayout showBottomAdContainer;

  @NonNull
  public final Button showBuyButton;

  @NonNull
  public final TextView showDuration;

  @NonNull
  public final TextView showExpiryReminder;

  @NonNull
  public final TextView showGenre;

  /**
   * Like any RecyclerView, it shows nothing until an adapter and a layout manager are set on it.
   */
  @NonNull
  public final RecyclerView showGridListRecycler;

  @NonNull
  public final Button showGuidance;

  @NonNull
  public final Button showLoginButton;

  @NonNull
  public final TextView showRating;

  @NonNull
  public final TextView showRemainingDuration;

  @NonNull
  public final ProgressBar showWatchlistProgress;

  @Nullable
  public final TabLayout tabLayout;

  @NonNull
  public final TextView trailerTv;

  /**
   * Private, so instances come only from bind, which passes views already checked for the required
   * ids. Arguments are positional and many share a type, so swapping two TextView arguments in the
   * call in bind would still compile and silently attach fields to the wrong views.
   */
  private ShowActivityBinding(@NonNull View rootView, @NonNull TextView addToWatchlistTv,
      @Nullable AppBarLayout appBar, @NonNull ImageView btnPlay, @NonNull Button btnSubscribe,
      @NonNull TextView buyProductButton, @Nullable ImageView channelLogo,
      @NonNull TextView collapsibleDescriptionTv, @Nullable CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout contentBlockBanner, @NonNull TextView contentBlockText,
      @NonNull ContentNotAvailableBinding contentNotAvailableLayout,
      @NonNull ContentProgressBarBinding contentProgressBar,
      @Nullable CoordinatorLayout contentRoot, @Nullable Barrier ctaBarrier, @NonNull TextView dateTime,
      @Nullable TextView dateTv, @NonNull TextView disclaimer, @NonNull TextView donateButton,
      @NonNull ProgressBar downloadIcon, @NonNull TextView downloadStatusText,
      @Nullable TextView durationExpirySeparator, @Nullable TextView genreDurationSeparator,
      @Nullable Guideline guidelineLabels, @NonNull FragmentContainerView inlinePlayerContainer,
      @Nullable Barrier labelsBarrier, @NonNull Flow labelsFlow,
      @Nullable ImageView landscapeBackgroundImage,
      @Nullable ConstraintLayout landscapeScrollContainer, @NonNull ImageView lockIcon,
      @NonNull TextView pdfTv, @Nullable AppCompatTextView relatedTv,
      @NonNull AnimateHorizontalProgressBar resumeProgressBar, @NonNull ImageView seriesHeaderImage,
      @NonNull TextView seriesTitleTv, @Nullable ImageView shadow, @Nullable View shadowOverlay,
      @Nullable FrameLayout shadowedTextLayout, @NonNull FrameLayout showAdContainer,
      @NonNull TextView showAlternativeLoginButton, @NonNull ImageView showAnimatedTick,
      @Nullable FrameLayout showBottomAdContainer, @NonNull Button showBuyButton,
      @NonNull TextView showDuration, @NonNull TextView showExpiryReminder,
      @NonNull TextView showGenre, @NonNull RecyclerView showGridListRecycler,
      @NonNull Button showGuidance, @NonNull Button showLoginButton, @NonNull TextView showRating,
      @NonNull TextView showRemainingDuration, @NonNull ProgressBar showWatchlistProgress,
      @Nullable TabLayout tabLayout, @NonNull TextView trailerTv) {
    // Plain assignments only; no view is validated here, since bind has already done the checks.
    this.rootView = rootView;
    this.addToWatchlistTv = addToWatchlistTv;
    this.appBar = appBar;
    this.btnPlay = btnPlay;
    this.btnSubscribe = btnSubscribe;
    this.buyProductButton = buyProductButton;
    this.channelLogo = channelLogo;
    this.collapsibleDescriptionTv = collapsibleDescriptionTv;
    this.collapsingToolbar = collapsingToolbar;
    this.contentBlockBanner = contentBlockBanner;
    this.contentBlockText = contentBlockText;
    this.contentNotAvailableLayout = contentNotAvailableLayout;
    this.contentProgressBar = contentProgressBar;
    this.contentRoot = contentRoot;
    this.ctaBarrier = ctaBarrier;
    this.dateTime = dateTime;
    this.dateTv = dateTv;
    this.disclaimer = disclaimer;
    this.donateButton = donateButton;
    this.downloadIcon = downloadIcon;
    this.downloadStatusText = downloadStatusText;
    this.durationExpirySeparator = durationExpirySeparator;
    this.genreDurationSeparator = genreDurationSeparator;
    this.guidelineLabels = guidelineLabels;
    this.inlinePlayerContainer = inlinePlayerContainer;
    this.labelsBarrier = labelsBarrier;
    this.labelsFlow = labelsFlow;
    this.landscapeBackgroundImage = landscapeBackgroundImage;
    this.landscapeScrollContainer = landscapeScrollContainer;
    this.lockIcon = lockIcon;
    this.pdfTv = pdfTv;
    this.relatedTv = relatedTv;
    this.resumeProgressBar = resumeProgressBar;
    this.seriesHeaderImage = seriesHeaderImage;
    this.seriesTitleTv = seriesTitleTv;
    this.shadow = shadow;
    this.shadowOverlay = shadowOverlay;
    this.shadowedTextLayout = shadowedTextLayout;
    this.showAdContainer = showAdContainer;
    this.showAlternativeLoginButton = showAlternativeLoginButton;
    this.showAnimatedTick = showAnimatedTick;
    this.showBottomAdContainer = showBottomAdContainer;
    this.showBuyButton = showBuyButton;
    this.showDuration = showDuration;
    this.showExpiryReminder = showExpiryReminder;
    this.showGenre = showGenre;
    this.showGridListRecycler = showGridListRecycler;
    this.showGuidance = showGuidance;
    this.showLoginButton = showLoginButton;
    this.showRating = showRating;
    this.showRemainingDuration = showRemainingDuration;
    this.showWatchlistProgress = showWatchlistProgress;
    this.tabLayout = tabLayout;
    this.trailerTv = trailerTv;
  }

  /**
   * Returns the exact view passed to bind; when the binding came from inflate, that is the
   * inflated layout root.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own XML layout parameters are not applied and nothing
   * is attached; the caller adds getRoot to a container itself.
   */
  @NonNull
  public static ShowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so a given parent still supplies layout
    // parameters for the root; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.new_show_activity_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing required view throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Matches the id of each field to a view found under rootView, in field order. Required views
   * are checked one at a time, and optional ones are kept even when null. Any root carrying these
   * ids can be passed, not only one produced by inflate, so an existing view tree can be bound
   * too.
   */
  @NonNull
  public static ShowActivityBinding bind(@NonNull View rootView) {
    // Views that are optional in some layout variants are looked up without a null check.
    int id;
    // Each failed required lookup breaks out of this labeled block, skipping the return and
    // landing on the error code after it, with id still holding the id that failed. The label
    // shares its name with the String declared after the block, which Java allows because labels
    // have their own namespace.
    missingId: {
      // id is assigned before each required lookup so the error path knows which one failed; for
      // example, if add_to_watchlist_tv is found but btn_play is not, id equals R.id.btn_play at
      // the break.
      id = R.id.add_to_watchlist_tv;
      // findChildViewById returns null when no matching view exists. Its generic result is cast to
      // the declared type, so a view of the wrong class throws ClassCastException here rather than
      // being reported as missing.
      TextView addToWatchlistTv = ViewBindings.findChildViewById(rootView, id);
      if (addToWatchlistTv == null) {
        break missingId;
      }

      // Optional lookups pass the id inline and leave id untouched, so a later failure never
      // reports an optional view's id.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.buy_product_button;
      TextView buyProductButton = ViewBindings.findChildViewById(rootView, id);
      if (buyProductButton == null) {
        break missingId;
      }

      ImageView channelLogo = ViewBindings.findChildViewById(rootView, R.id.channel_logo);

      id = R.id.collapsible_description_tv;
      TextView collapsibleDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleDescriptionTv == null) {
        break missingId;
      }

      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, R.id.collapsingToolbar);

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
      // Looked up as a plain View, since only the nested binding needs its concrete type.
      View contentNotAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentNotAvailableLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null; if it throws, that
      // exception leaves this method directly instead of through the missing-id message.
      ContentNotAvailableBinding binding_contentNotAvailableLayout = ContentNotAvailableBinding.bind(contentNotAvailableLayout);

      id = R.id.content_progress_bar;
      View contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }
      ContentProgressBarBinding binding_contentProgressBar = ContentProgressBarBinding.bind(contentProgressBar);

      CoordinatorLayout contentRoot = ViewBindings.findChildViewById(rootView, R.id.content_root);

      Barrier ctaBarrier = ViewBindings.findChildViewById(rootView, R.id.cta_barrier);

      id = R.id.date_time;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      TextView dateTv = ViewBindings.findChildViewById(rootView, R.id.date_tv);

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.donate_button;
      TextView donateButton = ViewBindings.findChildViewById(rootView, id);
      if (donateButton == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ProgressBar downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_status_text;
      TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusText == null) {
        break missingId;
      }

      TextView durationExpirySeparator = ViewBindings.findChildViewById(rootView, R.id.duration_expiry_separator);

      TextView genreDurationSeparator = ViewBindings.findChildViewById(rootView, R.id.genre_duration_separator);

      Guideline guidelineLabels = ViewBindings.findChildViewById(rootView, R.id.guideline_labels);

      id = R.id.inline_player_container;
      FragmentContainerView inlinePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (inlinePlayerContainer == null) {
        break missingId;
      }

      Barrier labelsBarrier = ViewBindings.findChildViewById(rootView, R.id.labels_barrier);

      id = R.id.labels_flow;
      // Required even though the barriers and guideline are optional, so every layout variant must
      // keep the labels_flow id.
      Flow labelsFlow = ViewBindings.findChildViewById(rootView, id);
      if (labelsFlow == null) {
        break missingId;
      }

      ImageView landscapeBackgroundImage = ViewBindings.findChildViewById(rootView, R.id.landscape_background_image);

      ConstraintLayout landscapeScrollContainer = ViewBindings.findChildViewById(rootView, R.id.landscape_scroll_container);

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.pdf_tv;
      TextView pdfTv = ViewBindings.findChildViewById(rootView, id);
      if (pdfTv == null) {
        break missingId;
      }

      AppCompatTextView relatedTv = ViewBindings.findChildViewById(rootView, R.id.related_tv);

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

      id = R.id.series_title_tv;
      TextView seriesTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTv == null) {
        break missingId;
      }

      ImageView shadow = ViewBindings.findChildViewById(rootView, R.id.shadow);

      View shadowOverlay = ViewBindings.findChildViewById(rootView, R.id.shadow_overlay);

      FrameLayout shadowedTextLayout = ViewBindings.findChildViewById(rootView, R.id.shadowed_text_layout);

      id = R.id.show_ad_container;
      FrameLayout showAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (showAdContainer == null) {
        break missingId;
      }

      id = R.id.show_alternative_login_button;
      TextView showAlternativeLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (showAlternativeLoginButton == null) {
        break missingId;
      }

      // Like collapsingToolbar and tabLayout, this id is camel case, so the id in the layout must
      // match R.id.showAnimatedTick exactly.
      id = R.id.showAnimatedTick;
      ImageView showAnimatedTick = ViewBindings.findChildViewById(rootView, id);
      if (showAnimatedTick == null) {
        break missingId;
      }

      FrameLayout showBottomAdContainer = ViewBindings.findChildViewById(rootView, R.id.show_bottom_ad_container);

      id = R.id.show_buy_button;
      Button showBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (showBuyButton == null) {
        break missingId;
      }

      id = R.id.show_duration;
      TextView showDuration = ViewBindings.findChildViewById(rootView, id);
      if (showDuration == null) {
        break missingId;
      }

      id = R.id.show_expiry_reminder;
      TextView showExpiryReminder = ViewBindings.findChildViewById(rootView, id);
      if (showExpiryReminder == null) {
        break missingId;
      }

      id = R.id.show_genre;
      TextView showGenre = ViewBindings.findChildViewById(rootView, id);
      if (showGenre == null) {
        break missingId;
      }

      id = R.id.show_grid_list_recycler;
      RecyclerView showGridListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (showGridListRecycler == null) {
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

      id = R.id.show_remaining_duration;
      TextView showRemainingDuration = ViewBindings.findChildViewById(rootView, id);
      if (showRemainingDuration == null) {
        break missingId;
      }

      id = R.id.show_watchlist_progress;
      ProgressBar showWatchlistProgress = ViewBindings.findChildViewById(rootView, id);
      if (showWatchlistProgress == null) {
        break missingId;
      }

      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);

      // Last required check; reaching the return below means every required lookup above
      // succeeded.
      id = R.id.trailer_tv;
      TextView trailerTv = ViewBindings.findChildViewById(rootView, id);
      if (trailerTv == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list, and nested bindings are passed in
      // place of their raw views.
      return new ShowActivityBinding(rootView, addToWatchlistTv, appBar, btnPlay,
          btnSubscribe, buyProductButton, channelLogo, collapsibleDescriptionTv, collapsingToolbar,
          contentBlockBanner, contentBlockText, binding_contentNotAvailableLayout,
          binding_contentProgressBar, contentRoot, ctaBarrier, dateTime, dateTv, disclaimer,
          donateButton, downloadIcon, downloadStatusText, durationExpirySeparator,
          genreDurationSeparator, guidelineLabels, inlinePlayerContainer, labelsBarrier, labelsFlow,
          landscapeBackgroundImage, landscapeScrollContainer, lockIcon, pdfTv, relatedTv,
          resumeProgressBar, seriesHeaderImage, seriesTitleTv, shadow, shadowOverlay,
          shadowedTextLayout, showAdContainer, showAlternativeLoginButton, showAnimatedTick,
          showBottomAdContainer, showBuyButton, showDuration, showExpiryReminder, showGenre,
          showGridListRecycler, showGuidance, showLoginButton, showRating, showRemainingDuration,
          showWatchlistProgress, tabLayout, trailerTv);
    }
    // Reached only through a break, so id holds the first required id, in lookup order, that was
    // not found; getResourceName turns it into a full name of the form package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, callers never receive a binding with a null required field; the
    // message ends with the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
