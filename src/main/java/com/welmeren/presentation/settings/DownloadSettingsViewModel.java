/*
 * Receives its base view model members from the download settings component; the owner passed to
 * inject must be that component, or the cast fails.
 */
package com.welmeren.presentation.settings;

import app.viewmodel.BaseViewModel;
import di.ActivityViewModelOwner;

/**
 * The download settings screen's view model: the settings, feature flags and strings it shows.
 */
public class DownloadSettingsViewModel extends BaseViewModel {

    @Override
    public void inject(ActivityViewModelOwner owner) {
        ((DownloadSettingsComponent) owner).injectViewModel(this);
    }
}
