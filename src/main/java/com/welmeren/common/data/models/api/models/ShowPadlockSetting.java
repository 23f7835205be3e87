/*
 * Two read-only switches, one for signed-in and one for signed-out users; unset fields read false.
 */
package com.welmeren.common.data.models.api.models;

/**
 * When tiles that need a subscription show a padlock.
 */
public class ShowPadlockSetting {
    private boolean whenLoggedIn;
    private boolean whenLoggedOut;

    public boolean getWhenLoggedIn() {
        return whenLoggedIn;
    }

    public boolean getWhenLoggedOut() {
        return whenLoggedOut;
    }
}
