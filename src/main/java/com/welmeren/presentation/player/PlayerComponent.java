/*
 * Sets up the player objects field by field from one AppDependencies, with no generated graph.
 * PlayerFragment.inject casts its owner to this class and calls inject(this), so the owner handed
 * to the view model must be a PlayerComponent. The ExoPlayerFragment path fills the base fields
 * through BaseExoPlayerFragmentInjector, then its own field through ExoPlayerFragmentInjector. The
 * view model path runs the shared base injection and then the player-specific setters.
 */
package com.welmeren.presentation.player;

import com.welmeren.common.presentation.player.BaseExoPlayerFragmentInjector;
import com.welmeren.common.presentation.player.PlayerViewModelInjector;

import data.repository.SessionProvider;
import dependencies.AppDependencies;
import di.ActivityViewModelOwner;
import viewmodel.BaseViewModelInjector_MembersInjector;

/**
 * The player's component: sets the fields of the player fragment and of its view model from the
 * application component.
 */
public final class PlayerComponent implements ActivityViewModelOwner {
    /**
     * Every service except the SessionProvider comes from here, so the player shares the
     * application's single instances.
     */
    private final AppDependencies appComponent;

    public PlayerComponent(AppDependencies appComponent) {
        this.appComponent = appComponent;
    }

    public void inject(ExoPlayerFragment instance) {
        BaseExoPlayerFragmentInjector.setPlaybackController(instance, appComponent.exoPlayerManager());
        BaseExoPlayerFragmentInjector.setAnalyticsManager(instance, appComponent.analyticsManager());
        BaseExoPlayerFragmentInjector.setAccountDataSource(instance, appComponent.accountDataSource());
        BaseExoPlayerFragmentInjector.setFeatureFlagDataSource(instance, appComponent.featureFlagDataSource());
        BaseExoPlayerFragmentInjector.setResourceProvider(instance, appComponent.resourceProvider());
        BaseExoPlayerFragmentInjector.setSearchConfig(instance, appComponent.searchConfig());
        ExoPlayerFragmentInjector.setExternalPlayerManager(instance, appComponent.externalPlayerManager());
    }

    public void inject(PlayerFragment instance) {
        // The base view model fields are set first; the player-specific setters follow.
        BaseViewModelInjector_MembersInjector.injectAll(instance, appComponent);
        PlayerViewModelInjector.setPlaybackController(instance, appComponent.exoPlayerManager());
        PlayerViewModelInjector.setFeatureFlagDataSource(instance, appComponent.featureFlagDataSource());
        PlayerViewModelInjector.setResourceProvider(instance, appComponent.resourceProvider());
        PlayerViewModelInjector.setStreamRepository(instance, appComponent.streamRepository());
        PlayerViewModelInjector.setHomeRepository(instance, appComponent.homeRepository());
        // Unlike the other setters, this one builds a new SessionProvider on every inject call
        // instead of taking one from the application component.
        PlayerViewModelInjector.setSessionProvider(instance, new SessionProvider());
    }
}
