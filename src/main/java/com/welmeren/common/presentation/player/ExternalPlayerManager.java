/*
 * Builds a view link for a channel from a formatted string resource and starts whichever installed
 * app claims it, in a new task. The given context is used when present, otherwise the application,
 * and a long toast reports when no app can handle the link.
 */
package com.welmeren.common.presentation.player;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tnmarketing.craftsy.R;

import app.tiles.ResourceProvider;

/**
 * Hands live channels to an external player app where the settings ask for one.
 */
public class ExternalPlayerManager {
    private final Application application;

    public ExternalPlayerManager(Application application) {
        this.application = application;
    }

    /**
     * Opens the channel in the external player app through its link (the config's
     * external_player_url, with the channel type and id); says so when no app takes it.
     */
    public void play(Context context, String channelType, String channelId, ResourceProvider resources) {
        Uri link = Uri.parse(resources.getFormattedString(R.string.external_player_url, channelType, channelId));
        // NEW_TASK is needed when the application context starts the activity, since that context
        // is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            (context != null ? context : application).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(application, resources.getLocalisedString(R.string.external_player_missing), Toast.LENGTH_LONG).show();
        }
    }
}
