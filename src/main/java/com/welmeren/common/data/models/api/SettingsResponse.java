package com.welmeren.common.data.models.api;

import com.welmeren.common.data.models.api.models.FeatureFlags;

/**
 * The app settings that the server sends at start-up.
 */
public class SettingsResponse {
    private FeatureFlags featureFlags;

    public FeatureFlags getFeatureFlags() {
        return featureFlags;
    }
}
