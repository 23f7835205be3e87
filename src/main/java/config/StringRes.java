package config;

import com.tnmarketing.craftsy.R;

/**
 * String resources that the code reads by name.
 */
public final class StringRes {
    public static final int DEFAULT_LOCALE = R.string.default_locale;

    private StringRes() {
    }
}
