/*
 * Gives the track-selection and countdown dialog style resources fixed constant names.
 */
package x9;

import com.tnmarketing.craftsy.R;

/**
 * Themes of the player's dialogs.
 */
public final class Styles {
    public static final int trackSelectionDialog = R.style.TrackSelectionDialog;
    public static final int countdownDialog = R.style.CountdownDialog;

    private Styles() {
    }
}
