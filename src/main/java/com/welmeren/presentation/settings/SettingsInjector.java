/*
 * Each inject method fills one kind of settings object; SettingsViewModel reaches it by casting
 * its owner to this interface.
 */
package com.welmeren.presentation.settings;

import base.ActivityComponent;

/**
 * The component of the settings screens (the settings menu and the child lock): it injects the
 * activity, the menu fragment and their view model.
 */
public interface SettingsInjector extends ActivityComponent {
    void inject(SettingsViewModel viewModel);

    void injectActivity(SettingsActivity activity);

    void injectPrefs(PrefsFragment fragment);
}
