package base;

import app.home.cards.SearchViewModel;
import di.ActivityViewModelOwner;
import watchlist.WatchlistViewModel;

/**
 * The component of an activity whose screens share view models across activities: each screen
 * looks it up from its activity and the view models inject themselves from it.
 */
public interface ActivityComponent extends ActivityViewModelOwner {
    void inject(SearchViewModel viewModel);

    void inject(WatchlistViewModel viewModel);
}
