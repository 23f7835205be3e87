/*
 * Owns one lazily built ExoPlayer with its track selector, the current item and a queue of
 * following items. Each play request stops the player, sets the stream and error LiveData to null
 * and fetches the item's stream from StreamRepository. The answer, observed on the main thread,
 * sets the media, seeks, plays and publishes the stream; a failure goes to error instead. release
 * tears all of this down, and the next getPlayer builds a fresh player.
 */
package playback;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsManager;
import app.tiles.ResourceProvider;
import com.welmeren.common.data.datasources.APIDataSource;
import data.repository.StreamRepository;
import data.repository.YouboraRepository;
import datasource.SharedPrefDataSource;
import tracking.PlaybackTracker;

/**
 * Starts playback of items and queues: fetches each item's stream and plays it on the one player,
 * and keeps the items queued after it. Calls come on the main thread.
 */
public class ExoPlayerManager {
    private final Context context;
    private final StreamRepository streamRepository;
    private final APIDataSource apiDataSource;
    private final YouboraRepository youboraRepository;
    private final PlaybackTracker playbackTracker;
    private final AnalyticsManager analyticsManager;
    private final SharedPrefDataSource sharedPrefDataSource;
    private final ResourceProvider resourceProvider;
    private final String token;
    private final MutableLiveData<PlayerStream> stream = new MutableLiveData<>();
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    /**
     * Items after the current one, in play order; the head is what getNextItem reports.
     */
    private final List<PlaybackItem> queue = new ArrayList<>();
    private DefaultTrackSelector trackSelector;
    private ExoPlayer player;
    private PlaybackItem currentItem;
    /**
     * The pending fetch, kept so that a newer request or release can dispose it; an answer for an
     * older item then never reaches the player.
     */
    private Disposable streamRequest;

    public ExoPlayerManager(Context context, StreamRepository streamRepository, APIDataSource apiDataSource, YouboraRepository youboraRepository, PlaybackTracker playbackTracker, AnalyticsManager analyticsManager, SharedPrefDataSource sharedPrefDataSource, ResourceProvider resourceProvider, String token) {
        this.context = context;
        this.streamRepository = streamRepository;
        this.apiDataSource = apiDataSource;
        this.youboraRepository = youboraRepository;
        this.playbackTracker = playbackTracker;
        this.analyticsManager = analyticsManager;
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.resourceProvider = resourceProvider;
        this.token = token;
    }

    /** The player, made on first use and after release. */
    public Player getPlayer() {
        // Player and track selector are built together and set to null together in release, so
        // trackSelector is set whenever player is.
        if (player == null) {
            trackSelector = new DefaultTrackSelector(context);
            player = new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        }
        return player;
    }

    public DefaultTrackSelector getTrackSelector() {
        // Called for its side effect: it makes sure the selector exists before returning it.
        getPlayer();
        return trackSelector;
    }

    public PlaybackItem getCurrentItem() {
        return currentItem;
    }

    /** The item queued to play next, or null. */
    public PlaybackItem getNextItem() {
        return queue.isEmpty() ? null : queue.get(0);
    }

    /** The stream that plays, once fetched; null while one is being fetched. */
    public MutableLiveData<PlayerStream> getStream() {
        return stream;
    }

    /** Why the last stream could not be fetched; null while one is being fetched. */
    public MutableLiveData<Throwable> getError() {
        return error;
    }

    public void startPlayback(PlaybackItem playbackItem) {
        // A plain start drops any old queue; playFromPosition then has nothing to trim and starts
        // at 0.
        queue.clear();
        playFromPosition(playbackItem, 0);
    }

    public void playWithQueue(PlaybackItem playbackItem, List<PlaybackItem> items) {
        startPlayback(playbackItem);
        // Added after startPlayback because that clears the queue, so items added first would be
        // lost. The fetch answers later, so the queue is filled before playback begins.
        queue.addAll(items);
    }

    /** Plays an item from a position (ms); an item of the queue drops it and those before it. */
    public void playFromPosition(PlaybackItem playbackItem, long startPosition) {
        // Trims the queue up to the requested item. With queue A, B, C and B played, A and B go
        // and C is next. Items with a null id never match, and an item not in the queue leaves it
        // unchanged.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getId() != null && queue.get(i).getId().equals(playbackItem.getId())) {
                queue.subList(0, i + 1).clear();
                break;
            }
        }
        currentItem = playbackItem;
        // Nulls tell observers a fetch is in progress; setValue must run on the main thread.
        stream.setValue(null);
        error.setValue(null);
        if (streamRequest != null) streamRequest.dispose();
        Player player = getPlayer();
        player.stop();
        streamRequest = streamRepository.getStream(playbackItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playerStream -> {
                    player.setMediaItem(MediaItem.fromUri(playerStream.getUrl()));
                    player.prepare();
                    // A position of zero or less plays from the start; otherwise the seek follows
                    // prepare on the new media item.
                    if (startPosition > 0) player.seekTo(startPosition);
                    player.play();
                    stream.setValue(playerStream);
                }, error::setValue);
    }

    /** Stops playback and lets go of the player; the next playback makes a new one. */
    public void release() {
        if (streamRequest != null) streamRequest.dispose();
        if (player != null) player.release();
        player = null;
        trackSelector = null;
        queue.clear();
        currentItem = null;
        stream.setValue(null);
        error.setValue(null);
    }
}
