/*
 * Static helpers that write a download controller and shared-preference settings straight into a
 * DownloadSettingsActivity's fields, so an injecting component can fill them after the activity is
 * created.
 */
package com.welmeren.presentation.settings;

import datasource.SharedPrefDataSource;

import downloads.DownloadController;

public abstract class DownloadSettingsInjector {
    public static void setDownloadController(DownloadSettingsActivity instance, DownloadController downloadController) {
        instance.downloadController = downloadController;
    }

    public static void setSettings(DownloadSettingsActivity instance, SharedPrefDataSource settings) {
        instance.settings = settings;
    }

    public DownloadSettingsInjector() {
    }
}
