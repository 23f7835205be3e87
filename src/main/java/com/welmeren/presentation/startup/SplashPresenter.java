/*
 * Finishes the shared start-up chain for the splash: once settings arrive it configures login from
 * the feature flags and then signals the auth status, and it reads the minimum app version from
 * the cached settings.
 */
package com.welmeren.presentation.startup;

import com.welmeren.common.data.models.api.SettingsResponse;

import app.startup.StartupPresenter;
import auth.AuthFlow;
import auth.AuthMethod;
import di.ActivityViewModelOwner;

/**
 * The splash's start-up chain.
 */
public class SplashPresenter extends StartupPresenter {

    @Override
    public void inject(ActivityViewModelOwner owner) {
        ((StartUpComponent) owner).inject(this);
    }

    /**
     * The app's auth settings are known once the settings are in.
     */
    @Override
    protected void onSettingsApplied() {
        // Login is configured before the auth status is pushed, so anything reacting to that
        // signal sees the chosen method.
        AuthMethod.setEnabled(AuthFlow.LOGIN.getKey(), getFeatureFlagDataSource().isLoginEnabled());
        // Legacy auth signs in by email against the legacy accounts; otherwise the sign-in service.
        AuthFlow.LOGIN.setAuthMethod(getFeatureFlagDataSource().isLegacyAuthEnabled() ? AuthMethod.EMAIL : AuthMethod.MM_AUTH_V3_WEBVIEW);
        getAuthStatusSubject().onNext(true);
    }

    /**
     * The splash has nothing of its own to redo when the chain completes.
     */
    @Override
    protected void onRetryStartUp() {
    }

    /**
     * The settings' minimum version of the app; none before settings are in.
     */
    @Override
    protected int getMinVersion() {
        SettingsResponse settings = configCache.getSettings();
        // Any missing level gives 0; settings whose update section carries a minimum of 120 give
        // 120.
        if (settings == null || settings.getUpdateApp() == null || settings.getUpdateApp().getMinVersion() == null) return 0;
        return settings.getUpdateApp().getMinVersion();
    }
}
