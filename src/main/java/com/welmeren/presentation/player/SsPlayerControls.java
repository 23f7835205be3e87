/*
 * Customizes the Media3 player control overlay for live programs, ads, inline or fullscreen
 * playback and a vertical layout. After inflation, onFinishInflate looks up the child views and
 * wires play/pause, scrubbing and an overlay-ad WebView. Callers then set mode flags (setInline,
 * setIsTablet, setVertical, setFullscreen) and bind an item with bindLiveItem or bindAdItem, which
 * read those flags to pick visibility and constraints. setInline and setIsTablet only store their
 * flag, so they take effect on the next bind or setFullscreen call. Overlay-ad page events come
 * back through a JavaScript bridge and are forwarded to an OverlayAdListener.
 */
package com.welmeren.presentation.player;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.TimeBar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;

import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings;
import com.welmeren.common.presentation.player.SsTimeBar;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.components.CollapsibleText;
import com.tnmarketing.craftsy.R;

import app.tiles.ClientUtils;
import app.tiles.ResourceProvider;

import kotlin.Unit;

import dates.DateRangeFormatter;

import org.joda.time.DateTime;

public class SsPlayerControls extends PlayerControlView {

    private ConstraintLayout controlsRoot;
    private TextView captionsButton;
    private TextView liveChannelsButton;
    private MediaRouteButton castButton;
    private ImageView currentProgramImage;
    private TextView titleView;
    private TextView subTitleView;
    private CollapsibleText descriptionText;
    private ScrollView infoScrollView;
    private TextView liveLabel;
    private View timeBarPlaceholder;
    private ImageView pauseButton;
    private ImageView forwardButton;
    private ImageView rewindButton;
    private ImageView playButton;
    private ImageView fullscreenButton;
    private ImageView closeButton;
    /**
     * Starts true, so the first setFullscreen or bind call runs with fullscreen rules until told
     * otherwise.
     */
    private boolean fullscreen = true;
    private View positionView;
    private View durationView;
    private SsTimeBar timeBar;
    /**
     * Created only by setVertical(true); the scrub callbacks touch it only when vertical is set.
     */
    private ObjectAnimator infoFadeAnimator;
    /**
     * Also created only in vertical mode; it animates the info background's alpha between 204 and
     * 102.
     */
    private ObjectAnimator backgroundAnimator;
    private boolean live;
    private boolean tablet;
    private boolean inlinePlayer;
    private boolean vertical;
    /**
     * Tracks the last pause or play made through these controls, not the player's own state.
     */
    private boolean paused = false;
    private boolean captionsVisible;
    private OnClickListener captionsClickListener;
    private boolean liveChannelsVisible;
    private OnClickListener liveChannelsClickListener;
    private WebView overlayWebView;
    /**
     * Starts empty rather than null so setSubTitle can compare the stored text with equals.
     */
    private String subTitle = "";
    /**
     * Set by bindAdItem; it gates the bridge's play and pause events and stops setFullscreen from
     * reapplying the live or non-live layout.
     */
    private boolean adPlaying;
    private OverlayAdListener overlayAdListener;

    public SsPlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called each time the vertical description text changes, replacing any earlier click callback
     * on the description.
     */
    private void bindDescriptionToggle() {
        descriptionText.setOnClickListener(this::toggleInfoAnimation);
    }

    public void resetProgress() {
        timeBar.resetProgress();
    }

    /**
     * Reports the local flag only, so a pause triggered outside these controls is not reflected.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Glide ties the request to this view, so the image load follows the view's lifecycle.
     */
    public void setImage(String imageUrl) {
        Glide.with(this).load(imageUrl).into(currentProgramImage);
    }

    public void setInline(boolean inline) {
        this.inlinePlayer = inline;
    }

    public void setIsTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public void setOnOverlayAdClickListener(OverlayAdListener overlayAdListener) {
        this.overlayAdListener = overlayAdListener;
    }

    /**
     * Callbacks driven by events the overlay ad page sends through SourceBridge.emit.
     */
    public interface OverlayAdListener {
        void onAdClick();

        void onAdPlay();

        void onPause();
    }

    /**
     * The null check makes a tap before a player is attached do nothing and leaves paused
     * unchanged.
     */
    private void onPlayClicked(View view) {
        if (getPlayer() != null) {
            getPlayer().play();
            paused = false;
        }
    }

    private void onPauseClicked(View view) {
        if (getPlayer() != null) {
            getPlayer().pause();
            paused = true;
        }
    }

    /**
     * Flips the local flag and reports the new value; the view's own layout changes only when
     * setFullscreen is later called.
     */
    private void onFullscreenClicked(PlayerControlView.OnFullScreenModeChangedListener onFullScreenModeChangedListener, View view) {
        fullscreen = !fullscreen;
        onFullScreenModeChangedListener.onFullScreenModeChanged(fullscreen);
    }

    /**
     * Returns Unit so it can serve as the description's click callback. Expanded runs the
     * background animator forward (alpha 204 to 102); collapsed plays it backward (102 to 204).
     */
    private Unit toggleInfoAnimation() {
        if (descriptionText.isExpanded()) {
            backgroundAnimator.start();
        } else {
            backgroundAnimator.reverse();
        }
        return Unit.INSTANCE;
    }

    /**
     * Tap handler for the whole view in vertical mode. After flipping paused and driving the
     * player, setControlsVisibility shows the play button only while paused and not playWhenReady.
     */
    private void onTogglePlayPause(View view) {
        paused = !paused;
        if (paused) {
            getPlayer().pause();
        } else {
            getPlayer().play();
        }
        setControlsVisibility(View.VISIBLE, false);
    }

    /**
     * Re-anchors rewind, fast-forward, play and pause for the current mode. The old horizontal
     * anchors of rew/ffwd and vertical anchors of play/pause are cleared first, because connect
     * only adds anchors; without clearing, stale opposite anchors would keep a view centred
     * between old targets.
     */
    private void applyControlsConstraints(boolean live) {
        ConstraintSet controlsConstraints = new ConstraintSet();
        controlsConstraints.clone(controlsRoot);
        controlsConstraints.clear(
            R.id.exo_rew, ConstraintSet.START
        );
        controlsConstraints.clear(
            R.id.exo_rew, ConstraintSet.END
        );
        controlsConstraints.clear(
            R.id.exo_ffwd, ConstraintSet.START
        );
        controlsConstraints.clear(
            R.id.exo_ffwd, ConstraintSet.END
        );
        controlsConstraints.clear(
            R.id.exo_play, ConstraintSet.TOP
        );
        controlsConstraints.clear(
            R.id.exo_play, ConstraintSet.BOTTOM
        );
        controlsConstraints.clear(
            R.id.exo_pause, ConstraintSet.TOP
        );
        controlsConstraints.clear(
            R.id.exo_pause, ConstraintSet.BOTTOM
        );
        // Non-live layout: rewind's end is tied to the root's start and fast-forward's start to
        // the root's end, placing both outside the root's left and right edges.
        if (!live) {
            controlsConstraints.connect(
                R.id.exo_rew, ConstraintSet.END,
                R.id.player_controls_root, ConstraintSet.START,
                0
            );
            controlsConstraints.connect(
                R.id.exo_ffwd, ConstraintSet.START,
                R.id.player_controls_root, ConstraintSet.END,
                0
            );
            // Example: inline, fullscreen and no ad gives false, so play and pause drop below the
            // root; inline and not fullscreen centres them on center_placeholder.
            if (inlinePlayer && (!fullscreen || adPlaying)) {
                controlsConstraints.connect(
                    R.id.exo_play, ConstraintSet.TOP,
                    R.id.center_placeholder, ConstraintSet.TOP,
                    0
                );
                controlsConstraints.connect(
                    R.id.exo_play, ConstraintSet.BOTTOM,
                    R.id.center_placeholder, ConstraintSet.BOTTOM,
                    0
                );
                controlsConstraints.connect(
                    R.id.exo_pause, ConstraintSet.TOP,
                    R.id.center_placeholder, ConstraintSet.TOP,
                    0
                );
                controlsConstraints.connect(
                    R.id.exo_pause, ConstraintSet.BOTTOM,
                    R.id.center_placeholder, ConstraintSet.BOTTOM,
                    0
                );
            } else {
                controlsConstraints.connect(
                    R.id.exo_play, ConstraintSet.TOP,
                    R.id.player_controls_root, ConstraintSet.BOTTOM,
                    0
                );
                controlsConstraints.connect(
                    R.id.exo_pause, ConstraintSet.TOP,
                    R.id.player_controls_root, ConstraintSet.BOTTOM,
                    0
                );
            }
        } else {
            // Live layout, also used for ads via bindAdItem: rewind sits between the root's start
            // and the placeholder, fast-forward between the placeholder and the root's end, and
            // play/pause are centred on the placeholder.
            controlsConstraints.connect(
                R.id.exo_rew, ConstraintSet.END,
                R.id.center_placeholder, ConstraintSet.START,
                0
            );
            controlsConstraints.connect(
                R.id.exo_rew, ConstraintSet.START,
                R.id.player_controls_root, ConstraintSet.START,
                0
            );
            controlsConstraints.connect(
                R.id.exo_ffwd, ConstraintSet.START,
                R.id.center_placeholder, ConstraintSet.END,
                0
            );
            controlsConstraints.connect(
                R.id.exo_ffwd, ConstraintSet.END,
                R.id.player_controls_root, ConstraintSet.END,
                0
            );
            controlsConstraints.connect(
                R.id.exo_play, ConstraintSet.TOP,
                R.id.center_placeholder, ConstraintSet.TOP,
                0
            );
            controlsConstraints.connect(
                R.id.exo_play, ConstraintSet.BOTTOM,
                R.id.center_placeholder, ConstraintSet.BOTTOM,
                0
            );
            controlsConstraints.connect(
                R.id.exo_pause, ConstraintSet.TOP,
                R.id.center_placeholder, ConstraintSet.TOP,
                0
            );
            controlsConstraints.connect(
                R.id.exo_pause, ConstraintSet.BOTTOM,
                R.id.center_placeholder, ConstraintSet.BOTTOM,
                0
            );
        }
        controlsConstraints.applyTo(controlsRoot);
    }

    /**
     * The button is shown only when captions are enabled and the view is fullscreen; in every
     * other case, including a null listener, its click listener is removed.
     */
    private void updateCaptionsButton() {
        captionsButton.setVisibility(captionsVisible && fullscreen ? View.VISIBLE : View.GONE);
        if (!captionsVisible || captionsClickListener == null || !fullscreen) {
            captionsButton.setOnClickListener(null);
        } else {
            captionsButton.setOnClickListener(captionsClickListener);
        }
    }

    /**
     * Same rule as the captions button, using the live-channels flag and listener.
     */
    private void updateLiveChannelsButton() {
        liveChannelsButton.setVisibility(liveChannelsVisible && fullscreen ? View.VISIBLE : View.GONE);
        if (!liveChannelsVisible || liveChannelsClickListener == null || !fullscreen) {
            liveChannelsButton.setOnClickListener(null);
        } else {
            liveChannelsButton.setOnClickListener(liveChannelsClickListener);
        }
    }

    /**
     * Passes !fullscreen as timebarVisible, so timeBar.hide receives true only when not
     * fullscreen.
     */
    @Override
    public void hide() {
        super.hide();
        setControlsVisibility(GONE, !fullscreen);
    }

    /**
     * A null or empty url hides the overlay instead of loading anything.
     */
    public void loadOverlayAd(String url) {
        if (!TextUtils.isEmpty(url)) {
            overlayWebView.setVisibility(VISIBLE);
            overlayWebView.loadUrl(url);
        } else {
            overlayWebView.setVisibility(GONE);
        }
    }

    /**
     * Restores full opacity and the 102 background alpha that setVertical also sets, so a later
     * expand animation starts from the collapsed state.
     */
    public void collapseInfo() {
        infoScrollView.setAlpha(1F);
        infoScrollView.getBackground().setAlpha(102);
        descriptionText.setExpanded(false);
    }

    /**
     * In vertical mode controlsVisibility is ignored. The view stays visible with only the title,
     * a non-empty description and possibly the play button; the play button needs a player that is
     * not playWhenReady and the local paused flag.
     */
    public void setControlsVisibility(int controlsVisibility, boolean timebarVisible) {
        if (vertical) {
            controlsRoot.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            timeBar.show(timebarVisible);
            titleView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(descriptionText.getText())) {
                descriptionText.setVisibility(GONE);
            } else {
                descriptionText.setVisibility(VISIBLE);
            }
            castButton.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            forwardButton.setVisibility(GONE);
            rewindButton.setVisibility(GONE);
            fullscreenButton.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
            captionsButton.setVisibility(GONE);
            if (getPlayer() != null && !getPlayer().getPlayWhenReady() && paused) {
                playButton.setVisibility(VISIBLE);
            } else {
                playButton.setVisibility(GONE);
            }
        } else {
            // Each beginDelayedTransition is called before the matching visibility change so that
            // change plays as a 200 ms fade. setVisibility(VISIBLE) on this view keeps the time
            // bar showable while only controlsRoot fades out.
            int transitionMode = controlsVisibility == VISIBLE ? Fade.IN : Fade.OUT;
            TransitionManager.beginDelayedTransition(controlsRoot, new Fade(transitionMode).setInterpolator(new AccelerateInterpolator()).setDuration(200L));
            controlsRoot.setVisibility(controlsVisibility);
            setVisibility(VISIBLE);
            TransitionManager.beginDelayedTransition(timeBar, new Fade(transitionMode).setInterpolator(new AccelerateInterpolator()).setDuration(200L));
            if (controlsVisibility == VISIBLE) {
                timeBar.show(timebarVisible);
            } else {
                timeBar.hide(timebarVisible && !fullscreen);
            }
        }
    }

    /**
     * Chooses views from live, inlinePlayer, fullscreen and tablet. Example: inline, not
     * fullscreen, tablet, live hides the image and label. timeBarVisible is true && (false ||
     * false) = false, so the bar becomes INVISIBLE, keeping its space, and not clickable. Title
     * and image are then left unloaded.
     */
    public void bindLiveItem(PlaybackItem item, boolean live) {
        this.live = live;
        currentProgramImage.setVisibility(inlinePlayer && !fullscreen ? GONE : VISIBLE);
        applyControlsConstraints(live);
        timeBarPlaceholder.setVisibility(GONE);
        liveLabel.setVisibility(inlinePlayer && !fullscreen && tablet ? GONE : VISIBLE);
        pauseButton.setImageResource(R.drawable.ic_stop_button56dp);
        boolean timeBarVisible = live && (!inlinePlayer || fullscreen);
        timeBar.setVisibility(timeBarVisible ? VISIBLE : INVISIBLE);
        timeBar.setClickable(timeBarVisible);
        durationView.setVisibility(GONE);
        positionView.setVisibility(GONE);
        if (inlinePlayer && !fullscreen) {
            titleView.setVisibility(GONE);
            subTitleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            subTitleView.setVisibility(VISIBLE);
            setTitle(item.getTitle());
            DateTime start = item.getStartTime();
            DateTime end = item.getEndTime();
            // The subtitle is a formatted time range only when both ends exist; otherwise it is
            // cleared to empty text.
            if (start != null && end != null) {
                setSubTitle(DateRangeFormatter.format(start, end));
            } else {
                setSubTitle("");
            }
            setImage(item.getImageUrl());
        }
        timeBar.setLiveMode(live, true);
    }

    /**
     * Marks an ad as playing and lays out play and pause with the live arrangement. Position and
     * duration show only outside vertical mode. Outside vertical mode the subtitle is set to null,
     * while vertical mode shows the item description.
     */
    public void bindAdItem(PlaybackItem item, AmazonSsaiVodSettings amazonSsaiVodSettings) {
        adPlaying = true;
        currentProgramImage.setVisibility(GONE);
        timeBarPlaceholder.setVisibility(GONE);
        liveLabel.setVisibility(GONE);
        setTitle(item.getTitle());
        setSubTitle(vertical ? item.getDescription() : null);
        pauseButton.setImageResource(R.drawable.ic_player_pausebutton56dp);
        timeBar.setVisibility(VISIBLE);
        durationView.setVisibility(vertical ? GONE : VISIBLE);
        positionView.setVisibility(!vertical ? VISIBLE : GONE);
        timeBar.setLiveMode(false, true);
        applyControlsConstraints(true);
        // Cue-point colours change only when the setting is true; null or false leaves the time
        // bar's marker colours as they were.
        if (Boolean.TRUE == amazonSsaiVodSettings.getAdsCuePointsVisible()) {
            timeBar.setAdMarkerColor(amazonSsaiVodSettings.unplayedCuePointColour());
            timeBar.setPlayedAdMarkerColor(amazonSsaiVodSettings.playedCuePointColour());
        }
    }

    /**
     * Returns the button so the caller can configure it; padding is zeroed each time it is shown.
     */
    public MediaRouteButton showCastButton() {
        castButton.setVisibility(VISIBLE);
        castButton.setPadding(0, 0, 0, 0);
        return castButton;
    }

    /**
     * Stores the state and reapplies it at once, subject to the fullscreen rule in
     * updateCaptionsButton.
     */
    public void setCaptionsButtonState(boolean visible, OnClickListener clickListener) {
        this.captionsVisible = visible;
        this.captionsClickListener = clickListener;
        updateCaptionsButton();
    }

    public void setLiveChannelsButtonState(boolean visible, OnClickListener clickListener) {
        this.liveChannelsVisible = visible;
        this.liveChannelsClickListener = clickListener;
        updateLiveChannelsButton();
    }

    public void applyLocalizedText(ResourceProvider resources) {
        liveChannelsButton.setText(resources.getString(R.string.player_live_channels_button));
        captionsButton.setText(resources.getString(R.string.player_audio_and_subtitles_button));
        liveLabel.setText(resources.getString(R.string.label_live_text));
    }

    /**
     * Runs after the base class so these choices override its visibility. Vertical with
     * playWhenReady hides both buttons, since tapping anywhere toggles playback. Otherwise playing
     * shows pause and not playing shows play. With no player, the base class's choice stands.
     */
    @Override
    public void updatePlayPauseButton() {
        super.updatePlayPauseButton();
        if (vertical && getPlayer() != null && getPlayer().getPlayWhenReady()) {
            playButton.setVisibility(GONE);
            pauseButton.setVisibility(GONE);
        } else if (getPlayer() != null && getPlayer().isPlaying()) {
            playButton.setVisibility(GONE);
            pauseButton.setVisibility(VISIBLE);
        } else if (getPlayer() != null && !getPlayer().isPlaying()) {
            playButton.setVisibility(VISIBLE);
            pauseButton.setVisibility(GONE);
        }
    }

    /**
     * Every other method dereferences the views found here, so none may run before inflation
     * finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Disables the base class's show/hide animation; fades come from setControlsVisibility
        // instead.
        super.setAnimationEnabled(false);
        controlsRoot = findViewById(R.id.player_controls_root);
        captionsButton = findViewById(R.id.captions_btn);
        liveChannelsButton = findViewById(R.id.liveChannels);
        castButton = findViewById(R.id.chromeCastButton);
        currentProgramImage = findViewById(R.id.controllerCurrentProgramImage);
        titleView = findViewById(R.id.controllerTitle);
        subTitleView = findViewById(R.id.controllerSubTitle);
        descriptionText = findViewById(R.id.controllerCollapsibleSubTitle);
        infoScrollView = findViewById(R.id.controllerInfoScrollView);
        liveLabel = findViewById(R.id.controlsLiveLabel);
        timeBarPlaceholder = findViewById(R.id.timebarPlaceholderProgress);
        pauseButton = findViewById(R.id.exo_pause);
        forwardButton = findViewById(R.id.exo_ffwd);
        rewindButton = findViewById(R.id.exo_rew);
        playButton = findViewById(R.id.exo_play);
        fullscreenButton = findViewById(R.id.fullscreenButton);
        closeButton = findViewById(R.id.playerClose);
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        timeBar = findViewById(R.id.exo_progress);

        playButton.setOnClickListener(this::onPlayClicked);
        pauseButton.setOnClickListener(this::onPauseClicked);

        // During a drag the play, pause and skip icons are blanked and, in vertical mode, the info
        // panel fades out over 100 ms. The bar is also given the player's content position at the
        // start of the drag.
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                pauseButton.setImageAlpha(0);
                playButton.setImageAlpha(0);
                forwardButton.setImageDrawable(null);
                rewindButton.setImageDrawable(null);
                SsPlayerControls.this.timeBar.setCurrentPlayerPosition(getPlayer().getContentPosition());
                if (vertical) {
                    infoFadeAnimator.setDuration(100);
                    infoFadeAnimator.start();
                }
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Restores full icon alpha and the skip drawables. In vertical mode the fade is
                // reversed over 300 ms to bring the info panel back.
                pauseButton.setImageAlpha(255);
                playButton.setImageAlpha(255);
                forwardButton.setImageResource(R.drawable.ic_skip_forwards);
                rewindButton.setImageResource(R.drawable.ic_skip_backwards);
                if (vertical) {
                    infoFadeAnimator.setDuration(300);
                    infoFadeAnimator.reverse();
                }
            }
        });

        // Overlay ad web view; ad events come back through the JavaScript bridge.
        overlayWebView = findViewById(R.id.overlayAd);
        // JavaScript must run for the ad page to call SourceInterface.emit; the transparent
        // background lets the video show through the overlay.
        overlayWebView.getSettings().setJavaScriptEnabled(true);
        overlayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        overlayWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        overlayWebView.getSettings().setSupportMultipleWindows(true);
        overlayWebView.setBackgroundColor(Color.TRANSPARENT);
        overlayWebView.setWebViewClient(new OverlayWebViewClient());
        // Exposes SourceBridge to the page as window.SourceInterface.
        overlayWebView.addJavascriptInterface(new SourceBridge(), "SourceInterface");

    }

    /**
     * Reapplies every fullscreen-dependent choice. Because && binds tighter than ||, the live
     * label hides when an ad plays or when a tablet is not fullscreen.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        updateCaptionsButton();
        updateLiveChannelsButton();
        titleView.setVisibility(fullscreen ? VISIBLE : GONE);
        currentProgramImage.setVisibility(inlinePlayer && !fullscreen ? GONE : VISIBLE);
        subTitleView.setVisibility(inlinePlayer && !fullscreen ? GONE : VISIBLE);
        liveLabel.setVisibility(adPlaying || tablet && !fullscreen ? GONE : VISIBLE);
        // Replaces the time bar's layout with a 30 dp tall bar centred horizontally at the bottom.
        // Example: on a 1000 px wide parent in fullscreen it is 700 px wide and raised 70 dp;
        // otherwise it spans the full width at the edge.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0,
            ClientUtils.dpToPx(30));
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.matchConstraintPercentWidth = fullscreen ? 0.7F : 1F;
        params.bottomMargin = fullscreen ? ClientUtils.dpToPx(70) : 0;
        timeBar.setLayoutParams(params);
        fullscreenButton.setVisibility(fullscreen ? GONE : VISIBLE);
        closeButton.setVisibility(fullscreen ? VISIBLE : GONE);
        // Skipped during ads so the live-style layout from bindAdItem is not replaced by one built
        // from this.live.
        if (!adPlaying) {
            applyControlsConstraints(this.live);
        }
    }

    /**
     * Before inflation, or with a null listener, no click handler is set and taps on the button do
     * nothing.
     */
    public void setFullscreenButtonClickListener(PlayerControlView.OnFullScreenModeChangedListener onFullScreenModeChangedListener) {
        if (fullscreenButton != null && onFullScreenModeChangedListener != null) {
            fullscreenButton.setOnClickListener(view -> onFullscreenClicked(onFullScreenModeChangedListener, view));
        }
    }

    public void setOnCloseClickListener(OnClickListener onClose) {
        if (closeButton != null) {
            closeButton.setOnClickListener(onClose);
        }
    }

    /**
     * Vertical mode writes to the collapsible description and skips identical text, so an
     * unchanged subtitle does not rebind the toggle. Otherwise the plain subtitle view is used.
     */
    public void setSubTitle(String subTitle) {
        if (vertical) {
            if (!this.subTitle.equals(subTitle)) {
                this.subTitle = subTitle;
                descriptionText.setText(subTitle);
                bindDescriptionToggle();
            }

        } else {
            subTitleView.setText(subTitle);
        }
    }

    /**
     * In vertical mode a new title first collapses the description, so each item starts with its
     * info collapsed.
     */
    public void setTitle(String title) {
        if (vertical) {
            collapseInfo();
        }
        titleView.setText(title);
    }

    /**
     * Needs inflation first because it calls into timeBar. Enabling vertical mode installs the
     * tap-to-toggle handler and shows the vertical controls. It also builds both animators, with
     * the background starting at alpha 102 to match collapseInfo.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        timeBar.setVertical(vertical);
        if (vertical) {
            setOnClickListener(this::onTogglePlayPause);
            setControlsVisibility(VISIBLE, false);
            infoFadeAnimator = ObjectAnimator.ofPropertyValuesHolder(infoScrollView, PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
            infoFadeAnimator.setTarget(infoScrollView);
            Drawable infoBackground = infoScrollView.getBackground();
            infoBackground.setAlpha(102);
            backgroundAnimator = ObjectAnimator.ofPropertyValuesHolder(infoBackground, PropertyValuesHolder.ofInt("alpha", 204, 102));
            backgroundAnimator.setTarget(infoBackground);
            backgroundAnimator.setDuration(300);
        }
    }

    /**
     * Both overloads load the requested address inside the overlay itself and return true, so the
     * WebView's default handling is skipped and navigation stays in the overlay. Android calls the
     * String overload on older API levels and the request overload on newer ones.
     */
    class OverlayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            overlayWebView.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            overlayWebView.loadUrl(url);
            return true;
        }

    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, so these listener calls
     * arrive off the main thread. A click is always forwarded; play and pause are forwarded only
     * while an ad is playing, and any other event is ignored.
     */
    private class SourceBridge {
        @JavascriptInterface
        public void emit(String event, String data) {
            if ("click".equals(event)) {
                overlayAdListener.onAdClick();
            } else if ("play".equals(event) && adPlaying) {
                overlayAdListener.onAdPlay();
            } else if ("pause".equals(event) && adPlaying) {
                overlayAdListener.onPause();
            }
        }
    }

}
