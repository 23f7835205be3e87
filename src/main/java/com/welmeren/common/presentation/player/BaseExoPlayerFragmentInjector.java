package com.welmeren.common.presentation.player;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;

import data.repository.SearchConfig;

import app.tiles.ResourceProvider;

import playback.ExoPlayerManager;

import analytics.AnalyticsManager;

/**
 * Static setters for the service fields of BaseExoPlayerFragment. Some setter names differ from
 * the fields they fill: setPlayerEvents sets accountDataSource, setPlayerSettings sets
 * analyticsManager, and setStreamSession sets searchConfig.
 */
public abstract class BaseExoPlayerFragmentInjector {

    public static void setPlayerEvents(BaseExoPlayerFragment baseExoPlayerFragment, AccountDataSource playerEvents) {
        baseExoPlayerFragment.accountDataSource = playerEvents;
    }

    public static void setPlayerSettings(BaseExoPlayerFragment baseExoPlayerFragment, AnalyticsManager playerSettings) {
        baseExoPlayerFragment.analyticsManager = playerSettings;
    }

    public static void setPlaybackController(BaseExoPlayerFragment baseExoPlayerFragment, ExoPlayerManager playbackController) {
        baseExoPlayerFragment.playbackController = playbackController;
    }

    public static void setAnalyticsTracker(BaseExoPlayerFragment baseExoPlayerFragment, FeatureFlagDataSource analyticsTracker) {
        baseExoPlayerFragment.analyticsTracker = analyticsTracker;
    }

    public static void setConfig(BaseExoPlayerFragment baseExoPlayerFragment, ResourceProvider config) {
        baseExoPlayerFragment.config = config;
    }

    public static void setStreamSession(BaseExoPlayerFragment baseExoPlayerFragment, SearchConfig searchConfig) {
        baseExoPlayerFragment.searchConfig = searchConfig;
    }

    // The names SettingsComponent calls, for the same fields.
    public static void setAccountDataSource(BaseExoPlayerFragment baseExoPlayerFragment, AccountDataSource accountDataSource) {
        baseExoPlayerFragment.accountDataSource = accountDataSource;
    }

    public static void setAnalyticsManager(BaseExoPlayerFragment baseExoPlayerFragment, AnalyticsManager analyticsManager) {
        baseExoPlayerFragment.analyticsManager = analyticsManager;
    }

    public static void setFeatureFlagDataSource(BaseExoPlayerFragment baseExoPlayerFragment, FeatureFlagDataSource featureFlagDataSource) {
        baseExoPlayerFragment.analyticsTracker = featureFlagDataSource;
    }

    public static void setResourceProvider(BaseExoPlayerFragment baseExoPlayerFragment, ResourceProvider resourceProvider) {
        baseExoPlayerFragment.config = resourceProvider;
    }

    public static void setSearchConfig(BaseExoPlayerFragment baseExoPlayerFragment, SearchConfig searchConfig) {
        baseExoPlayerFragment.searchConfig = searchConfig;
    }
}
