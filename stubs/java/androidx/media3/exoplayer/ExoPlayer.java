package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/**
 * Stand-in for media3-exoplayer's ExoPlayer (media3 is not served here). The player it builds
 * reads the item's HLS playlist for its tracks, duration and live state, keeps position and
 * play/pause state on a clock, and decodes nothing.
 */
public interface ExoPlayer extends Player {

    final class Builder {
        private final Context context;
        private DefaultTrackSelector trackSelector;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        /**
         * Each call builds a new player here, whereas media3's Builder throws on a second build.
         */
        public ExoPlayer build() {
            return new ExoPlayerImpl(trackSelector != null ? trackSelector : new DefaultTrackSelector(context));
        }
    }
}
