package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for the Google Cast framework, which is not served here. No cast devices can be found,
 * so the cast button is set up hidden.
 */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        // A missing item gives null here, where the Cast framework throws
        // IllegalArgumentException.
        if (item != null) item.setVisible(false);
        return item;
    }
}
