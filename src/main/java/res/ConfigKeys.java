/*
 * Gives the ids of feature switches short names. The value of each comes from Resources.getBoolean
 * at run time.
 */
package res;

import com.tnmarketing.craftsy.R;

/**
 * Boolean resources that switch app features.
 */
public final class ConfigKeys {
    public static final int PARENTAL_CONTROL = R.bool.parental_control;
    public static final int LOGIN_ENABLED = R.bool.login_enabled;

    private ConfigKeys() {
    }
}
