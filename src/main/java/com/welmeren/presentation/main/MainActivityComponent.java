package com.welmeren.presentation.main;

import app.rentals.RentalsViewModel;
import base.ActivityComponent;
import viewmodel.BaseViewModelInjector_MembersInjector;

/**
 * The main screen's component, which the tabs hosted in MainActivity look up.
 */
public interface MainActivityComponent extends ActivityComponent {
    default void inject(RentalsViewModel viewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent());
    }
}
