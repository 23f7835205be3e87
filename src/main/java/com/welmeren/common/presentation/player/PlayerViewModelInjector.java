package com.welmeren.common.presentation.player;

import datasource.FeatureFlagDataSource;

import data.repository.HomeRepository;
import data.repository.SessionProvider;
import data.repository.StreamRepository;

import app.tiles.ResourceProvider;

import playback.ExoPlayerManager;

/**
 * Static setters for the package-visible service fields of BasePlayerViewModel. The view model
 * never assigns these itself, so they must be set before playback, polling or heart-beat begin.
 */
public abstract class PlayerViewModelInjector {

    public static void setPlaybackController(BasePlayerViewModel basePlayerViewModel, ExoPlayerManager playbackController) {
        basePlayerViewModel.playbackController = playbackController;
    }

    public static void setAnalyticsTracker(BasePlayerViewModel basePlayerViewModel, FeatureFlagDataSource analyticsTracker) {
        basePlayerViewModel.analyticsTracker = analyticsTracker;
    }

    public static void setApiService(BasePlayerViewModel basePlayerViewModel, StreamRepository apiService) {
        basePlayerViewModel.apiService = apiService;
    }

    public static void setConfig(BasePlayerViewModel basePlayerViewModel, ResourceProvider config) {
        basePlayerViewModel.config = config;
    }

    public static void setEpgService(BasePlayerViewModel basePlayerViewModel, HomeRepository epgService) {
        basePlayerViewModel.epgService = epgService;
    }

    public static void setSessionProvider(BasePlayerViewModel basePlayerViewModel, SessionProvider sessionProvider) {
        basePlayerViewModel.sessionProvider = sessionProvider;
    }

    // The names SettingsComponent calls, for the same fields.
    public static void setFeatureFlagDataSource(BasePlayerViewModel basePlayerViewModel, FeatureFlagDataSource featureFlagDataSource) {
        basePlayerViewModel.analyticsTracker = featureFlagDataSource;
    }

    public static void setResourceProvider(BasePlayerViewModel basePlayerViewModel, ResourceProvider resourceProvider) {
        basePlayerViewModel.config = resourceProvider;
    }

    public static void setHomeRepository(BasePlayerViewModel basePlayerViewModel, HomeRepository homeRepository) {
        basePlayerViewModel.epgService = homeRepository;
    }
}
