/*
 * Gives the auth dialog's step changes short names for their enter and exit animation resource
 * ids.
 */
package resources;

import com.tnmarketing.craftsy.R;

/**
 * Step animations of the auth dialog.
 */
public final class AnimRes {
    public static final int enter = R.anim.enter_from_right;
    public static final int exit = R.anim.exit_to_left;

    private AnimRes() {
    }
}
