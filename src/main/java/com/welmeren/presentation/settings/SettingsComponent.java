/*
 * Builds a settings injector from an AppDependencies object and uses it to fill the injected
 * members of the settings activity, the prefs fragment and the settings view model. builder()
 * returns a Builder, and appComponent must be given a non-null dependencies object before build()
 * is called. The built implementation keeps only that dependencies object. Each injection call
 * asks it again for the members it needs and caches nothing between calls.
 */
package com.welmeren.presentation.settings;

import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import dagger.internal.Preconditions;

import com.welmeren.common.data.models.ClientConfigDataSource;

import dependencies.AppDependencies;

import integrations.CmpManager;

import viewmodel.BaseViewModelInjector_MembersInjector;

public abstract class SettingsComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppDependencies module;

        private Builder() {
        }

        public Builder appComponent(AppDependencies module) {
            // A null module fails at this call, not later at build time.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public SettingsInjector build() {
            // Calling build() before appComponent() throws an IllegalStateException naming
            // AppDependencies.
            Preconditions.checkBuilderRequirement(this.module, AppDependencies.class);
            // Each build() creates a new implementation, but repeated builds from one Builder all
            // share the same dependencies object.
            return new SettingsComponentImpl(this.module);
        }
    }

    // Fills the injected members of each settings-related screen and view model from the app dependencies.
    private static final class SettingsComponentImpl implements SettingsInjector {
        private final AppDependencies appDependencies;

        private SettingsComponentImpl(AppDependencies appDependencies) {
            this.appDependencies = appDependencies;
        }

        @Override
        public void inject(SettingsViewModel prefsViewModel) {
            this.injectPrefsViewModel(prefsViewModel);
        }

        @Override
        public void injectActivity(SettingsActivity settingsActivity) {
            this.injectSettingsActivity(settingsActivity);
        }

        @Override
        public void injectPrefs(PrefsFragment prefsFragment) {
            this.injectPrefsFragment(prefsFragment);
        }

        @Override
        public AppDependencies appComponent() {
            return this.appDependencies;
        }

        private SettingsViewModel injectPrefsViewModel(SettingsViewModel instance) {
            // The view model gets its members through the shared base view model injector, which
            // takes the whole dependencies object rather than individual members.
            BaseViewModelInjector_MembersInjector.injectAll(instance, this.appDependencies);
            return instance;
        }

        /**
         * The settings activity has no injected members of its own; it takes its view model from
         * this component.
         */
        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            return instance;
        }

        /**
         * The prefs fragment receives four members directly, with no base view model members; the
         * consent manager is injected only here.
         */
        private PrefsFragment injectPrefsFragment(PrefsFragment instance) {
            // If a lookup returns null, checkNotNullFromComponent throws and the fragment never
            // holds a null member. Because the four lookups run in order, members set before the
            // failing one stay assigned.
            FeatureFlagDataSource featureFlagDataSource = Preconditions.checkNotNullFromComponent(this.appDependencies.featureFlagDataSource());
            PrefsFragmentInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            SharedPrefDataSource sharedPrefDataSource = Preconditions.checkNotNullFromComponent(this.appDependencies.sharedPrefDataSource());
            PrefsFragmentInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            ClientConfigDataSource clientConfigDataSource = Preconditions.checkNotNullFromComponent(this.appDependencies.clientConfigDataSource());
            PrefsFragmentInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            CmpManager cmpManager = Preconditions.checkNotNullFromComponent(this.appDependencies.cmpManager());
            PrefsFragmentInjector.setCmpManager(instance, cmpManager);
            return instance;
        }
    }
}
