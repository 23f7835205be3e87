/*
 * Produces the live events component in three calls: builder, appComponent, then build, which
 * fails when no AppDependencies was set. The built component keeps that object. Injecting the view
 * model fills its base fields and its live event repository from it.
 */
package com.welmeren.presentation.live;


import dagger.internal.Preconditions;
import dependencies.AppDependencies;
import epg.LiveEventComponent;
import epg.LiveEventViewModel;
import viewmodel.BaseViewModelInjector_MembersInjector;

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
        // A null argument throws here, at once, rather than later at build.
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    public LiveEventComponent build() {
        // Throws when appComponent was never called on this builder.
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
            // The base view model fields are filled first, then the one repository this view model
            // adds.
            BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent);
            // Throws if the application component returns a null repository.
            viewModel.liveEventRepository = Preconditions.checkNotNullFromComponent(appComponent.liveEventRepository());
        }

        @Override
        public AppDependencies appComponent() {
            return appComponent;
        }
    }
}
