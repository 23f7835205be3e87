package com.welmeren.common.presentation.player;

import android.app.Application;

/**
 * Hands live channels to an external player app where the settings ask for one.
 */
public class ExternalPlayerManager {
    private final Application application;

    public ExternalPlayerManager(Application application) {
        this.application = application;
    }
}
