/*
 * Both settings are read through the content resolver on every call, so nothing is cached.
 */
package advertising;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the advertising id that the platform publishes in its secure settings, unless the user
 * has limited ad tracking. Returns null when there is none.
 */
public class AdvertisingIdProvider {
    private final Context context;

    public AdvertisingIdProvider(Context context) {
        this.context = context;
    }

    public String get() {
        // Defaults to 0 when the setting is absent, which counts as not limited.
        if (Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0) return null;
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }
}
