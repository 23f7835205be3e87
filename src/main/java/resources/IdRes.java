/*
 * Gives the auth dialog's fragment container, progress and toolbar view ids short names for
 * findViewById lookups.
 */
package resources;

import com.tnmarketing.craftsy.R;

/**
 * View ids of the auth dialog.
 */
public final class IdRes {
    public static final int container = R.id.authFragmentContainer;
    public static final int progress = R.id.auth_progress;
    public static final int toolbar = R.id.auth_dialog_toolbar;

    private IdRes() {
    }
}
