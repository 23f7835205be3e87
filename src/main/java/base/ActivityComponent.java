/*
 * Gives an activity's screens and view models their dependencies, all read from the object
 * appComponent() returns. Every inject overload is a default method, so an implementing component
 * supplies only appComponent(). The view-model overloads first pass the object and appComponent()
 * to BaseViewModelInjector_MembersInjector.injectAll, then set whatever extra that type needs.
 * LiveProgramDetailsFragment is not a view model, so it skips injectAll and has its four members
 * set one at a time through LiveProgramDetailsInjector.
 */
package base;

import app.home.cards.SearchViewModel;
import com.welmeren.presentation.live.LiveProgramDetailsFragment;

import competition.CompetitionSubmitViewModel;
import competition.CompetitionSubmitViewModelInjector;
import dependencies.AppDependencies;
import di.ActivityViewModelOwner;
import epg.LiveProgramDetailsInjector;
import viewmodel.BaseViewModelInjector_MembersInjector;
import viewmodel.ShowViewModel;
import watchlist.WatchlistViewModel;

/**
 * The component of an activity that hosts the app's shared screens: it injects them and their view
 * models from the application component. Screens and view models find it with ComponentLookup.
 */
public interface ActivityComponent extends ActivityViewModelOwner {
    /**
     * The one abstract member. Each inject call reads it once per member it sets, so it must not
     * be null by the time any screen or view model is injected.
     */
    AppDependencies appComponent();

    default void inject(CompetitionSubmitViewModel viewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
        CompetitionSubmitViewModelInjector.setCompetitionsRepository(viewModel, appComponent().competitionsRepository());
    }

    default void inject(LiveProgramDetailsFragment fragment) {
        LiveProgramDetailsInjector.setExternalPlayerManager(fragment, appComponent().externalPlayerManager());
        LiveProgramDetailsInjector.setFeatureFlagDataSource(fragment, appComponent().featureFlagDataSource());
        LiveProgramDetailsInjector.setResourceProvider(fragment, appComponent().resourceProvider());
        LiveProgramDetailsInjector.setAccountDataSource(fragment, appComponent().accountDataSource());
    }

    default void inject(ShowViewModel viewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
    }

    default void inject(SearchViewModel viewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
        viewModel.setSearchRepository(appComponent().searchRepository());
    }

    default void inject(WatchlistViewModel viewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
    }
}
