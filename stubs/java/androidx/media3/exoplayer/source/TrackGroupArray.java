package androidx.media3.exoplayer.source;

import androidx.media3.common.TrackGroup;

import java.util.Arrays;

/**
 * Stand-in for media3-exoplayer's TrackGroupArray (media3 is not served here).
 */
public final class TrackGroupArray {
    public final int length;
    private final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        // Stores the caller's array; media3 copies it into an immutable list.
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroup get(int index) {
        return groups[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TrackGroupArray && Arrays.equals(groups, ((TrackGroupArray) other).groups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(groups);
    }
}
