package com.welmeren.presentation.settings;

import base.ActivityComponent;

/**
 * Injection entry points for the download settings activity and its view model.
 */
public interface DownloadSettingsComponent extends ActivityComponent {
    void injectDownloadSettingsActivity(DownloadSettingsActivity activity);

    void injectViewModel(DownloadSettingsViewModel viewModel);
}
