package androidx.media3.exoplayer.trackselection;

import android.content.Context;

import androidx.media3.exoplayer.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in for media3-exoplayer's DefaultTrackSelector (media3 is not served here): keeps the
 * parameters the app sets (renderers turned off, track overrides).
 */
public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new Parameters(new HashSet<>(), new HashMap<>());

    /**
     * The context goes unused here. Media3's selector takes its default parameters and viewport
     * from it.
     */
    public DefaultTrackSelector(Context context) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public Parameters.Builder buildUponParameters() {
        return new Parameters.Builder(parameters);
    }

    /**
     * Only stores the new parameters here. Media3 also makes the player select tracks again when
     * the parameters change.
     */
    public void setParameters(Parameters.Builder builder) {
        parameters = builder.build();
    }

    public static final class Parameters {
        private final Set<Integer> disabledRenderers;
        private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides;

        Parameters(Set<Integer> disabledRenderers, Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides) {
            this.disabledRenderers = disabledRenderers;
            this.overrides = overrides;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return disabledRenderers.contains(rendererIndex);
        }

        public boolean hasSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            return getSelectionOverride(rendererIndex, groups) != null;
        }

        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            Map<TrackGroupArray, SelectionOverride> forRenderer = overrides.get(rendererIndex);
            return forRenderer == null ? null : forRenderer.get(groups);
        }

        public static final class Builder {
            private final Set<Integer> disabledRenderers;
            private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides = new HashMap<>();

            Builder(Parameters from) {
                disabledRenderers = new HashSet<>(from.disabledRenderers);
                for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> entry : from.overrides.entrySet()) {
                    overrides.put(entry.getKey(), new HashMap<>(entry.getValue()));
                }
            }

            public Builder setRendererDisabled(int rendererIndex, boolean disabled) {
                if (disabled) disabledRenderers.add(rendererIndex);
                else disabledRenderers.remove(rendererIndex);
                return this;
            }

            public Builder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
                overrides.computeIfAbsent(rendererIndex, key -> new HashMap<>()).put(groups, override);
                return this;
            }

            public Builder clearSelectionOverrides(int rendererIndex) {
                overrides.remove(rendererIndex);
                return this;
            }

            public Parameters build() {
                return new Parameters(disabledRenderers, overrides);
            }
        }
    }

    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;
        public final int length;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
            this.length = tracks.length;
        }

        public boolean containsTrack(int track) {
            for (int t : tracks) {
                if (t == track) return true;
            }
            return false;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof SelectionOverride && groupIndex == ((SelectionOverride) other).groupIndex
                    && Arrays.equals(tracks, ((SelectionOverride) other).tracks);
        }

        @Override
        public int hashCode() {
            return Objects.hash(groupIndex, Arrays.hashCode(tracks));
        }
    }
}
