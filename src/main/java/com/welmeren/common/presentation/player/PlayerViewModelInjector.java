/*
 * Writes dependencies into BasePlayerViewModel's package and public fields from outside the view
 * model, one static method per field. Each method stores its argument unchanged. appConfig and
 * playerEvents have no setter here.
 */
package com.welmeren.common.presentation.player;

import datasource.FeatureFlagDataSource;

import data.repository.HomeRepository;
import data.repository.SessionProvider;
import data.repository.StreamRepository;

import app.tiles.ResourceProvider;

import playback.ExoPlayerManager;

public abstract class PlayerViewModelInjector {

    public static void setPlaybackController(BasePlayerViewModel basePlayerViewModel, ExoPlayerManager playbackController) {
        basePlayerViewModel.playbackController = playbackController;
    }

    public static void setFeatureFlagDataSource(BasePlayerViewModel basePlayerViewModel, FeatureFlagDataSource featureFlagDataSource) {
        basePlayerViewModel.featureFlagDataSource = featureFlagDataSource;
    }

    /**
     * startHeartBeat, stopHeartBeat and fetchSectionAccess all call this repository, so it must be
     * set before they run.
     */
    public static void setStreamRepository(BasePlayerViewModel basePlayerViewModel, StreamRepository streamRepository) {
        basePlayerViewModel.streamRepository = streamRepository;
    }

    public static void setResourceProvider(BasePlayerViewModel basePlayerViewModel, ResourceProvider resourceProvider) {
        basePlayerViewModel.resourceProvider = resourceProvider;
    }

    public static void setHomeRepository(BasePlayerViewModel basePlayerViewModel, HomeRepository homeRepository) {
        basePlayerViewModel.homeRepository = homeRepository;
    }

    public static void setSessionProvider(BasePlayerViewModel basePlayerViewModel, SessionProvider sessionProvider) {
        basePlayerViewModel.sessionProvider = sessionProvider;
    }
}
