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
        ExoPlayerFragmentInjector.setFeatureFlagDataSource(instance, appComponent.featureFlagDataSource());
        ExoPlayerFragmentInjector.setResourceProvider(instance, appComponent.resourceProvider());
        ExoPlayerFragmentInjector.setExternalPlayerManager(instance, appComponent.externalPlayerManager());
    }

    public void inject(PlayerFragment instance) {
        BaseViewModelInjector_MembersInjector.injectPurchaseRepository(instance, appComponent.purchaseRepository());
        BaseViewModelInjector_MembersInjector.injectEntitlementRepository(instance, appComponent.entitlementRepository());
        BaseViewModelInjector_MembersInjector.injectExternalProductRepository(instance, appComponent.externalProductRepository());
        BaseViewModelInjector_MembersInjector.injectAccountDataSource(instance, appComponent.accountDataSource());
        BaseViewModelInjector_MembersInjector.injectProfileRepository(instance, appComponent.profileRepository());
        BaseViewModelInjector_MembersInjector.injectResourceProvider(instance, appComponent.resourceProvider());
        BaseViewModelInjector_MembersInjector.injectSharedPrefDataSource(instance, appComponent.sharedPrefDataSource());
        BaseViewModelInjector_MembersInjector.injectAuthMethod(instance, appComponent.authMethod());
        BaseViewModelInjector_MembersInjector.injectAuthRepository(instance, appComponent.authRepository());
        BaseViewModelInjector_MembersInjector.injectFeatureFlagDataSource(instance, appComponent.featureFlagDataSource());
        BaseViewModelInjector_MembersInjector.injectAnalyticsManager(instance, appComponent.analyticsManager());
        BaseViewModelInjector_MembersInjector.injectSsDownloadsManager(instance, appComponent.ssDownloadsManager());
        BaseViewModelInjector_MembersInjector.injectHomeRepository(instance, appComponent.homeRepository());
        BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(instance, appComponent.clientConfigDataSource());
        BaseViewModelInjector_MembersInjector.injectYouboraRepository(instance, appComponent.youboraRepository());
        BaseViewModelInjector_MembersInjector.injectShowRepository(instance, appComponent.showRepository());
        BaseViewModelInjector_MembersInjector.injectRentalsRepository(instance, appComponent.rentalsRepository());
        BaseViewModelInjector_MembersInjector.injectStartUpRepository(instance, appComponent.startUpRepository());
        BaseViewModelInjector_MembersInjector.injectStreamRepository(instance, appComponent.streamRepository());
        BaseViewModelInjector_MembersInjector.injectWatchlistDataSource(instance, appComponent.watchlistDataSource());
        PlayerViewModelInjector.setPlaybackController(instance, appComponent.exoPlayerManager());
        PlayerViewModelInjector.setFeatureFlagDataSource(instance, appComponent.featureFlagDataSource());
        PlayerViewModelInjector.setResourceProvider(instance, appComponent.resourceProvider());
        PlayerViewModelInjector.setApiService(instance, appComponent.streamRepository());
        PlayerViewModelInjector.setHomeRepository(instance, appComponent.homeRepository());
        PlayerViewModelInjector.setSessionProvider(instance, new SessionProvider());
    }
}
