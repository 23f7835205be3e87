/*
 * Builds SearchComponent objects through a builder that needs an AppDependencies. Each build wraps
 * that same object in a new SearchComponentImpl, which only returns it.
 */
package com.welmeren.presentation.search;

import dagger.internal.Preconditions;
import dependencies.AppDependencies;

/**
 * Builds SearchComponent instances; every dependency comes from the AppDependencies given to the
 * builder.
 */
public final class DaggerSearchComponent {
    private DaggerSearchComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppDependencies appComponent;

        private Builder() {
        }

        public Builder appComponent(AppDependencies appComponent) {
            // Passing null throws at once rather than at build time.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public SearchComponent build() {
            // Throws IllegalStateException when appComponent(...) was never called.
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies.class);
            return new SearchComponentImpl(appComponent);
        }
    }

    private static final class SearchComponentImpl implements SearchComponent {
        private final AppDependencies appComponent;

        /**
         * Nothing is cached: every build makes a new wrapper around the same dependencies.
         */
        private SearchComponentImpl(AppDependencies appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppDependencies appComponent() {
            return appComponent;
        }
    }
}
