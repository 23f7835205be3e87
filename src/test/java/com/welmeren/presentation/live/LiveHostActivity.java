/*
 * Hosts the live screens in tests and hands them the live component they look up through
 * ComponentLookup.HasActivityComponent. The component is built from the app component on first
 * request and reused afterwards.
 */
package com.welmeren.presentation.live;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;

import di.ComponentLookup;
import epg.LiveEventComponent;

/**
 * Plays the part of an activity that hosts the live screens (the events list, the programme pane)
 * with the live component, as the app's main screen will.
 */
public class LiveHostActivity extends AppCompatActivity implements ComponentLookup.HasActivityComponent {
    private LiveEventComponent component;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that views inflated from then on use the app theme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object getActivityComponent() {
        if (component == null) {
            // Built lazily and cached, so every fragment in this activity gets the same component
            // instance.
            component = LiveEventComponentBuilder.builder().appComponent(SSApplication.getAppComponent(this)).build();
        }
        return component;
    }
}
