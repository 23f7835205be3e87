/*
 * Gets its members from SettingsInjector and reads the running app's version from the package
 * manager for display.
 */
package com.welmeren.presentation.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import app.tiles.ClientUtils;
import app.viewmodel.BaseViewModel;
import di.ActivityViewModelOwner;

/**
 * The settings menu's view model: the app's settings, feature flags and start-up file, and the
 * installed version for the version entry.
 */
public class SettingsViewModel extends BaseViewModel {

    @Override
    public void inject(ActivityViewModelOwner owner) {
        ((SettingsInjector) owner).inject(this);
    }

    /** The installed version's name, e.g. "1.0". */
    public String getVersionName() {
        Context context = getResourceProvider().getContext();
        try {
            // The app looks up its own package with no extra flags; the catch gives callers an
            // empty name instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVersionCode() {
        // The code is read through ClientUtils from the same context as the name.
        return ClientUtils.getVersionCode(getResourceProvider().getContext());
    }
}
