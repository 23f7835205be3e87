/*
 * Gives the auth dialog's layout resource id a short name for inflation.
 */
package resources;

import com.tnmarketing.craftsy.R;

/**
 * Layouts of the auth dialog.
 */
public final class LayoutRes {
    public static final int dialog_auth = R.layout.dialog_auth;

    private LayoutRes() {
    }
}
