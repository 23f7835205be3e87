/*
 * Started through play, which parcels a PlaybackItem built from a tile; onStartCommand stores its
 * title, description and image, posts a foreground notification and asks the stream repository for
 * the stream, which the service's ExoPlayer then prepares and plays. Player events are reduced to
 * a PlayerState kept in state and pushed to the single listener on Binder. The static controller
 * publishes whether a service instance exists, set true in onCreate and false in onDestroy, and
 * stops the service through an intent.
 */
package com.welmeren.common.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Plays a radio channel in the foreground, away from any screen. The mini-player binds to it for
 * the channel's logo, name and description and for its play/pause state.
 */
public class NewRadioService extends Service {
    private static final String EXTRA_ITEM = "radio_item";
    private static final String NOTIFICATION_CHANNEL = "radio";
    /**
     * One fixed id, so a new channel updates the same notification.
     */
    private static final int NOTIFICATION_ID = 7;

    public enum PlayerState {PAUSED, STOPPED, PLAYING, BUFFERING, ERROR, CASTING}

    /** Stops the radio and tells whether it runs. */
    public static final Controller controller = new Controller();

    private final Binder binder = new Binder();
    private ExoPlayer player;
    private Disposable streamRequest;
    private PlayerState state = PlayerState.STOPPED;
    private String logo;
    private String name;
    private String description;

    /** Plays the radio tile's channel in the service. */
    public static void play(Context context, TileItemUiModel tile) {
        Intent intent = new Intent(context, NewRadioService.class).putExtra(EXTRA_ITEM, PlaybackItem.fromTile(tile));
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Not playing while the player buffers reads as BUFFERING; any other stop,
                // including the end of the stream, reads as PAUSED.
                setState(isPlaying ? PlayerState.PLAYING : player.getPlaybackState() == Player.STATE_BUFFERING ? PlayerState.BUFFERING : PlayerState.PAUSED);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Other playback states are left to onIsPlayingChanged.
                if (playbackState == Player.STATE_BUFFERING) setState(PlayerState.BUFFERING);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                setState(PlayerState.ERROR);
            }
        });
        // Emitted once per instance, so observers of observeRunning see true while it exists.
        controller.running.onNext(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlaybackItem item = intent == null ? null : intent.getParcelableExtra(EXTRA_ITEM);
        // A null intent, or one without an item, leaves the service as it is and asks not to be
        // restarted.
        if (item == null) return START_NOT_STICKY;
        logo = item.getImageUrl();
        name = item.getTitle();
        description = item.getDescription();
        // The system requires startForeground soon after startForegroundService; it also comes
        // before the stream request so the notification appears at once.
        startForeground(NOTIFICATION_ID, notification());
        binder.sendMetadata();
        setState(PlayerState.BUFFERING);
        // Disposing the previous request keeps an older channel's answer from replacing the new
        // one when starts overlap.
        if (streamRequest != null) streamRequest.dispose();
        streamRequest = SSApplication.getAppComponent(this).streamRepository().getStream(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> {
                    player.setMediaItem(MediaItem.fromUri(stream.getUrl()));
                    player.prepare();
                    player.play();
                }, error -> setState(PlayerState.ERROR));
        return START_NOT_STICKY;
    }

    private android.app.Notification notification() {
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists changes nothing, so this runs on every start
            // without effect after the first.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    NOTIFICATION_CHANNEL, getString(R.string.radio_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_radio_notification)
                .setContentTitle(name)
                .setContentText(description)
                .setOngoing(true)
                .build();
    }

    private void setState(PlayerState state) {
        this.state = state;
        // Without a listener the state is still kept, for requestUpdate to send later.
        if (binder.listener != null) binder.listener.onStateChanged(state);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (streamRequest != null) streamRequest.dispose();
        player.release();
        setState(PlayerState.STOPPED);
        controller.running.onNext(false);
        super.onDestroy();
    }

    /** What a bound screen talks to. */
    public class Binder extends android.os.Binder {
        private Listener listener;

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /** Sends the current metadata and state to the listener. */
        public void requestUpdate() {
            sendMetadata();
            // Lets a screen that binds late catch up on the metadata and the state.
            if (listener != null) listener.onStateChanged(state);
        }

        private void sendMetadata() {
            if (listener != null) listener.onMetadataChanged(logo, name, description);
        }

        public void togglePlayback() {
            // Uses playWhenReady rather than isPlaying, so a tap while buffering pauses instead of
            // calling play again.
            if (player.getPlayWhenReady()) player.pause();
            else player.play();
        }

        public interface Listener {
            void onMetadataChanged(String logo, String name, String description);

            void onStateChanged(PlayerState state);
        }
    }

    public static final class Controller {
        /**
         * Starts false and replays the latest value to each new subscriber.
         */
        private final BehaviorSubject<Boolean> running = BehaviorSubject.createDefault(false);

        private Controller() {
        }

        public void stop(Context context) {
            context.stopService(new Intent(context, NewRadioService.class));
        }

        public Observable<Boolean> observeRunning() {
            return running;
        }
    }
}
