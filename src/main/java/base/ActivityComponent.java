package base;

import com.welmeren.presentation.live.LiveProgramDetailsFragment;

import di.ActivityViewModelOwner;
import viewmodel.ShowViewModel;

/**
 * The component of an activity that hosts the app's shared screens: it injects them and their view
 * models. Screens find it with ComponentLookup.
 */
public interface ActivityComponent extends ActivityViewModelOwner {
    void inject(LiveProgramDetailsFragment fragment);

    void inject(ShowViewModel viewModel);
}
