package com.welmeren.presentation.details.competition

import competition.CompetitionComponent
import competition.CompetitionSubmitViewModel
import competition.CompetitionSubmitViewModelInjector
import dagger.internal.Preconditions
import dependencies.AppDependencies
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * Builds the competition entry screen's component from the application component.
 */
class DaggerCompetitionComponent private constructor(private val appComponent: AppDependencies) : CompetitionComponent {

    /** The entry screen has no members of its own to set; its view model is injected below. */
    override fun inject(activity: CompetitionSubmissionActivity) {
    }

    override fun inject(viewModel: CompetitionSubmitViewModel) {
        BaseViewModelInjector_MembersInjector.injectPurchaseRepository(viewModel, appComponent.purchaseRepository())
        BaseViewModelInjector_MembersInjector.injectEntitlementRepository(viewModel, appComponent.entitlementRepository())
        BaseViewModelInjector_MembersInjector.injectExternalProductRepository(viewModel, appComponent.externalProductRepository())
        BaseViewModelInjector_MembersInjector.injectAccountDataSource(viewModel, appComponent.accountDataSource())
        BaseViewModelInjector_MembersInjector.injectProfileRepository(viewModel, appComponent.profileRepository())
        BaseViewModelInjector_MembersInjector.injectResourceProvider(viewModel, appComponent.resourceProvider())
        BaseViewModelInjector_MembersInjector.injectSharedPrefDataSource(viewModel, appComponent.sharedPrefDataSource())
        BaseViewModelInjector_MembersInjector.injectAuthMethod(viewModel, appComponent.authMethod())
        BaseViewModelInjector_MembersInjector.injectAuthRepository(viewModel, appComponent.authRepository())
        BaseViewModelInjector_MembersInjector.injectFeatureFlagDataSource(viewModel, appComponent.featureFlagDataSource())
        BaseViewModelInjector_MembersInjector.injectAnalyticsManager(viewModel, appComponent.analyticsManager())
        BaseViewModelInjector_MembersInjector.injectSsDownloadsManager(viewModel, appComponent.ssDownloadsManager())
        BaseViewModelInjector_MembersInjector.injectHomeRepository(viewModel, appComponent.homeRepository())
        BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(viewModel, appComponent.clientConfigDataSource())
        BaseViewModelInjector_MembersInjector.injectYouboraRepository(viewModel, appComponent.youboraRepository())
        BaseViewModelInjector_MembersInjector.injectShowRepository(viewModel, appComponent.showRepository())
        BaseViewModelInjector_MembersInjector.injectRentalsRepository(viewModel, appComponent.rentalsRepository())
        BaseViewModelInjector_MembersInjector.injectStartUpRepository(viewModel, appComponent.startUpRepository())
        BaseViewModelInjector_MembersInjector.injectStreamRepository(viewModel, appComponent.streamRepository())
        BaseViewModelInjector_MembersInjector.injectWatchlistDataSource(viewModel, appComponent.watchlistDataSource())
        CompetitionSubmitViewModelInjector.setCompetitionsRepository(viewModel, appComponent.competitionsRepository())
    }

    class Builder internal constructor() {
        private var appComponent: AppDependencies? = null

        fun appComponent(appComponent: AppDependencies): Builder = apply {
            this.appComponent = Preconditions.checkNotNull(appComponent)
        }

        fun build(): CompetitionComponent {
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies::class.java)
            return DaggerCompetitionComponent(appComponent!!)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
