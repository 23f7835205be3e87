/*
 * Declares what the application-wide component makes available: repositories, data sources, player
 * and download managers, analytics and consent handling, each through a no-argument method. Screen
 * components that depend on this interface get these objects through it rather than building them,
 * so a screen can reach only what is listed here. The application itself is filled through inject.
 */
package dependencies;

import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.presentation.player.ExternalPlayerManager;

import analytics.AnalyticsManager;
import app.tiles.ResourceProvider;
import auth.AuthMethod;
import data.repository.ApiService;
import data.repository.CompetitionsRepository;
import data.repository.AuthRepository;
import data.repository.EntitlementRepository;
import data.repository.ExternalProductRepository;
import data.repository.HomeRepository;
import data.repository.LiveEventRepository;
import data.repository.ProfileRepository;
import data.repository.PurchaseRepository;
import data.repository.RentalsRepository;
import data.repository.SearchConfig;
import data.repository.SeriesRepository;
import data.repository.ShowRepository;
import data.repository.StartUpRepository;
import data.repository.StreamRepository;
import data.repository.WatchlistDataSource;
import data.repository.YouboraRepository;
import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;
import downloads.DownloadController;
import downloads.SsDownloadsManager;
import integrations.CmpManager;
import playback.ExoPlayerManager;
import search.SearchRepository;

/**
 * What the application component hands to the screens' components.
 */
public interface AppDependencies {
    /**
     * Sets the application's injected members, which stay unset until this runs.
     */
    void inject(SSApplication application);

    PurchaseRepository purchaseRepository();

    EntitlementRepository entitlementRepository();

    ExternalProductRepository externalProductRepository();

    AccountDataSource accountDataSource();

    ProfileRepository profileRepository();

    ResourceProvider resourceProvider();

    /**
     * The settings store that DownloadController and UserDataSource are built on.
     */
    SharedPrefDataSource sharedPrefDataSource();

    AuthMethod authMethod();

    AuthRepository authRepository();

    FeatureFlagDataSource featureFlagDataSource();

    AnalyticsManager analyticsManager();

    /**
     * Wraps the DownloadManager that does the offline downloading.
     */
    SsDownloadsManager ssDownloadsManager();

    /** The sections repository, which is the home repository. */
    HomeRepository sectionsRepository();

    /**
     * Returns the same type as sectionsRepository; whether both give one instance is up to the
     * implementation.
     */
    HomeRepository homeRepository();

    ClientConfigDataSource clientConfigDataSource();

    /** The account and app configuration, which AccountDataSource keeps. */
    AccountDataSource appConfig();

    YouboraRepository youboraRepository();

    ShowRepository showRepository();

    SeriesRepository seriesRepository();

    CompetitionsRepository competitionsRepository();

    RentalsRepository rentalsRepository();

    SearchConfig searchConfig();

    StartUpRepository startUpRepository();

    StreamRepository streamRepository();

    WatchlistDataSource watchlistDataSource();

    LiveEventRepository liveEventRepository();

    ApiService apiService();

    ExoPlayerManager exoPlayerManager();

    ExternalPlayerManager externalPlayerManager();

    SearchRepository searchRepository();

    /**
     * It caches the Wi-Fi rule, so code that stores a download setting must call its
     * onSettingsChanged afterwards.
     */
    DownloadController downloadController();

    /** The database's record of the downloaded videos. */
    logging.Logger downloadsDao();

    CmpManager cmpManager();
}
