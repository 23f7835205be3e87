/*
 * Holds the collaborators for playback reporting: the context, analytics manager, stored
 * preferences, account source, resource provider and a Logger called downloadsDao. Each field is
 * final and set once by the constructor. A tracker therefore keeps the collaborators it was built
 * with for its whole life.
 */
package tracking;

import android.content.Context;

import analytics.AnalyticsManager;
import app.tiles.ResourceProvider;
import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;
import logging.Logger;

/**
 * Reports what the user plays, including downloaded videos.
 */
public class PlaybackTracker {
    private final Context context;
    private final AnalyticsManager analyticsManager;
    private final SharedPrefDataSource sharedPrefDataSource;
    private final AccountDataSource accountDataSource;
    private final ResourceProvider resourceProvider;
    private final Logger downloadsDao;

    public PlaybackTracker(Context context, AnalyticsManager analyticsManager, SharedPrefDataSource sharedPrefDataSource, AccountDataSource accountDataSource, ResourceProvider resourceProvider, Logger downloadsDao) {
        this.context = context;
        this.analyticsManager = analyticsManager;
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.accountDataSource = accountDataSource;
        this.resourceProvider = resourceProvider;
        this.downloadsDao = downloadsDao;
    }
}
