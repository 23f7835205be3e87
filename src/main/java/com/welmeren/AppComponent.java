/*
 * Builds an Injector from AppDependencies: builder() gives a builder, setDependencies must receive
 * a non-null value before build(), and build() wraps it in a private implementation that only
 * holds it.
 */
package com.welmeren;

import dagger.internal.Preconditions;
import dependencies.AppDependencies;
import app.ui.resources.Injector;

public abstract class AppComponent {

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        private AppDependencies dependencies;

        private AppComponentBuilder() {
        }


        public Injector build() {
            // Throws if setDependencies was never called, so build() cannot return an
            // implementation without dependencies.
            Preconditions.checkBuilderRequirement(dependencies, AppDependencies.class);
            return new AppComponentImpl(dependencies);
        }

        public AppComponentBuilder setDependencies(AppDependencies appDependencies) {
            this.dependencies = Preconditions.checkNotNull(appDependencies);
            return this;
        }
    }


    private static final class AppComponentImpl implements Injector {
        private final AppDependencies dependencies;

        private AppComponentImpl(AppDependencies appDependenciesParam) {

            this.dependencies = appDependenciesParam;


        }

    }
}
