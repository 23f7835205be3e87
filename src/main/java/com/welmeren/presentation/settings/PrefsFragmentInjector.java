/*
 * Static setters that assign each dependency straight into a PrefsFragment's fields, with no null
 * check and no other work; the class cannot be instantiated.
 */
package com.welmeren.presentation.settings;

import com.welmeren.common.data.models.ClientConfigDataSource;

import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;
import integrations.CmpManager;

/**
 * Sets the settings menu's injected fields, which for that reason are not private.
 */
public final class PrefsFragmentInjector {
    private PrefsFragmentInjector() {
    }

    public static void setFeatureFlagDataSource(PrefsFragment instance, FeatureFlagDataSource featureFlagDataSource) {
        instance.featureFlagDataSource = featureFlagDataSource;
    }

    public static void setSharedPrefDataSource(PrefsFragment instance, SharedPrefDataSource sharedPrefDataSource) {
        // The shared-preferences source is stored in the fragment's userState field.
        instance.userState = sharedPrefDataSource;
    }

    public static void setClientConfigDataSource(PrefsFragment instance, ClientConfigDataSource clientConfigDataSource) {
        instance.clientConfig = clientConfigDataSource;
    }

    public static void setCmpManager(PrefsFragment instance, CmpManager cmpManager) {
        instance.cmpManager = cmpManager;
    }
}
