/*
 * The base of the player screens: subclasses read the shared services from protected fields and
 * set playerViewModel themselves. Both track methods read the track selector's current mapped
 * track info, which is null until tracks are known, and then do nothing. showUpNext keeps at most
 * one countdown at a time. onDestroy always dismisses that countdown, and only then decides
 * whether to stop the heartbeat and release the player.
 */
package com.welmeren.common.presentation.player;

import androidx.fragment.app.Fragment;
import androidx.media3.common.C;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.welmeren.common.presentation.player.model.PlaybackItem;

import analytics.AnalyticsManager;
import app.tiles.ResourceProvider;
import data.repository.SearchConfig;
import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import playback.ExoPlayerManager;

/**
 * What every player screen shares: the services BaseExoPlayerFragmentInjector sets, the audio and
 * subtitle dialog, the up-next countdown, and letting go of the player when the screen goes.
 */
public abstract class BaseExoPlayerFragment extends Fragment {
    protected AccountDataSource accountDataSource;
    protected AnalyticsManager analyticsManager;
    protected ExoPlayerManager playbackController;
    protected FeatureFlagDataSource featureFlagDataSource;
    protected ResourceProvider resourceProvider;
    protected SearchConfig searchConfig;
    /** The screen's player view model, set by the subclass. */
    protected BasePlayerViewModel playerViewModel;
    /**
     * Non-null exactly while a countdown is showing; set back to null on both finish and cancel.
     */
    private CountdownDialog countdownDialog;

    /** The renderer of that type that has tracks, or -1. */
    private static int rendererWithTracks(MappingTrackSelector.MappedTrackInfo info, int trackType) {
        // Returns the first renderer of the type with at least one track group; for example,
        // renderers video, audio with 0 groups and audio with 2 groups give index 2 for audio.
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == trackType && info.getTrackGroups(i).length > 0) return i;
        }
        return -1;
    }

    /** True when the item has subtitles or more than one audio track to choose from. */
    protected boolean hasTracksToSelect() {
        MappingTrackSelector.MappedTrackInfo info = playbackController.getTrackSelector().getCurrentMappedTrackInfo();
        if (info == null) return false;
        int audio = rendererWithTracks(info, C.TRACK_TYPE_AUDIO);
        // Subtitles alone are enough, but audio counts only with two or more groups; for example,
        // one audio group and no text renderer give false.
        return rendererWithTracks(info, C.TRACK_TYPE_TEXT) >= 0 || (audio >= 0 && info.getTrackGroups(audio).length > 1);
    }

    /** Lists the audio and subtitle tracks of the current item; a choice applies at once. */
    protected void showTrackSelection() {
        DefaultTrackSelector trackSelector = playbackController.getTrackSelector();
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) return;
        // Either index may be -1 when that kind of track is absent, and the dialog receives it as
        // is.
        new TrackSelectionDialog(requireContext(), trackSelector, resourceProvider,
                rendererWithTracks(info, C.TRACK_TYPE_AUDIO), rendererWithTracks(info, C.TRACK_TYPE_TEXT)).show();
    }

    /** Counts down to the next item and then plays it; cancelling leaves the player as it is. */
    protected void showUpNext(PlaybackItem next) {
        // Returns while a countdown is already showing, so repeated calls neither stack dialogs
        // nor replace the queued item.
        if (countdownDialog != null) return;
        countdownDialog = new CountdownDialog(requireContext(), resourceProvider, next, new CountdownDialog.Listener() {
            @Override
            public void onFinish() {
                // Cleared before playing, so the next item can schedule its own countdown.
                countdownDialog = null;
                // Plays the queued item from its start, position 0.
                playerViewModel.playFromPosition(next, 0, "");
            }

            @Override
            public void onCancel() {
                countdownDialog = null;
            }
        });
        countdownDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed in every case, so no dialog outlives the screen.
        if (countdownDialog != null) countdownDialog.dismiss();
        // During a configuration change the activity is recreated, and the heartbeat and player
        // are left running; they stop only when the screen is going for good.
        if (!requireActivity().isChangingConfigurations()) {
            playerViewModel.stopHeartBeat();
            playbackController.release();
        }
    }
}
