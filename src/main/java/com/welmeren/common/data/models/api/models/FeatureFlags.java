package com.welmeren.common.data.models.api.models;

/**
 * The features that the settings switch on; a flag the server leaves out is off.
 */
public class FeatureFlags {
    private boolean rentalsV3Enabled;

    public boolean getRentalsV3Enabled() {
        return rentalsV3Enabled;
    }
}
