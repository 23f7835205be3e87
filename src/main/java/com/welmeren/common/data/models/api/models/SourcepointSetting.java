/*
 * Read-only values with no logic; each getter returns its field as stored.
 */
package com.welmeren.common.data.models.api.models;

/**
 * Sourcepoint consent, as the settings configure it: whether it is on, the Sourcepoint account and
 * property, and the privacy manager to show on phones and on TVs.
 */
public class SourcepointSetting {
    private boolean enabled;
    /**
     * A primitive int, so an absent account id reads 0 rather than null, while the three id and
     * name strings read null.
     */
    private int accountId;
    private String propertyName;
    private String privacyManagerId;
    private String tvPrivacyManagerId;

    public boolean getEnabled() {
        return enabled;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPrivacyManagerId() {
        return privacyManagerId;
    }

    public String getTvPrivacyManagerId() {
        return tvPrivacyManagerId;
    }
}
