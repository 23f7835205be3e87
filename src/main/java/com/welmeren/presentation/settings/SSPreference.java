/*
 * Builds a settings entry in code from plain strings; turning off the reserved icon space lets the
 * title start at the left edge.
 */
package com.welmeren.presentation.settings;

import android.content.Context;

import androidx.preference.Preference;

/**
 * An entry of the settings menu: a title and a summary (hidden when empty), without an icon.
 */
public class SSPreference extends Preference {

    public SSPreference(Context context, String title, String summary) {
        super(context);
        setTitle(title);
        setSummary(summary);
        setIconSpaceReserved(false);
    }
}
