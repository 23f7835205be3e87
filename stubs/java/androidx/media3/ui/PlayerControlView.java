package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Player;

import java.util.Locale;

/**
 * Stand-in for media3-ui's PlayerControlView (media3 is not served here). It drives the views of
 * its layout that carry media3's ids (exo_play, exo_pause, exo_ffwd, exo_rew, exo_position,
 * exo_duration, exo_progress) from the player it is given. hide and updatePlayPauseButton are
 * open to subclasses here.
 */
public class PlayerControlView extends FrameLayout {
    private static final long SEEK_FORWARD_MS = 15_000;
    private static final long SEEK_BACK_MS = 5_000;

    /** Told when the user asks for full screen or leaves it. */
    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean isFullScreen);
    }

    private final Player.Listener componentListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updatePlayPauseButton();
            updateProgress();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            updatePlayPauseButton();
            updateProgress();
        }
    };
    private final Runnable updateProgressAction = this::updateProgress;
    private Player player;
    private boolean animationEnabled = true;
    private View playButton;
    private View pauseButton;
    private TextView positionView;
    private TextView durationView;
    private TimeBar timeBar;
    private long[] extraAdGroupTimesMs = new long[0];
    private boolean[] extraPlayedAdGroups = new boolean[0];

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = findViewById(R.id.exo_play);
        pauseButton = findViewById(R.id.exo_pause);
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        timeBar = findViewById(R.id.exo_progress);
        View forward = findViewById(R.id.exo_ffwd);
        View rewind = findViewById(R.id.exo_rew);
        // Plain play here; media3 also prepares an idle player and seeks an ended one back to its
        // start before playing.
        if (playButton != null) playButton.setOnClickListener(v -> player.play());
        if (pauseButton != null) pauseButton.setOnClickListener(v -> player.pause());
        if (forward != null) forward.setOnClickListener(v -> seekBy(SEEK_FORWARD_MS));
        if (rewind != null) rewind.setOnClickListener(v -> seekBy(-SEEK_BACK_MS));
        if (timeBar != null) {
            timeBar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar bar, long position) {
                }

                @Override
                public void onScrubMove(TimeBar bar, long position) {
                    if (positionView != null) positionView.setText(format(position));
                }

                @Override
                public void onScrubStop(TimeBar bar, long position, boolean canceled) {
                    if (!canceled && player != null) player.seekTo(position);
                }
            });
        }
    }

    private void seekBy(long offsetMs) {
        if (player != null) player.seekTo(Math.max(0, player.getCurrentPosition() + offsetMs));
        updateProgress();
    }

    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(componentListener);
        this.player = player;
        if (player != null) player.addListener(componentListener);
        updatePlayPauseButton();
        updateProgress();
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Stored but never read: show and hide here never animate, unlike media3's control view.
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void show() {
        setVisibility(VISIBLE);
        updatePlayPauseButton();
        updateProgress();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Ad markers drawn on the time bar besides those of the media. */
    public void setExtraAdGroupMarkers(long[] extraAdGroupTimesMs, boolean[] extraPlayedAdGroups) {
        this.extraAdGroupTimesMs = extraAdGroupTimesMs == null ? new long[0] : extraAdGroupTimesMs;
        this.extraPlayedAdGroups = extraPlayedAdGroups == null ? new boolean[this.extraAdGroupTimesMs.length] : extraPlayedAdGroups;
        updateProgress();
    }

    public void updatePlayPauseButton() {
        boolean playing = player != null && player.isPlaying();
        if (playButton != null) playButton.setVisibility(playing ? GONE : VISIBLE);
        if (pauseButton != null) pauseButton.setVisibility(playing ? VISIBLE : GONE);
    }

    private void updateProgress() {
        removeCallbacks(updateProgressAction);
        long position = player == null ? 0 : player.getContentPosition();
        long duration = player == null || player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
        if (positionView != null) positionView.setText(format(position));
        if (durationView != null) durationView.setText(format(duration));
        if (timeBar != null) {
            timeBar.setDuration(duration);
            timeBar.setPosition(position);
            // The buffered part is set to the play position, not to the player's buffered position
            // as in media3, so it never shows ahead of playback.
            timeBar.setBufferedPosition(position);
            // Only the extra markers are drawn; media3 joins them with the ad groups of the
            // media's timeline.
            timeBar.setAdGroupTimesMs(extraAdGroupTimesMs, extraPlayedAdGroups, extraAdGroupTimesMs.length);
        }
        // Refreshes every second, where media3 picks the delay from the time bar and the playback
        // speed.
        if (player != null && player.isPlaying() && isAttachedToWindow()) postDelayed(updateProgressAction, 1000);
    }

    private static String format(long timeMs) {
        long seconds = Math.max(0, timeMs) / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateProgressAction);
    }
}
