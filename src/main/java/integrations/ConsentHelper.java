/*
 * Reads the Sourcepoint block from the stored settings and decides whether Sourcepoint consent can
 * run. The flag must be on, and both the property name and the platform's privacy manager id must
 * be non-empty. SourcepointManager uses the same two package-private helpers to build its consent
 * library.
 */
package integrations;

import android.text.TextUtils;

import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.SourcepointSetting;

import datasource.SharedPrefDataSource;

/**
 * Which consent platform the settings switch on.
 */
public final class ConsentHelper {
    private ConsentHelper() {
    }

    /**
     * True when the settings turn Sourcepoint on and name its property and a privacy manager for
     * this platform (the TV one when tv is true).
     */
    public static boolean isSourcepointEnabled(SharedPrefDataSource sharedPrefDataSource, boolean tv) {
        SourcepointSetting setting = getSourcepointSetting(sharedPrefDataSource);
        // The null check comes first, so a missing block yields false before any getter is called;
        // TextUtils.isEmpty treats null and "" alike.
        return setting != null && setting.getEnabled()
                && !TextUtils.isEmpty(setting.getPropertyName())
                && !TextUtils.isEmpty(getPrivacyManagerId(setting, tv));
    }

    /** The settings' Sourcepoint block, or null. */
    static SourcepointSetting getSourcepointSetting(SharedPrefDataSource sharedPrefDataSource) {
        SettingsResponse settings = sharedPrefDataSource.getSettings();
        return settings != null ? settings.getSourcepoint() : null;
    }

    static String getPrivacyManagerId(SourcepointSetting setting, boolean tv) {
        return tv ? setting.getTvPrivacyManagerId() : setting.getPrivacyManagerId();
    }
}
