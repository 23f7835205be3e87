/*
 * Every member is a default method, so an implementation needs only appComponent();
 * MainActivityInjector builds one as a lambda. Each inject method copies services out of that
 * application component into the target's fields.
 */
package com.welmeren.presentation.main;

import app.rentals.RentalsViewModel;
import base.ActivityComponent;
import cmp.CmpClient;
import config.AuthConfig;
import hc.MyVideosViewModel;
import viewmodel.BaseViewModelInjector_MembersInjector;

/**
 * The main screen's component, which the tabs hosted in MainActivity look up.
 */
public interface MainActivityComponent extends ActivityComponent {
    default void inject(RentalsViewModel viewModel) {
        // Rentals needs only the base view model fields.
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
    }

    default void inject(MainActivity activity) {
        activity.featureFlags = appComponent().featureFlagDataSource();
        activity.analyticsManager = appComponent().analyticsManager();
        // A new CmpClient and a new AuthConfig are made for each injection instead of being taken
        // from the application component.
        activity.cmpClient = new CmpClient();
        activity.clientConfig = appComponent().clientConfigDataSource();
        activity.appConfig = appComponent().appConfig();
        activity.popUpPreferences = appComponent().sharedPrefDataSource();
        activity.subscriptionChecker = new AuthConfig(appComponent().accountDataSource());
    }

    default void inject(MainViewModel viewModel) {
        // The base fields come first, then the three fields MainViewModel adds.
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
        viewModel.sharedPrefs = appComponent().sharedPrefDataSource();
        viewModel.analytics = appComponent().analyticsManager();
        viewModel.apiService = appComponent().apiService();
    }

    default void inject(MyVideosViewModel viewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
    }
}
