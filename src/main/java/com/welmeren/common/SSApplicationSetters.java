package com.welmeren.common;

import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import data.repository.AuthRepository;
import data.repository.SearchConfig;

import advertising.AdvertisingIdProvider;
import analytics.AnalyticsManager;

/**
 * Writes package-private fields of SSApplication, so this class must stay in the same package.
 * Each setter replaces the field without a null check.
 */
public abstract class SSApplicationSetters {

    public static void setTracker(SSApplication application, AnalyticsManager tracker) {
        application.tracker = tracker;
    }

    public static void setSession(SSApplication application, AuthRepository session) {
        application.session = session;
    }

    public static void setConfig(SSApplication application, FeatureFlagDataSource config) {
        application.config = config;
    }

    public static void setGaidProvider(SSApplication application, AdvertisingIdProvider gaidProvider) {
        application.gaidProvider = gaidProvider;
    }

    public static void setPreferences(SSApplication application, SharedPrefDataSource preferences) {
        application.preferences = preferences;
    }

    public static void setSessionHolder(SSApplication application, SearchConfig sessionHolder) {
        application.sessionHolder = sessionHolder;
    }
}
