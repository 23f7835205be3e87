/*
 * Despite its name this is a view model, not a fragment. It injects itself through
 * PlayerComponent, then reacts to each loaded stream by bumping the watched count and starting the
 * stream's background work.
 */
package com.welmeren.presentation.player;

import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.presentation.player.BasePlayerViewModel;

import di.ActivityViewModelOwner;

/**
 * The player's view model (SettingsComponent knows it by this name): the shared player logic of
 * BasePlayerViewModel, started for each stream that comes to play.
 */
public class PlayerFragment extends BasePlayerViewModel {

    @Override
    public void inject(ActivityViewModelOwner owner) {
        ((PlayerComponent) owner).inject(this);
        // Done after the component's setters have run, so appConfig takes the value they put in
        // place.
        appConfig = getAccountDataSource();
    }

    /**
     * Counts the video as watched (for the rate-app prompt), starts the heart-beat of the stream
     * and, for live items, the channels' now/next polling.
     */
    public void onStreamLoaded(PlayerStream playerStream) {
        // Read, add one, write back: a count of 3 becomes 4 for each loaded stream.
        sharedPrefDataSource.setVideosWatchedCount(sharedPrefDataSource.getVideosWatchedCount() + 1);
        // Uses the player of the injected playback controller, so inject must have run before the
        // first stream loads.
        startHeartBeat(playerStream, playbackController.getPlayer());
        if (playerStream.getPlaybackItem().isLive()) {
            startEpgPolling(playerStream);
        }
    }
}
