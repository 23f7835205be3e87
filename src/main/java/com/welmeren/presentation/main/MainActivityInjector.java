/*
 * Because MainActivityComponent needs only appComponent(), build returns a lambda that hands back
 * the stored dependencies.
 */
package com.welmeren.presentation.main;

import dagger.internal.Preconditions;
import dependencies.AppDependencies;

/**
 * Builds MainActivityComponent instances; every dependency comes from the AppDependencies given
 * to the builder.
 */
public final class MainActivityInjector {
    private MainActivityInjector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppDependencies appComponent;

        private Builder() {
        }

        public Builder appComponent(AppDependencies appComponent) {
            // A null argument throws here, at once.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public MainActivityComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies.class);
            // The value is copied into a local, so the lambda captures it as it is at build; a
            // later appComponent call on the builder leaves an already-built component unchanged.
            AppDependencies dependencies = appComponent;
            return () -> dependencies;
        }
    }
}
