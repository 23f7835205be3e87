/*
 * Gives the show and series detail pages their dependencies. inject copies each service the
 * activity needs out of the application component, one assignment per field, and must run before
 * the activity reads any of them. appComponent returns that same application component so other
 * injection can draw on it.
 */
package com.welmeren.presentation.details.show

import app.home.cards.BaseShowDetailActivity
import base.ActivityComponent
import dependencies.AppDependencies

/**
 * The component of the show, series and show-more pages: it sets the pages' members from the
 * application component, and their DetailViewModel injects itself from it.
 */
class DetailsComponent(private val appComponent: AppDependencies) : ActivityComponent {

    override fun appComponent(): AppDependencies = appComponent

    /**
     * Each field is filled by asking the application component again. That component decides
     * whether the instance is shared or new.
     */
    fun inject(activity: BaseShowDetailActivity) {
        activity.showRepository = appComponent.showRepository()
        activity.seriesRepository = appComponent.seriesRepository()
        activity.featureFlagDataSource = appComponent.featureFlagDataSource()
        activity.resourceProvider = appComponent.resourceProvider()
        activity.accountDataSource = appComponent.accountDataSource()
        activity.authRepository = appComponent.authRepository()
        activity.externalPlayerManager = appComponent.externalPlayerManager()
        activity.analyticsManager = appComponent.analyticsManager()
        activity.youboraRepository = appComponent.searchConfig()
    }
}
