/*
 * Writes the service fields of a BaseExoPlayerFragment from outside the fragment. Each static
 * method takes the fragment and one dependency and stores that dependency in the matching field as
 * it is, with no check and no other side effect. A field keeps its old value until its own setter
 * is called.
 */
package com.welmeren.common.presentation.player;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;

import data.repository.SearchConfig;

import app.tiles.ResourceProvider;

import playback.ExoPlayerManager;

import analytics.AnalyticsManager;

/**
 * Static setters for the service fields of BaseExoPlayerFragment.
 */
public abstract class BaseExoPlayerFragmentInjector {

    /**
     * A null argument is stored like any other value and clears the field.
     */
    public static void setAccountDataSource(BaseExoPlayerFragment baseExoPlayerFragment, AccountDataSource accountDataSource) {
        baseExoPlayerFragment.accountDataSource = accountDataSource;
    }

    public static void setAnalyticsManager(BaseExoPlayerFragment baseExoPlayerFragment, AnalyticsManager analyticsManager) {
        baseExoPlayerFragment.analyticsManager = analyticsManager;
    }

    /**
     * The ExoPlayerManager goes into the field named playbackController, so the fragment sees it
     * under that name.
     */
    public static void setPlaybackController(BaseExoPlayerFragment baseExoPlayerFragment, ExoPlayerManager playbackController) {
        baseExoPlayerFragment.playbackController = playbackController;
    }

    public static void setFeatureFlagDataSource(BaseExoPlayerFragment baseExoPlayerFragment, FeatureFlagDataSource featureFlagDataSource) {
        baseExoPlayerFragment.featureFlagDataSource = featureFlagDataSource;
    }

    public static void setResourceProvider(BaseExoPlayerFragment baseExoPlayerFragment, ResourceProvider resourceProvider) {
        baseExoPlayerFragment.resourceProvider = resourceProvider;
    }

    public static void setSearchConfig(BaseExoPlayerFragment baseExoPlayerFragment, SearchConfig searchConfig) {
        baseExoPlayerFragment.searchConfig = searchConfig;
    }
}
