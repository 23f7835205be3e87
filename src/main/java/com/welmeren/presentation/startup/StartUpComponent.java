/*
 * Acts as the splash's view model owner and injector: inject fills a SplashPresenter first with
 * the base view model members and then with the start-up chain's fields, each asked of the
 * application component at call time.
 */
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
        BaseViewModelInjector_MembersInjector.injectAll(instance, appComponent);
        StartupFieldSetter.setApi(instance, appComponent.apiService());
        StartupFieldSetter.setAuthManager(instance, appComponent.authRepository());
        // configCache receives the account data source, which SplashPresenter.getMinVersion reads
        // the settings from.
        StartupFieldSetter.setConfigCache(instance, appComponent.accountDataSource());
        StartupFieldSetter.setFeatureFlags(instance, appComponent.featureFlagDataSource());
        StartupFieldSetter.setResources(instance, appComponent.resourceProvider());
        StartupFieldSetter.setRepository(instance, appComponent.sharedPrefDataSource());
    }
}
