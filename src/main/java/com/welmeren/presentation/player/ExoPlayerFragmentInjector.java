package com.welmeren.presentation.player;

import com.welmeren.common.presentation.player.ExternalPlayerManager;

import app.tiles.ResourceProvider;
import datasource.FeatureFlagDataSource;

/**
 * Static setters for the service fields of ExoPlayerFragment.
 */
public abstract class ExoPlayerFragmentInjector {

    public static void setFeatureFlagDataSource(ExoPlayerFragment exoPlayerFragment, FeatureFlagDataSource featureFlagDataSource) {
        exoPlayerFragment.featureFlagDataSource = featureFlagDataSource;
    }

    public static void setResourceProvider(ExoPlayerFragment exoPlayerFragment, ResourceProvider resourceProvider) {
        exoPlayerFragment.resourceProvider = resourceProvider;
    }

    public static void setExternalPlayerManager(ExoPlayerFragment exoPlayerFragment, ExternalPlayerManager externalPlayerManager) {
        exoPlayerFragment.externalPlayerManager = externalPlayerManager;
    }
}
