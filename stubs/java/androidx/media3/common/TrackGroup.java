package androidx.media3.common;

import java.util.Arrays;

/**
 * Stand-in for media3-common's TrackGroup (media3 is not served here): tracks that carry the same
 * content.
 */
public final class TrackGroup {
    public final int length;
    private final Format[] formats;

    /**
     * An empty formats array is accepted here, whereas media3's TrackGroup rejects it.
     */
    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackGroup && Arrays.equals(formats, ((TrackGroup) other).formats);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(formats);
    }
}
