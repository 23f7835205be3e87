/*
 * Names, as plain int constants, the view ids of the track-selection and countdown dialogs.
 */
package x9;

import com.tnmarketing.craftsy.R;

/**
 * Views of the player's dialogs.
 */
public final class ViewIds {
    /**
     * The track-selection dialog has a primary and a secondary group, each with a selection view,
     * a scroller, a title and an empty-state view.
     */
    public static final int primaryTrackSelection = R.id.primary_track_selection;
    public static final int primaryTrackScroll = R.id.primary_track_scroll;
    public static final int primaryTrackTitle = R.id.primary_track_title;
    public static final int primaryTracksEmpty = R.id.primary_tracks_empty;
    public static final int secondaryTrackSelection = R.id.secondary_track_selection;
    public static final int secondaryTrackScroll = R.id.secondary_track_scroll;
    public static final int secondaryTrackTitle = R.id.secondary_track_title;
    public static final int secondaryTracksEmpty = R.id.secondary_tracks_empty;
    /**
     * The close button; the three countdown ids that follow belong to the countdown dialog.
     */
    public static final int closeButton = R.id.close_button;
    public static final int countdownMessage = R.id.countdown_message;
    public static final int countdownTimer = R.id.countdown_timer;
    public static final int countdownButton = R.id.countdown_button;

    private ViewIds() {
    }
}
