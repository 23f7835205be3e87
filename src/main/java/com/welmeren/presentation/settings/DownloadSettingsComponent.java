package com.welmeren.presentation.settings;

import base.ActivityComponent;

/**
 * Injection entry points for the download settings activity and its preferences target.
 */
public interface DownloadSettingsComponent extends ActivityComponent {
    void injectDownloadSettingsActivity(DownloadSettingsActivity activity);

    void injectPreferences(DownloadSettingsViewModel target);
}
