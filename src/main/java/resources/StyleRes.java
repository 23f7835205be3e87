/*
 * Gives the auth dialog's style resource id a short name for theming the dialog.
 */
package resources;

import com.tnmarketing.craftsy.R;

/**
 * Styles of the auth dialog.
 */
public final class StyleRes {
    public static final int auth_dialog = R.style.AuthDialog;

    private StyleRes() {
    }
}
