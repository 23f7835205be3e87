/*
 * PlayerComponent does not use it; a hosting screen implements these three callbacks to follow the
 * inline player.
 */
package com.welmeren.presentation.player;

/**
 * A screen that shows the player inline and hears when it goes full screen, switches channel or
 * is closed.
 */
public interface InlinePlayerListener {
    void onFullscreenChanged(boolean fullscreen);

    void onChannelSelected(String sectionId);

    void onPlayerClosed();
}
