/*
 * Gives the track-selection and countdown dialog layout resources fixed constant names.
 */
package x9;

import com.tnmarketing.craftsy.R;

/**
 * Layouts of the player's dialogs.
 */
public final class Layouts {
    public static final int trackSelectionDialog = R.layout.track_selection_dialog;
    public static final int countdownDialog = R.layout.countdown_dialog;

    private Layouts() {
    }
}
