/*
 * Two read-only switches, one per sign-in state; a field left unset keeps Java's default, false.
 */
package com.welmeren.common.data.models.api.models;

/**
 * When free tiles show a free tag.
 */
public class ShowFreeTagSetting {
    private boolean whenLoggedIn;
    private boolean whenLoggedOut;

    public boolean getWhenLoggedIn() {
        return whenLoggedIn;
    }

    public boolean getWhenLoggedOut() {
        return whenLoggedOut;
    }
}
