package com.welmeren.common.auth;

import authview.AuthView;
import authview.AuthViewInjector_MembersInjector;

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
      this.appComponent = bd.b_2.b(appComponent);
      return this;
    }

    /**
     * Each call gives a new component instance; AuthDialog builds one per onCreate.
     */
    public AuthFlowInjector build() {
      bd.b_2.a(appComponent, AppDependencies.class);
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
     * Sets the twenty base fields, asking appComponent for each dependency at call time. A
     * dependency added to the base injector must be added here and in injectAuthFlow.
     */
    private AuthViewModel injectAuthViewModel(AuthViewModel instance) {
      BaseViewModelInjector_MembersInjector.injectPurchaseRepository(instance, bd.b_2.c(appComponent.purchaseRepository()));
      BaseViewModelInjector_MembersInjector.injectEntitlementRepository(instance, bd.b_2.c(appComponent.entitlementRepository()));
      BaseViewModelInjector_MembersInjector.injectExternalProductRepository(instance, bd.b_2.c(appComponent.externalProductRepository()));
      BaseViewModelInjector_MembersInjector.injectAccountDataSource(instance, bd.b_2.c(appComponent.accountDataSource()));
      BaseViewModelInjector_MembersInjector.injectProfileRepository(instance, bd.b_2.c(appComponent.profileRepository()));
      BaseViewModelInjector_MembersInjector.injectResourceProvider(instance, bd.b_2.c(appComponent.resourceProvider()));
      BaseViewModelInjector_MembersInjector.injectSharedPrefDataSource(instance, bd.b_2.c(appComponent.sharedPrefDataSource()));
      BaseViewModelInjector_MembersInjector.injectAuthMethod(instance, bd.b_2.c(appComponent.authMethod()));
      BaseViewModelInjector_MembersInjector.injectAuthRepository(instance, bd.b_2.c(appComponent.authRepository()));
      BaseViewModelInjector_MembersInjector.injectFeatureFlagDataSource(instance, bd.b_2.c(appComponent.featureFlagDataSource()));
      BaseViewModelInjector_MembersInjector.injectAnalyticsManager(instance, bd.b_2.c(appComponent.analyticsManager()));
      BaseViewModelInjector_MembersInjector.injectSsDownloadsManager(instance, bd.b_2.c(appComponent.ssDownloadsManager()));
      BaseViewModelInjector_MembersInjector.injectSectionsRepository(instance, bd.b_2.c(appComponent.sectionsRepository()));
      BaseViewModelInjector_MembersInjector.injectHomeRepository(instance, bd.b_2.c(appComponent.homeRepository()));
      BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(instance, bd.b_2.c(appComponent.clientConfigDataSource()));
      BaseViewModelInjector_MembersInjector.injectAppConfig(instance, bd.b_2.c(appComponent.appConfig()));
      BaseViewModelInjector_MembersInjector.injectYouboraRepository(instance, bd.b_2.c(appComponent.youboraRepository()));
      BaseViewModelInjector_MembersInjector.injectShowRepository(instance, bd.b_2.c(appComponent.showRepository()));
      BaseViewModelInjector_MembersInjector.injectRentalsRepository(instance, bd.b_2.c(appComponent.rentalsRepository()));
      BaseViewModelInjector_MembersInjector.injectSearchConfig(instance, bd.b_2.c(appComponent.searchConfig()));
      return instance;
    }

    /**
     * Same base set as injectAuthViewModel, then AuthView's own accountDataSource.
     */
    private AuthView injectAuthFlow(AuthView instance) {
      BaseViewModelInjector_MembersInjector.injectPurchaseRepository(instance, bd.b_2.c(appComponent.purchaseRepository()));
      BaseViewModelInjector_MembersInjector.injectEntitlementRepository(instance, bd.b_2.c(appComponent.entitlementRepository()));
      BaseViewModelInjector_MembersInjector.injectExternalProductRepository(instance, bd.b_2.c(appComponent.externalProductRepository()));
      BaseViewModelInjector_MembersInjector.injectAccountDataSource(instance, bd.b_2.c(appComponent.accountDataSource()));
      BaseViewModelInjector_MembersInjector.injectProfileRepository(instance, bd.b_2.c(appComponent.profileRepository()));
      BaseViewModelInjector_MembersInjector.injectResourceProvider(instance, bd.b_2.c(appComponent.resourceProvider()));
      BaseViewModelInjector_MembersInjector.injectSharedPrefDataSource(instance, bd.b_2.c(appComponent.sharedPrefDataSource()));
      BaseViewModelInjector_MembersInjector.injectAuthMethod(instance, bd.b_2.c(appComponent.authMethod()));
      BaseViewModelInjector_MembersInjector.injectAuthRepository(instance, bd.b_2.c(appComponent.authRepository()));
      BaseViewModelInjector_MembersInjector.injectFeatureFlagDataSource(instance, bd.b_2.c(appComponent.featureFlagDataSource()));
      BaseViewModelInjector_MembersInjector.injectAnalyticsManager(instance, bd.b_2.c(appComponent.analyticsManager()));
      BaseViewModelInjector_MembersInjector.injectSsDownloadsManager(instance, bd.b_2.c(appComponent.ssDownloadsManager()));
      BaseViewModelInjector_MembersInjector.injectSectionsRepository(instance, bd.b_2.c(appComponent.sectionsRepository()));
      BaseViewModelInjector_MembersInjector.injectHomeRepository(instance, bd.b_2.c(appComponent.homeRepository()));
      BaseViewModelInjector_MembersInjector.injectClientConfigDataSource(instance, bd.b_2.c(appComponent.clientConfigDataSource()));
      BaseViewModelInjector_MembersInjector.injectAppConfig(instance, bd.b_2.c(appComponent.appConfig()));
      BaseViewModelInjector_MembersInjector.injectYouboraRepository(instance, bd.b_2.c(appComponent.youboraRepository()));
      BaseViewModelInjector_MembersInjector.injectShowRepository(instance, bd.b_2.c(appComponent.showRepository()));
      BaseViewModelInjector_MembersInjector.injectRentalsRepository(instance, bd.b_2.c(appComponent.rentalsRepository()));
      BaseViewModelInjector_MembersInjector.injectSearchConfig(instance, bd.b_2.c(appComponent.searchConfig()));
      // AuthView gets accountDataSource through both injectors, each from its own appComponent
      // call.
      AuthViewInjector_MembersInjector.injectAccountDataSource(instance, bd.b_2.c(appComponent.accountDataSource()));
      return instance;
    }
  }
}
