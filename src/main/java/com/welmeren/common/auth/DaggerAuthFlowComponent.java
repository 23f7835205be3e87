/*
 * Builds the AuthFlowInjector used by AuthDialog. The builder takes the application-level
 * AppDependencies, and the resulting implementation injects AuthViewModel and AuthView by pulling
 * each dependency from that object when injection runs.
 */
package com.welmeren.common.auth;

import authview.AuthView;
import authview.AuthViewInjector_MembersInjector;

import dagger.internal.Preconditions;

import dependencies.AppDependencies;

import viewmodel.BaseViewModelInjector_MembersInjector;

public abstract class DaggerAuthFlowComponent {

  public static DaggerAuthFlowComponentBuilder builder() {
    return new DaggerAuthFlowComponentBuilder();
  }

  public static final class DaggerAuthFlowComponentBuilder {
    private AppDependencies appComponent;

    private DaggerAuthFlowComponentBuilder() {
    }

    public DaggerAuthFlowComponentBuilder setAppComponent(AppDependencies appComponent) {
      // Rejects null at once instead of waiting for build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AuthFlowInjector build() {
      // Fails when setAppComponent was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppDependencies.class);
      return new DaggerAuthFlowComponentImpl(appComponent);
    }
  }

  private static final class DaggerAuthFlowComponentImpl implements AuthFlowInjector {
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
      injectAuthView(view);
    }

    /**
     * Sets the base fields, asking appComponent for each dependency at call time.
     */
    private AuthViewModel injectAuthViewModel(AuthViewModel instance) {
      BaseViewModelInjector_MembersInjector.injectAll(instance, appComponent);
      return instance;
    }

    private AuthView injectAuthView(AuthView instance) {
      // Views get the base fields plus the account data source, which must not be null.
      BaseViewModelInjector_MembersInjector.injectAll(instance, appComponent);
      AuthViewInjector_MembersInjector.injectAccountDataSource(instance, Preconditions.checkNotNullFromComponent(appComponent.accountDataSource()));
      return instance;
    }
  }
}
