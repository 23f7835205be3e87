package playback;

import android.content.Context;

import analytics.AnalyticsManager;
import app.tiles.ResourceProvider;
import com.welmeren.common.data.datasources.APIDataSource;
import data.repository.StreamRepository;
import data.repository.YouboraRepository;
import datasource.SharedPrefDataSource;
import tracking.PlaybackTracker;

/**
 * Starts playback of items and queues.
 */
public class ExoPlayerManager {
    private final Context context;
    private final StreamRepository streamRepository;
    private final APIDataSource apiDataSource;
    private final YouboraRepository youboraRepository;
    private final PlaybackTracker playbackTracker;
    private final AnalyticsManager analyticsManager;
    private final SharedPrefDataSource sharedPrefDataSource;
    private final ResourceProvider resourceProvider;
    private final String token;

    public ExoPlayerManager(Context context, StreamRepository streamRepository, APIDataSource apiDataSource, YouboraRepository youboraRepository, PlaybackTracker playbackTracker, AnalyticsManager analyticsManager, SharedPrefDataSource sharedPrefDataSource, ResourceProvider resourceProvider, String token) {
        this.context = context;
        this.streamRepository = streamRepository;
        this.apiDataSource = apiDataSource;
        this.youboraRepository = youboraRepository;
        this.playbackTracker = playbackTracker;
        this.analyticsManager = analyticsManager;
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.resourceProvider = resourceProvider;
        this.token = token;
    }
}
