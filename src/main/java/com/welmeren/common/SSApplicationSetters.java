/*
 * Static setters that each assign one dependency field of a given SSApplication from outside the
 * class. Sharing its package lets them write the package-private fields as well as the public
 * ones. Every assignment overwrites the field without checks, so passing null leaves that field
 * null for later readers such as SSApplication.onCreate.
 */
package com.welmeren.common;

import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import data.repository.AuthRepository;
import data.repository.SearchConfig;

import advertising.AdvertisingIdProvider;
import analytics.AnalyticsManager;

/**
 * Abstract and holding only static members, so it is never instantiated.
 */
public abstract class SSApplicationSetters {

    public static void setAnalyticsManager(SSApplication application, AnalyticsManager analyticsManager) {
        application.analyticsManager = analyticsManager;
    }

    public static void setAuthRepository(SSApplication application, AuthRepository authRepository) {
        application.authRepository = authRepository;
    }

    public static void setFeatureFlags(SSApplication application, FeatureFlagDataSource featureFlags) {
        application.featureFlags = featureFlags;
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
