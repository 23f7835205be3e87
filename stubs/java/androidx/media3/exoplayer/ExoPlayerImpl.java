package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in player behind ExoPlayer.Builder (see ExoPlayer). Calls come on the main thread;
 * the playlist is read on a thread of its own.
 */
final class ExoPlayerImpl implements ExoPlayer {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z-]+)=(\"[^\"]*\"|[^,]*)");

    private final DefaultTrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = () -> {
        setState(STATE_ENDED);
        notifyPlaying(true);
    };
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long clockStartMs;
    private long durationMs = C.TIME_UNSET;
    private boolean live;
    private int loadGeneration;

    ExoPlayerImpl(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        boolean wasPlaying = isPlaying();
        this.mediaItem = mediaItem;
        loadGeneration++;
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        trackSelector.setMappedTrackInfo(null);
        handler.removeCallbacks(endOfMedia);
        state = STATE_IDLE;
        notifyPlaying(wasPlaying);
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    @Override
    public void prepare() {
        if (mediaItem == null || state != STATE_IDLE) return;
        setState(STATE_BUFFERING);
        int generation = loadGeneration;
        String uri = mediaItem.localConfiguration.uri.toString();
        new Thread(() -> {
            try {
                String playlist = read(uri);
                handler.post(() -> {
                    if (generation == loadGeneration) onLoaded(playlist);
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (generation != loadGeneration) return;
                    setState(STATE_IDLE);
                    // Every failure, an HTTP error status included, is reported here with
                    // ERROR_CODE_IO_UNSPECIFIED. Media3 gives bad HTTP statuses a code of their
                    // own.
                    PlaybackException error = new PlaybackException("Source error", e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
                    for (Listener listener : listeners) listener.onPlayerError(error);
                });
            }
        }, "stand-in player loader").start();
    }

    private static String read(String uri) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            if (connection.getResponseCode() >= 400) throw new java.io.IOException("HTTP " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Reads the renditions (EXT-X-MEDIA), the segment durations and the end tag of a playlist. */
    private void onLoaded(String playlist) {
        List<TrackGroup> audio = new ArrayList<>();
        List<TrackGroup> text = new ArrayList<>();
        double seconds = 0;
        boolean segments = false;
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-MEDIA:")) {
                Format.Builder format = new Format.Builder();
                String type = "";
                Matcher m = ATTRIBUTE.matcher(line.substring("#EXT-X-MEDIA:".length()));
                while (m.find()) {
                    String value = m.group(2).replace("\"", "");
                    switch (m.group(1)) {
                        case "TYPE": type = value; break;
                        case "NAME": format.setId(value).setLabel(value); break;
                        case "LANGUAGE": format.setLanguage(value); break;
                        default: break;
                    }
                }
                if (type.equals("AUDIO")) audio.add(new TrackGroup(format.build()));
                if (type.equals("SUBTITLES")) text.add(new TrackGroup(format.build()));
            } else if (line.startsWith("#EXTINF:")) {
                segments = true;
                seconds += Double.parseDouble(line.substring("#EXTINF:".length()).split(",")[0]);
            }
        }
        live = !playlist.contains("#EXT-X-ENDLIST");
        // Unlike media3, a master playlist is not followed to its variant playlists. It therefore
        // has no segments here, and its duration stays unset.
        durationMs = segments && !live ? (long) (seconds * 1000) : C.TIME_UNSET;
        // The video renderer always gets an empty group array in this stub, since variant streams
        // are never read. Media3 would map the video tracks.
        trackSelector.setMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(
                new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT},
                new TrackGroupArray[]{new TrackGroupArray(), new TrackGroupArray(audio.toArray(new TrackGroup[0])),
                        new TrackGroupArray(text.toArray(new TrackGroup[0]))}));
        boolean wasPlaying = isPlaying();
        clockStartMs = SystemClock.elapsedRealtime();
        setState(durationMs != C.TIME_UNSET && positionMs >= durationMs ? STATE_ENDED : STATE_READY);
        notifyPlaying(wasPlaying);
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyPlaying(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        boolean wasPlaying = isPlaying();
        this.positionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        clockStartMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED || state == STATE_READY) {
            setState(durationMs != C.TIME_UNSET && this.positionMs >= durationMs ? STATE_ENDED : STATE_READY);
        }
        notifyPlaying(wasPlaying);
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - clockStartMs : 0);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public boolean isCurrentMediaItemLive() {
        return live;
    }

    @Override
    public void stop() {
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        setState(STATE_IDLE);
        notifyPlaying(wasPlaying);
    }

    @Override
    public void release() {
        loadGeneration++;
        handler.removeCallbacks(endOfMedia);
        listeners.clear();
        state = STATE_IDLE;
        playWhenReady = false;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void setState(int newState) {
        if (newState == STATE_ENDED) positionMs = durationMs;
        if (state == newState) return;
        state = newState;
        for (Listener listener : listeners) listener.onPlaybackStateChanged(newState);
    }

    /** Tells the listeners when isPlaying changed, and times the end of the media while playing. */
    private void notifyPlaying(boolean wasPlaying) {
        handler.removeCallbacks(endOfMedia);
        if (isPlaying() && durationMs != C.TIME_UNSET) handler.postDelayed(endOfMedia, durationMs - positionMs);
        if (wasPlaying != isPlaying()) {
            for (Listener listener : listeners) listener.onIsPlayingChanged(isPlaying());
        }
    }
}
