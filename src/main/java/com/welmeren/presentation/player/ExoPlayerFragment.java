/*
 * Plays one item inside whatever hosts it. onAttach builds a PlayerComponent, injects this
 * fragment and takes the PlayerFragment view model, which also becomes the base class's
 * playerViewModel. onViewCreated wires SsPlayerControls to the controller's player and observes
 * the stream, its errors and the channel tiles. On first creation it starts the item, alone or
 * with its queue. Each stream fills the controls and its ad markers, and player states drive the
 * spinner, the tracks button and the up-next prompt. Hosts learn of full screen, channel changes
 * and closing through InlinePlayerListener, and onDestroyView undoes the view wiring.
 */
package com.welmeren.presentation.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.BaseExoPlayerFragment;
import com.welmeren.common.presentation.player.BasePlayerViewModel;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.List;

import config.StringRes;
import di.ComponentProvider;
import xa.TileItemData;

/**
 * The player: fetches and plays the item's stream, shows it in SsPlayerControls (live or on
 * demand, inline, full screen or vertical), lists the live channels with their marks, offers the
 * audio and subtitle tracks and counts down to the next item of the queue.
 */
public class ExoPlayerFragment extends BaseExoPlayerFragment implements BasePlayerViewModel.PlayerEvents {
    /**
     * These argument keys have the same values as the activity's intent keys but are separate
     * constants.
     */
    private static final String EXTRA_VOD = "EXTRA_VOD";
    private static final String ORIGIN = "analyticsOrigin";
    private static final String INLINE = "inline";
    private static final String VERTICAL = "vertical";

    ExternalPlayerManager externalPlayerManager;
    /**
     * Typed as PlayerFragment, the class requested from ComponentProvider in onAttach.
     */
    private PlayerFragment viewModel;
    private PlaybackItem item;
    private boolean inline;
    private boolean vertical;
    /**
     * Taken from playbackController in onViewCreated. This fragment adds and removes its listener
     * but never releases the player.
     */
    private Player player;
    private SsPlayerControls controls;
    private View progress;
    private TextView errorView;
    private View channelsPanel;
    private LinearLayout channelsList;

    /**
     * A single listener instance, so onDestroyView removes exactly the one that was added.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The spinner shows only while buffering; every other state hides it, and on an error
            // showError takes over.
            progress.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            if (playbackState == Player.STATE_READY) {
                // The tracks are known once the player is ready, so the captions button is set up
                // at this point.
                controls.setCaptionsButtonState(hasTracksToSelect(), v -> showTrackSelection());
            } else if (playbackState == Player.STATE_ENDED && playbackController.getNextItem() != null) {
                showUpNext(playbackController.getNextItem());
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Every player error shows the same generic message, without the error's detail.
            showError(resourceProvider.getLocalisedString(StringRes.errorGeneric));
        }
    };

    public static ExoPlayerFragment newInstance(PlaybackItem item, String origin, boolean inline) {
        // Not vertical unless asked for.
        return newInstance(item, origin, inline, false);
    }

    public static ExoPlayerFragment newInstance(PlaybackItem item, String origin, boolean inline, boolean vertical) {
        ExoPlayerFragment fragment = new ExoPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VOD, item);
        args.putString(ORIGIN, origin);
        args.putBoolean(INLINE, inline);
        args.putBoolean(VERTICAL, vertical);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Injection happens in onAttach, so the injected fields and the view model exist before
        // onCreate and the views use them.
        PlayerComponent component = new PlayerComponent(SSApplication.getAppComponent(context));
        component.inject(this);
        viewModel = ComponentProvider.getViewModel(PlayerFragment.class, component, this);
        // The base class reads playerViewModel; both fields point to the same object.
        playerViewModel = viewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments stay with the fragment, so recreation reads the same item and flags again.
        item = requireArguments().getParcelable(EXTRA_VOD);
        inline = requireArguments().getBoolean(INLINE);
        vertical = requireArguments().getBoolean(VERTICAL);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exo_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controls = view.findViewById(R.id.player_controls);
        progress = view.findViewById(R.id.player_progress);
        errorView = view.findViewById(R.id.player_error);
        channelsPanel = view.findViewById(R.id.player_channels_panel);
        channelsList = view.findViewById(R.id.player_channels);

        controls.setInline(inline);
        // The tablet flag comes from a resource that varies with the device configuration.
        controls.setIsTablet(getResources().getBoolean(R.bool.is_tablet));
        controls.applyLocalizedText(resourceProvider);
        // Inline starts small; any other use starts full screen.
        controls.setFullscreen(!inline);
        // Vertical is only ever switched on here; false leaves the controls' own default.
        if (vertical) controls.setVertical(true);
        player = playbackController.getPlayer();
        // The listener is attached before any stream arrives, so the first state changes are seen.
        player.addListener(playerListener);
        controls.setPlayer(player);
        controls.setFullscreenButtonClickListener(this::onFullscreenChanged);
        controls.setOnCloseClickListener(v -> close());
        controls.setOnOverlayAdClickListener(new OverlayAdEvents());
        // Cleared in onDestroyView, so the view model has no fragment to call back without views.
        viewModel.playerEvents = this;

        // Observed with the view lifecycle, so the callbacks stop when the views go.
        playbackController.getStream().observe(getViewLifecycleOwner(), this::onStream);
        playbackController.getError().observe(getViewLifecycleOwner(), this::onStreamError);
        viewModel.tileItems.observe(getViewLifecycleOwner(), this::showChannels);
        // Skipped after recreation, so a configuration change does not start the item again.
        if (savedInstanceState == null) {
            // An item with an empty queue plays alone; otherwise its queue is handed over with it.
            if (item.getQueue().isEmpty()) viewModel.startPlayback(item);
            else viewModel.playWithQueue(item, item.getQueue());
        }
    }

    private void onStream(PlayerStream stream) {
        // A null stream is treated as one still being fetched: the error is hidden and the spinner
        // shown.
        if (stream == null) {
            errorView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            return;
        }
        PlaybackItem current = stream.getPlaybackItem();
        // Binds the stream's item, which need not be the item this fragment was created with.
        if (current.isLive()) {
            controls.bindLiveItem(current, true);
        } else {
            // Without ad settings an empty settings object is bound, so the controls always
            // receive one.
            AmazonSsaiVodSettings ads = stream.getAmazonSsaiVodSettings() != null ? stream.getAmazonSsaiVodSettings() : new AmazonSsaiVodSettings();
            controls.bindAdItem(current, ads);
            // Markers are added only when the settings ask for them and list cue points; a null
            // visibility flag counts as off.
            if (Boolean.TRUE.equals(ads.getAdsCuePointsVisible()) && ads.getCuePoints() != null) {
                long[] times = new long[ads.getCuePoints().size()];
                // Cue points are multiplied by 1000 into the controls' millisecond times, so 30
                // becomes 30000.
                for (int i = 0; i < times.length; i++) times[i] = ads.getCuePoints().get(i) * 1000;
                // All markers start as not played.
                controls.setExtraAdGroupMarkers(times, new boolean[times.length]);
            }
        }
        // The overlay ad url is passed for live and on-demand streams alike.
        controls.loadOverlayAd(stream.getOverlayAdUrl());
        // The view model is told last, after the controls hold the new item.
        viewModel.onStreamLoaded(stream);
    }

    private void onStreamError(Throwable error) {
        // A null error value is ignored.
        if (error != null) showError(viewModel.extractErrorMessage(error));
    }

    private void showError(String message) {
        progress.setVisibility(View.GONE);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /** The channels now on, each with the programme, and its playing, padlock, free and upgrade marks. */
    private void showChannels(List<TileItemData> tiles) {
        // Rows are rebuilt from scratch on every update, so no stale channel remains.
        channelsList.removeAllViews();
        for (TileItemData tile : tiles) {
            View row = getLayoutInflater().inflate(R.layout.player_channel_item, channelsList, false);
            ((TextView) row.findViewById(R.id.channel_title)).setText(tile.getSection().getTitle());
            ((TextView) row.findViewById(R.id.channel_programme)).setText(tile.getSection().getTiles().get(0).getTitle());
            row.findViewById(R.id.channel_playing).setVisibility(tile.isPlaying() ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.channel_padlock).setVisibility(tile.hasPadlock() ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.channel_free).setVisibility(tile.isFree() ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.channel_upgrade).setVisibility(tile.needsUpgrade() ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> onChannelClicked(tile));
            channelsList.addView(row);
        }
        // The channels button works only when there is at least one channel, and it toggles the
        // panel.
        controls.setLiveChannelsButtonState(!tiles.isEmpty(), v -> channelsPanel.setVisibility(
                channelsPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    /**
     * Plays the chosen channel: in the external player when that is on and the channel has a
     * type, else here once the stream session allows it. A channel that needs a plan upgrade is
     * not played.
     */
    private void onChannelClicked(TileItemData tile) {
        // A channel that needs an upgrade shows a toast and leaves the panel open.
        if (tile.needsUpgrade()) {
            Toast.makeText(requireContext(), resourceProvider.getLocalisedString(R.string.player_channel_needs_upgrade), Toast.LENGTH_LONG).show();
            return;
        }
        channelsPanel.setVisibility(View.GONE);
        TileItemUiModel now = tile.getSection().getTiles().get(0);
        // The external player needs both the flag and a channel type; otherwise the channel plays
        // here.
        if (featureFlagDataSource.isExternalPlayerEnabled() && now.getChannelType() != null) {
            externalPlayerManager.play(requireActivity(), now.getChannelType(), now.getChannelId(), resourceProvider);
            return;
        }
        // An inline host hears of the new channel before the access check starts.
        if (getParentFragment() instanceof InlinePlayerListener) {
            ((InlinePlayerListener) getParentFragment()).onChannelSelected(tile.getSection().getId());
        }
        viewModel.fetchSectionAccess(tile.getSection());
    }

    @Override
    public void onItemChanged() {
        // A new item starts the progress bar afresh.
        controls.resetProgress();
    }

    private void onFullscreenChanged(boolean fullscreen) {
        // The controls switch first, then an inline host can resize around them.
        controls.setFullscreen(fullscreen);
        if (getParentFragment() instanceof InlinePlayerListener) {
            ((InlinePlayerListener) getParentFragment()).onFullscreenChanged(fullscreen);
        }
    }

    private void close() {
        // Closing depends on the host: an inline host is told, a dialog is dismissed, and
        // otherwise the activity finishes.
        Fragment parent = getParentFragment();
        if (parent instanceof InlinePlayerListener) ((InlinePlayerListener) parent).onPlayerClosed();
        else if (parent instanceof DialogFragment) ((DialogFragment) parent).dismiss();
        else requireActivity().finish();
    }

    /** The overlay ad's events; they come from its JavaScript bridge, off the main thread. */
    private class OverlayAdEvents implements SsPlayerControls.OverlayAdListener {
        @Override
        public void onAdClick() {
            // post moves the work onto the main thread, where the view and the player are used.
            controls.post(() -> {
                analyticsManager.trackEvent("player", "overlay_ad_click");
                player.pause();
            });
        }

        @Override
        public void onAdPlay() {
            controls.post(() -> player.play());
        }

        @Override
        public void onPause() {
            controls.post(() -> player.pause());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player outlives this view. Removing the listener, detaching the controls and
        // clearing playerEvents stops it reaching views that are gone.
        player.removeListener(playerListener);
        controls.setPlayer(null);
        viewModel.playerEvents = null;
    }
}
