/*
 * Wraps a DefaultTimeBar in a frame layout and forwards the TimeBar calls to it, so the player
 * controls drive it like the stock bar. A four-pixel view laid over the bar marks the playback
 * position: setCurrentPlayerPosition places and shows it, and the inner bar's scrub-stop listener
 * hides it again. The vertical flag is shared by show and setVertical, so while it is set the
 * scrubber stays hidden whatever show asks for. The duration given to setDuration is kept to place
 * the mark.
 */
package com.welmeren.common.presentation.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.TimeBar;

/**
 * The player's time bar: a media3 time bar with a live mode, a thin form for when the controls
 * are hidden or the player is vertical, and a mark where playback stood when scrubbing began.
 */
public class SsTimeBar extends FrameLayout implements TimeBar {
    private static final int LIVE_COLOUR = Color.RED;
    private static final int PLAYED_COLOUR = Color.WHITE;

    private final DefaultTimeBar bar;
    private final View playerPositionMark;
    private long duration;
    private boolean vertical;

    public SsTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null attributes mean the inner bar takes its default look, not this view's XML
        // attributes.
        bar = new DefaultTimeBar(context, null);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerPositionMark = new View(context);
        playerPositionMark.setBackgroundColor(PLAYED_COLOUR);
        playerPositionMark.setVisibility(GONE);
        // Four pixels wide and starting at the left edge; only its translation moves it.
        addView(playerPositionMark, new LayoutParams(4, LayoutParams.MATCH_PARENT));
        bar.addListener(new OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // Hides the mark whenever a scrub ends, cancelled or not.
                playerPositionMark.setVisibility(GONE);
            }
        });
    }

    @Override
    public void addListener(OnScrubListener listener) {
        bar.addListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        bar.setEnabled(enabled);
    }

    @Override
    public void setPosition(long position) {
        bar.setPosition(position);
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        bar.setBufferedPosition(bufferedPosition);
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        bar.setDuration(duration);
    }

    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        bar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupCount);
    }

    public void setAdMarkerColor(int colour) {
        bar.setAdMarkerColor(colour);
    }

    public void setPlayedAdMarkerColor(int colour) {
        bar.setPlayedAdMarkerColor(colour);
    }

    /**
     * Zeroes only the inner bar's position and buffer; the stored duration and the mark are left
     * as they are.
     */
    public void resetProgress() {
        bar.setPosition(0);
        bar.setBufferedPosition(0);
    }

    /** Shows the bar, with its scrubber or as a thin line. */
    public void show(boolean withScrubber) {
        setVisibility(VISIBLE);
        // Vertical wins: a request for the scrubber is turned into the thin line.
        if (withScrubber && !vertical) bar.showScrubber();
        else bar.hideScrubber(true);
    }

    /** Hides the bar, or leaves it as a thin line. */
    public void hide(boolean keepLine) {
        if (keepLine) {
            setVisibility(VISIBLE);
            bar.hideScrubber(true);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so nothing around it shifts.
            setVisibility(INVISIBLE);
        }
    }

    /** A live bar is drawn in the live colour; the second flag starts it from the beginning. */
    public void setLiveMode(boolean live, boolean resetProgress) {
        bar.setPlayedColor(live ? LIVE_COLOUR : PLAYED_COLOUR);
        if (resetProgress) resetProgress();
    }

    /** Marks where playback stands while the user scrubs away from it. */
    public void setCurrentPlayerPosition(Long position) {
        // Skipped for a null position and for a zero or negative duration, which also avoids
        // dividing by zero.
        if (position == null || duration <= 0) return;
        // Example: width 1000 px, position 30000 and duration 120000 give 1000 × 0.25 = 250 px; a
        // position beyond the duration is clamped to the right edge.
        playerPositionMark.setTranslationX(getWidth() * Math.min(1f, (float) position / duration));
        playerPositionMark.setVisibility(VISIBLE);
    }

    /** The vertical player shows the bar as a thin line only. */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (vertical) bar.hideScrubber(true);
        else bar.showScrubber();
    }
}
