package com.welmeren.common.auth;

import authview.AuthView;
import authview.AuthViewInjector_MembersInjector;

import dagger.internal.Preconditions;

import dependencies.AppDependencies;

import viewmodel.BaseViewModelInjector_MembersInjector;

/**
 * Builds AuthFlowInjector instances. Every dependency is resolved from the AppDependencies given
 * to the builder, and nothing is cached here.
 */
public abstract class DaggerAuthFlowComponent {

  public static DaggerAuthFlowComponentBuilder builder() {
    return new DaggerAuthFlowComponentBuilder();
  }

  public static final class DaggerAuthFlowComponentBuilder {
    private AppDependencies appComponent;

    private DaggerAuthFlowComponentBuilder() {
    }

    /**
     * Returns the builder for chaining. It has to be called before build, as AuthDialog does.
     */
    public DaggerAuthFlowComponentBuilder setAppComponent(AppDependencies appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Each call gives a new component instance; AuthDialog builds one per onCreate.
     */
    public AuthFlowInjector build() {
      Preconditions.checkBuilderRequirement(appComponent, AppDependencies.class);
      return new DaggerAuthFlowComponentImpl(appComponent);
    }
  }

  /**
   * Its only state is the app component, so injection results depend entirely on what
   * AppDependencies returns.
   */
  private static final class DaggerAuthFlowComponentImpl implements AuthFlowInjector {
    private final DaggerAuthFlowComponentImpl self = this;

    private final AppDependencies appComponent;

    private DaggerAuthFlowComponentImpl(AppDependencies appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    public void injectViewModel(AuthViewModel viewModel) {
      injectAuthViewModel(viewModel);
    }

    @Override
    public void injectView(AuthView view) {
      injectAuthFlow(view);
    }

    /**
     * Sets the base fields, asking appComponent for each dependency at call time. A
     * dependency added to the base injector must be added here and in injectAuthFlow.
     */
    private AuthViewModel injectAuthViewModel(AuthViewModel instance) {
      BaseViewModelInjector_MembersInjector.injectPurchaseRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.purchaseRepository()));
      BaseViewModelInjector_MembersInjector.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.entitlementRepository()));
      BaseViewModelInjector_MembersInjector.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.externalProductRepository()));
      BaseViewModelInjector_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.accountDataSource()));
      BaseViewModelInjector_MembersInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.profileRepository()));
      BaseViewModelInjector_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.resourceProvider()));
      BaseViewModelInjector_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.sharedPrefDataSource()));
      BaseViewModelInjector_MembersInjector.injectAuthMethod(instance, Preconditions.checkNotNullFromComponent(appComponent.authMethod()));
      BaseViewModelInjector_MembersInjector.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.authRepository()));
      BaseViewModelInjector_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.featureFlagDataSource()));
      BaseViewModelInjector_MembersInjector.injectAnalyticsManager(instance, Preconditions.checkNotNullFromComponent(appComponent.analyticsManager()));
      BaseViewModelInjector_MembersInjector.injectSsDownloadsManager(instance, Preconditions.checkNotNullFromComponent(appComponent.ssDownloadsManager()));
      BaseViewModelInjector_MembersInjector.injectSectionsRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.sectionsRepository()));
      BaseViewModelInjector_MembersInjector.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.homeRepository()));
      BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.clientConfigDataSource()));
      BaseViewModelInjector_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
      BaseViewModelInjector_MembersInjector.injectYouboraRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.youboraRepository()));
      BaseViewModelInjector_MembersInjector.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.showRepository()));
      BaseViewModelInjector_MembersInjector.injectRentalsRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.rentalsRepository()));
      BaseViewModelInjector_MembersInjector.injectSearchConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.searchConfig()));
      BaseViewModelInjector_MembersInjector.injectStartUpRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.startUpRepository()));
      BaseViewModelInjector_MembersInjector.injectStreamRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.streamRepository()));
      BaseViewModelInjector_MembersInjector.injectWatchlistDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.watchlistDataSource()));
      return instance;
    }

    /**
     * Same base set as injectAuthViewModel, then AuthView's own accountDataSource.
     */
    private AuthView injectAuthFlow(AuthView instance) {
      BaseViewModelInjector_MembersInjector.injectPurchaseRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.purchaseRepository()));
      BaseViewModelInjector_MembersInjector.injectEntitlementRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.entitlementRepository()));
      BaseViewModelInjector_MembersInjector.injectExternalProductRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.externalProductRepository()));
      BaseViewModelInjector_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.accountDataSource()));
      BaseViewModelInjector_MembersInjector.injectProfileRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.profileRepository()));
      BaseViewModelInjector_MembersInjector.injectResourceProvider(instance, Preconditions.checkNotNullFromComponent(appComponent.resourceProvider()));
      BaseViewModelInjector_MembersInjector.injectSharedPrefDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.sharedPrefDataSource()));
      BaseViewModelInjector_MembersInjector.injectAuthMethod(instance, Preconditions.checkNotNullFromComponent(appComponent.authMethod()));
      BaseViewModelInjector_MembersInjector.injectAuthRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.authRepository()));
      BaseViewModelInjector_MembersInjector.injectFeatureFlagDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.featureFlagDataSource()));
      BaseViewModelInjector_MembersInjector.injectAnalyticsManager(instance, Preconditions.checkNotNullFromComponent(appComponent.analyticsManager()));
      BaseViewModelInjector_MembersInjector.injectSsDownloadsManager(instance, Preconditions.checkNotNullFromComponent(appComponent.ssDownloadsManager()));
      BaseViewModelInjector_MembersInjector.injectSectionsRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.sectionsRepository()));
      BaseViewModelInjector_MembersInjector.injectHomeRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.homeRepository()));
      BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.clientConfigDataSource()));
      BaseViewModelInjector_MembersInjector.injectAppConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.appConfig()));
      BaseViewModelInjector_MembersInjector.injectYouboraRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.youboraRepository()));
      BaseViewModelInjector_MembersInjector.injectShowRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.showRepository()));
      BaseViewModelInjector_MembersInjector.injectRentalsRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.rentalsRepository()));
      BaseViewModelInjector_MembersInjector.injectSearchConfig(instance, Preconditions.checkNotNullFromComponent(appComponent.searchConfig()));
      BaseViewModelInjector_MembersInjector.injectStartUpRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.startUpRepository()));
      BaseViewModelInjector_MembersInjector.injectStreamRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.streamRepository()));
      BaseViewModelInjector_MembersInjector.injectWatchlistDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.watchlistDataSource()));
      // AuthView gets accountDataSource through both injectors, each from its own appComponent
      // call.
      AuthViewInjector_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.accountDataSource()));
      return instance;
    }
  }
}
