package datasource;

import com.welmeren.common.data.models.api.models.FeatureFlags;

/**
 * Answers which features the current settings switch on. Before settings are loaded every
 * feature is off.
 */
public class FeatureFlagDataSource {
    private final AccountDataSource accountDataSource;

    public FeatureFlagDataSource(AccountDataSource accountDataSource) {
        this.accountDataSource = accountDataSource;
    }

    private FeatureFlags flags() {
        FeatureFlags flags = accountDataSource.getFeatureFlags();
        return flags != null ? flags : new FeatureFlags();
    }

    public boolean isRentalsV3Enabled() {
        return flags().getRentalsV3Enabled();
    }
}
