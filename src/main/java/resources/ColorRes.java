/*
 * Gives the auth dialog's overlay colour resource id a short name. Read the colour through
 * Resources.
 */
package resources;

import com.tnmarketing.craftsy.R;

/**
 * Colours of the auth dialog.
 */
public final class ColorRes {
    public static final int background_overlay = R.color.background_overlay;

    private ColorRes() {
    }
}
