package app.birthday

import dagger.internal.Preconditions
import dependencies.AppDependencies
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * Builds the birthday form's component from the application component.
 */
class DaggerBirthdayComponent private constructor(private val appComponent: AppDependencies) : BirthdayComponent {

    override fun inject(fragment: BirthdayFragment) {
        fragment.resourceProvider = appComponent.resourceProvider()
    }

    override fun inject(viewModel: BirthdayViewModel) {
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
        viewModel.competitionsRepository = appComponent.competitionsRepository()
    }

    class Builder internal constructor() {
        private var appComponent: AppDependencies? = null

        fun appComponent(appComponent: AppDependencies): Builder = apply {
            this.appComponent = Preconditions.checkNotNull(appComponent)
        }

        fun build(): BirthdayComponent {
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies::class.java)
            return DaggerBirthdayComponent(appComponent!!)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
