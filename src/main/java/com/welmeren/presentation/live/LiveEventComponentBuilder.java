package com.welmeren.presentation.live;

import com.welmeren.common.presentation.player.ExternalPlayerManager;

import app.viewmodel.BaseViewModel;
import dagger.internal.Preconditions;
import dependencies.AppDependencies;
import epg.LiveEventComponent;
import epg.LiveEventViewModel;
import epg.LiveProgramDetailsInjector;
import viewmodel.BaseViewModelInjector_MembersInjector;
import viewmodel.ShowViewModel;

/**
 * Builds the live screens' component. Every dependency comes from the AppDependencies given to the
 * builder, asked for at injection time.
 */
public final class LiveEventComponentBuilder {
    private AppDependencies appComponent;

    private LiveEventComponentBuilder() {
    }

    public static LiveEventComponentBuilder builder() {
        return new LiveEventComponentBuilder();
    }

    public LiveEventComponentBuilder appComponent(AppDependencies appComponent) {
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    public LiveEventComponent build() {
        Preconditions.checkBuilderRequirement(appComponent, AppDependencies.class);
        return new LiveEventComponentImpl(appComponent);
    }

    private static final class LiveEventComponentImpl implements LiveEventComponent {
        private final AppDependencies appComponent;

        private LiveEventComponentImpl(AppDependencies appComponent) {
            this.appComponent = appComponent;
        }

        /** The activity has no injected fields: it takes its view model from this component. */
        @Override
        public void inject(LiveEventActivity activity) {
        }

        @Override
        public void inject(LiveEventViewModel viewModel) {
            injectBase(viewModel);
            viewModel.liveEventRepository = Preconditions.checkNotNullFromComponent(appComponent.liveEventRepository());
        }

        @Override
        public void inject(ShowViewModel viewModel) {
            injectBase(viewModel);
        }

        @Override
        public void inject(LiveProgramDetailsFragment fragment) {
            ExternalPlayerManager externalPlayerManager = Preconditions.checkNotNullFromComponent(appComponent.externalPlayerManager());
            LiveProgramDetailsInjector.setExternalPlayerManager(fragment, externalPlayerManager);
            LiveProgramDetailsInjector.setFeatureFlagDataSource(fragment, Preconditions.checkNotNullFromComponent(appComponent.featureFlagDataSource()));
            LiveProgramDetailsInjector.setResourceProvider(fragment, Preconditions.checkNotNullFromComponent(appComponent.resourceProvider()));
            LiveProgramDetailsInjector.setAccountDataSource(fragment, Preconditions.checkNotNullFromComponent(appComponent.accountDataSource()));
        }

        private void injectBase(BaseViewModel instance) {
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
            BaseViewModelInjector_MembersInjector.injectSectionsRepository(instance, appComponent.sectionsRepository());
            BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(instance, appComponent.clientConfigDataSource());
            BaseViewModelInjector_MembersInjector.injectAppConfig(instance, appComponent.appConfig());
            BaseViewModelInjector_MembersInjector.injectYouboraRepository(instance, appComponent.youboraRepository());
            BaseViewModelInjector_MembersInjector.injectShowRepository(instance, appComponent.showRepository());
            BaseViewModelInjector_MembersInjector.injectRentalsRepository(instance, appComponent.rentalsRepository());
            BaseViewModelInjector_MembersInjector.injectSearchConfig(instance, appComponent.searchConfig());
            BaseViewModelInjector_MembersInjector.injectStartUpRepository(instance, appComponent.startUpRepository());
            BaseViewModelInjector_MembersInjector.injectStreamRepository(instance, appComponent.streamRepository());
            BaseViewModelInjector_MembersInjector.injectWatchlistDataSource(instance, appComponent.watchlistDataSource());
        }
    }
}
