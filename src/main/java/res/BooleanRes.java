/*
 * Gives resource ids, not values, short names. Read the values with Resources.getBoolean when the
 * application starts.
 */
package res;

import com.tnmarketing.craftsy.R;

/**
 * Boolean resources read while the application starts.
 */
public final class BooleanRes {
    public static final int OVERRIDE_LOCALE = R.bool.override_locale;
    public static final int GAID_ENABLED = R.bool.gaid_enabled;

    private BooleanRes() {
    }
}
