package com.welmeren.presentation.settings;

import datasource.SharedPrefDataSource;

import config.AuthConfig;

public abstract class DownloadSettingsInjector {
    /**
     * Static setters write the activity's fields directly, so those fields must not be private.
     */
    public static void setConsentManager(DownloadSettingsActivity instance, AuthConfig consentManager) {
        instance.consentManager = consentManager;
    }

    public static void setSettings(DownloadSettingsActivity instance, SharedPrefDataSource settings) {
        instance.settings = settings;
    }

    public DownloadSettingsInjector() {
    }
}
