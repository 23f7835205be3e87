/*
 * Lets the player component set ExoPlayerFragment's externalPlayerManager field, which the base
 * class's injector cannot reach, writing it straight onto the fragment.
 */
package com.welmeren.presentation.player;

import com.welmeren.common.presentation.player.ExternalPlayerManager;

/**
 * Static setter for the service field of ExoPlayerFragment that BaseExoPlayerFragment lacks.
 */
public abstract class ExoPlayerFragmentInjector {

    public static void setExternalPlayerManager(ExoPlayerFragment exoPlayerFragment, ExternalPlayerManager externalPlayerManager) {
        exoPlayerFragment.externalPlayerManager = externalPlayerManager;
    }
}
