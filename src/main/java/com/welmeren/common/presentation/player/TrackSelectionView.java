/*
 * Reads the selector's current mapped track info for one renderer index and rebuilds its rows from
 * it on every change: init, the off-row flag and each tap all end in updateViews. The rows show
 * which track the selector's parameters choose, and a tap writes new parameters and then redraws
 * from them, so the selector, not the view, holds the choice.
 */
package com.welmeren.common.presentation.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.tnmarketing.craftsy.R;

/**
 * The tracks of one renderer of the player (e.g. its audio or its subtitles), one checkable row
 * each, with an "off" row when asked for. A tap applies the choice to the track selector at once.
 */
public class TrackSelectionView extends LinearLayout {
    private boolean showDisableOption;
    private DefaultTrackSelector trackSelector;
    private int rendererIndex;
    /**
     * Track groups from the last rebuild; select needs the same array to key the override.
     */
    private TrackGroupArray trackGroups;

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateViews();
    }

    public void init(DefaultTrackSelector trackSelector, int rendererIndex) {
        this.trackSelector = trackSelector;
        this.rendererIndex = rendererIndex;
        updateViews();
    }

    private void updateViews() {
        removeAllViews();
        // Until init gives a selector, or while it has no mapped tracks yet, the view stays empty.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (info == null) return;
        trackGroups = info.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        boolean disabled = parameters.getRendererDisabled(rendererIndex);
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(rendererIndex, trackGroups);
        if (showDisableOption) {
            addRow(getContext().getString(R.string.player_track_off), disabled, v -> select(true, null));
        }
        for (int group = 0; group < trackGroups.length; group++) {
            for (int track = 0; track < trackGroups.get(group).length; track++) {
                DefaultTrackSelector.SelectionOverride choice = new DefaultTrackSelector.SelectionOverride(group, track);
                // A disabled renderer checks no track row. With no override the first track of the
                // first group is shown as chosen; otherwise only the override's row is checked.
                // Example: two groups of two tracks with override (1, 0) check the third track
                // row.
                boolean checked = !disabled && (override == null ? group == 0 && track == 0 : choice.equals(override));
                // Each row's lambda keeps its own choice object from this iteration.
                addRow(label(trackGroups.get(group).getFormat(track), group, track), checked, v -> select(false, choice));
            }
        }
    }

    private String label(Format format, int group, int track) {
        // Label first, then language, then a numbered fallback.
        if (format.label != null) return format.label;
        if (format.language != null) return format.language;
        return getContext().getString(R.string.player_track_unknown, group + track + 1);
    }

    private void addRow(String text, boolean checked, OnClickListener onClick) {
        CheckedTextView row = new CheckedTextView(getContext());
        TypedValue mark = new TypedValue();
        // Resolves the theme's single-choice indicator so the rows look like radio buttons.
        getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, mark, true);
        row.setCheckMarkDrawable(mark.resourceId);
        row.setText(text);
        row.setChecked(checked);
        row.setFocusable(true);
        row.setOnClickListener(onClick);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void select(boolean disable, DefaultTrackSelector.SelectionOverride override) {
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters()
                .setRendererDisabled(rendererIndex, disable)
                .clearSelectionOverrides(rendererIndex);
        if (override != null) builder.setSelectionOverride(rendererIndex, trackGroups, override);
        trackSelector.setParameters(builder);
        updateViews();
    }
}
