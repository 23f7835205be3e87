package androidx.media3.exoplayer.trackselection;

import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * Stand-in for media3-exoplayer's MappingTrackSelector (media3 is not served here): the tracks of
 * the current item, per renderer. The stand-in player hands them over once it has read the media.
 */
public abstract class MappingTrackSelector {
    private MappedTrackInfo mappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return mappedTrackInfo;
    }

    /** Stand-in only: what the real selector learns in selectTracks. */
    public final void setMappedTrackInfo(MappedTrackInfo mappedTrackInfo) {
        this.mappedTrackInfo = mappedTrackInfo;
    }

    public static final class MappedTrackInfo {
        private final int[] rendererTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        /**
         * media3's constructor is not public and also takes renderer names, format supports and
         * unmapped track groups.
         */
        public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTypes = rendererTypes;
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }
    }
}
