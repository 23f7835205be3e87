/*
 * Assembles the download settings screen's injector from the app-wide dependencies. builder()
 * makes an empty builder, appComponent() must be given a non-null AppDependencies, and build()
 * wraps it in a private component. That component sets the activity's download controller and
 * settings, fills the view model's base members, and hands the same AppDependencies back on
 * request.
 */
package com.welmeren.presentation.settings;

import dagger.internal.Preconditions;
import dependencies.AppDependencies;
import viewmodel.BaseViewModelInjector_MembersInjector;

/**
 * Builds the download settings screen's component. Every dependency comes from the AppDependencies
 * given to the builder, asked for at injection time.
 */
public final class DownloadSettingsComponentFactory {
    private AppDependencies appComponent;

    private DownloadSettingsComponentFactory() {
    }

    public static DownloadSettingsComponentFactory builder() {
        return new DownloadSettingsComponentFactory();
    }

    public DownloadSettingsComponentFactory appComponent(AppDependencies appComponent) {
        // A null argument fails here with a NullPointerException rather than later at injection.
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    public DownloadSettingsComponent build() {
        // Throws IllegalStateException if appComponent() was never called, so an unset builder
        // cannot produce a component.
        Preconditions.checkBuilderRequirement(appComponent, AppDependencies.class);
        return new DownloadSettingsComponentImpl(appComponent);
    }

    private static final class DownloadSettingsComponentImpl implements DownloadSettingsComponent {
        private final AppDependencies appComponent;

        private DownloadSettingsComponentImpl(AppDependencies appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public void injectDownloadSettingsActivity(DownloadSettingsActivity activity) {
            // checkNotNullFromComponent fails at once if the application component returns null
            // for either dependency.
            DownloadSettingsInjector.setDownloadController(activity, Preconditions.checkNotNullFromComponent(appComponent.downloadController()));
            DownloadSettingsInjector.setSettings(activity, Preconditions.checkNotNullFromComponent(appComponent.sharedPrefDataSource()));
        }

        @Override
        public void injectViewModel(DownloadSettingsViewModel viewModel) {
            BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent);
        }

        @Override
        public AppDependencies appComponent() {
            return appComponent;
        }
    }
}
