package datasource;

import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.FeatureFlags;

import app.tiles.ResourceProvider;

/**
 * The account, settings and plans of the signed-in user.
 */
public class AccountDataSource {
    private final SharedPrefDataSource sharedPrefDataSource;
    private final ResourceProvider resourceProvider;

    public AccountDataSource(SharedPrefDataSource sharedPrefDataSource, ResourceProvider resourceProvider) {
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.resourceProvider = resourceProvider;
    }

    /**
     * The settings last saved through SharedPrefDataSource.saveSettings, or null before any.
     */
    public SettingsResponse getSettings() {
        return sharedPrefDataSource.getSettings();
    }

    public FeatureFlags getFeatureFlags() {
        SettingsResponse settings = getSettings();
        return settings == null ? null : settings.getFeatureFlags();
    }
}
