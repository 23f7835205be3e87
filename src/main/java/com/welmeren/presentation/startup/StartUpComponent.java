package com.welmeren.presentation.startup;

import app.startup.StartupFieldSetter;
import dependencies.AppDependencies;
import di.ActivityViewModelOwner;
import viewmodel.BaseViewModelInjector_MembersInjector;

/**
 * The splash's component: sets the presenter's fields from the application component.
 */
public final class StartUpComponent implements ActivityViewModelOwner {
    private final AppDependencies appComponent;

    public StartUpComponent(AppDependencies appComponent) {
        this.appComponent = appComponent;
    }

    public void inject(SplashPresenter instance) {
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
        StartupFieldSetter.setApi(instance, appComponent.apiService());
        StartupFieldSetter.setAuthManager(instance, appComponent.authRepository());
        StartupFieldSetter.setConfigCache(instance, appComponent.accountDataSource());
        StartupFieldSetter.setFeatureFlags(instance, appComponent.featureFlagDataSource());
        StartupFieldSetter.setResources(instance, appComponent.resourceProvider());
        StartupFieldSetter.setRepository(instance, appComponent.sharedPrefDataSource());
    }
}
