package androidx.media3.common;

/**
 * Stand-in for media3-common's Player (media3 is not served here): the members the app calls.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void setMediaItem(MediaItem mediaItem);

    MediaItem getCurrentMediaItem();

    void prepare();

    void play();

    void pause();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlaying();

    int getPlaybackState();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getContentPosition();

    long getDuration();

    boolean isCurrentMediaItemLive();

    void stop();

    void release();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Has only three callbacks, while media3's Player.Listener declares many more, all as default
     * methods.
     */
    interface Listener {
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }
}
