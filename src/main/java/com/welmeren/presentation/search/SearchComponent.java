/*
 * Gives the search screens their fields by reading each service from appComponent(), which the
 * built component takes from its builder.
 */
package com.welmeren.presentation.search;

import base.ActivityComponent;

/**
 * The search screen's component: it injects the screen and its results, and its view models
 * inject themselves from it.
 */
public interface SearchComponent extends ActivityComponent {
    /**
     * The activity needs no fields, so this does nothing.
     */
    default void inject(SearchActivity activity) {
    }

    /**
     * Each service is fetched again on every inject call rather than held by the component.
     */
    default void inject(SearchFragment fragment) {
        fragment.showRepository = appComponent().showRepository();
        fragment.seriesRepository = appComponent().seriesRepository();
        fragment.accountDataSource = appComponent().accountDataSource();
        fragment.authRepository = appComponent().authRepository();
        fragment.analyticsManager = appComponent().analyticsManager();
        fragment.resourceProvider = appComponent().resourceProvider();
        fragment.externalPlayerManager = appComponent().externalPlayerManager();
        fragment.featureFlags = appComponent().featureFlagDataSource();
    }
}
