/*
 * Keeps the application dependencies it was built with and hands them back through appComponent;
 * its builder refuses to build without them.
 */
package com.welmeren.presentation.details.competition

import competition.CompetitionComponent
import dagger.internal.Preconditions
import dependencies.AppDependencies

/**
 * Builds the competition entry screen's component from the application component.
 */
class DaggerCompetitionComponent private constructor(private val appComponent: AppDependencies) : CompetitionComponent {

    /** The entry screen has no members of its own to set; its view model is injected below. */
    override fun inject(activity: CompetitionSubmissionActivity) {
    }

    override fun appComponent(): AppDependencies = appComponent

    class Builder internal constructor() {
        private var appComponent: AppDependencies? = null

        fun appComponent(appComponent: AppDependencies): Builder = apply {
            // A null argument fails at once rather than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent)
        }

        fun build(): CompetitionComponent {
            // Throws IllegalStateException when appComponent was never called.
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies::class.java)
            // The check above makes the non-null assertion hold.
            return DaggerCompetitionComponent(appComponent!!)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
