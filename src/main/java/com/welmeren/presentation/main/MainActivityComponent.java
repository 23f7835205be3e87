package com.welmeren.presentation.main;

import app.rentals.RentalsViewModel;
import base.ActivityComponent;

/**
 * The main screen's component, which the tabs hosted in MainActivity look up.
 */
public interface MainActivityComponent extends ActivityComponent {
    void inject(RentalsViewModel viewModel);
}
