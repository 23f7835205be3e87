package base;

import competition.CompetitionSubmitViewModel;
import di.ActivityViewModelOwner;

/**
 * A screen's component that the view models and fragments shown in it inject themselves from.
 */
public interface ActivityComponent extends ActivityViewModelOwner {
    void inject(CompetitionSubmitViewModel viewModel);
}
