/*
 * Builds a dialog with two track panes over one shared DefaultTrackSelector. Each pane takes its
 * title and empty-state text from the ResourceProvider. It then shows either its track view, bound
 * to the selector at the given index, or the empty text. A negative index marks a pane as empty,
 * and the two panes are decided independently. The close button only dismisses the dialog.
 */
package com.welmeren.common.presentation.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import app.tiles.ResourceProvider;

import x9.Layouts;
import config.StringRes;
import x9.Styles;
import x9.ViewIds;

public class TrackSelectionDialog extends AlertDialog {

    private final DefaultTrackSelector trackSelector;
    private final ResourceProvider strings;
    /**
     * An index of -1 or below means the pane has nothing to show; zero and above are passed to the
     * pane's init.
     */
    private final int primaryIndex;
    private final int secondaryIndex;

    public TrackSelectionDialog(Context context, DefaultTrackSelector trackSelector, ResourceProvider strings,
                                int primaryIndex, int secondaryIndex) {
        super(context, Styles.trackSelectionDialog);
        this.trackSelector = trackSelector;
        this.strings = strings;
        this.primaryIndex = primaryIndex;
        this.secondaryIndex = secondaryIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.trackSelectionDialog);
        TrackSelectionView primary = findViewById(ViewIds.primaryTrackSelection);
        ScrollView primaryScroll = findViewById(ViewIds.primaryTrackScroll);
        TrackSelectionView secondary = findViewById(ViewIds.secondaryTrackSelection);
        ScrollView secondaryScroll = findViewById(ViewIds.secondaryTrackScroll);
        TextView primaryName = findViewById(ViewIds.primaryTrackTitle);
        TextView secondaryName = findViewById(ViewIds.secondaryTrackTitle);
        TextView primaryEmpty = findViewById(ViewIds.primaryTracksEmpty);
        TextView secondaryEmpty = findViewById(ViewIds.secondaryTracksEmpty);

        primaryName.setText(strings.getString(StringRes.primaryTrackTitle));
        secondaryName.setText(strings.getString(StringRes.secondaryTrackTitle));

        primaryEmpty.setText(strings.getString(StringRes.primaryTracksEmpty));
        secondaryEmpty.setText(strings.getString(StringRes.secondaryTracksEmpty));

        // Both panes get the disable option, even a pane that is hidden later.
        primary.setShowDisableOption(true);
        secondary.setShowDisableOption(true);
        // With primaryIndex 1, the scroll is shown, the view is bound with init(trackSelector, 1)
        // and the empty text is hidden. With -1, the scroll and the view are hidden, the empty
        // text is shown and init is never called.
        if (primaryIndex > -1) {
            primaryScroll.setVisibility(View.VISIBLE);
            primary.init(trackSelector, primaryIndex);
            primaryEmpty.setVisibility(View.GONE);
        } else {
            primaryScroll.setVisibility(View.GONE);
            primary.setVisibility(View.GONE);
            primaryEmpty.setVisibility(View.VISIBLE);
        }

        // Same choice as for the primary pane, made on secondaryIndex.
        if (secondaryIndex > -1) {
            secondaryScroll.setVisibility(View.VISIBLE);
            secondary.init(trackSelector, secondaryIndex);
            secondaryEmpty.setVisibility(View.GONE);
        } else {
            secondaryScroll.setVisibility(View.GONE);
            secondary.setVisibility(View.GONE);
            secondaryEmpty.setVisibility(View.VISIBLE);
        }
        // Closing does nothing beyond dismissal.
        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
