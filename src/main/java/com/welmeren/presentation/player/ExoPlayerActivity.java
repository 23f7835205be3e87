/*
 * Hosts ExoPlayerFragment full screen. start puts the item and the origin into the intent.
 * onCreate builds a bare container and adds the fragment to it with inline set to false. The
 * fragment does its own injection and playback, so the activity only carries the extras.
 */
package com.welmeren.presentation.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import base.BaseActivity;

/**
 * The full-screen player of an item.
 */
public class ExoPlayerActivity extends BaseActivity {
    private static final String EXTRA_VOD = "EXTRA_VOD";
    private static final String ORIGIN = "analyticsOrigin";

    /** Plays the item; origin names the screen it was started from, for analytics. */
    public static void start(Context context, PlaybackItem item, String origin) {
        Intent intent = new Intent(context, ExoPlayerActivity.class)
                .putExtra(EXTRA_VOD, item)
                .putExtra(ORIGIN, origin);
        // Started from a context that is not an activity, the activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void injectDependencies() {
        // The player fragment injects itself.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction finds the container by this id, and the restored fragment goes
        // back into it after recreation.
        container.setId(R.id.exo_player_container);
        setContentView(container);
        // After recreation the fragment manager restores the existing fragment; adding another
        // here would stack a second player.
        if (savedInstanceState == null) {
            // The item must be in the intent; start always puts it there.
            PlaybackItem item = getIntent().getParcelableExtra(EXTRA_VOD);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.exo_player_container, ExoPlayerFragment.newInstance(item, getIntent().getStringExtra(ORIGIN), false))
                    .commit();
        }
    }
}
