package app.di;

import analytics.AnalyticsManager;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.room.AppDatabase;
import com.welmeren.common.presentation.player.ExternalPlayerManager;

import datasource.AccountDataSource;
import datasource.Preferences;
import datasource.SharedPrefDataSource;

import download.DownloadManager;

import logging.Logger;

import login.AuthFlow;
import login.AuthMethod;

import m3.u_2;

import n3.b_2;

import playback.ExoPlayerManager;

import q3.j_2;

import repository.StreamRepository;
import repository.YouboraRepository;

import session.SessionTracker;

import tracking.PlaybackTracker;

import utils.DeviceUtils;
import utils.NetworkMonitor;
import app.tiles.ResourceProvider;

/**
 * Most providers here build a new object on every call, and several read straight from the stored
 * application instead of an injected Context.
 */
public class AppModule {
    private SSApplication application;

    public AppModule(SSApplication ssApplication) {
        this.application = ssApplication;
    }

    Application provideApplication() {
        return this.application;
    }

    Preferences provideSharedPreferences(Context context) {
        return new Preferences(context);
    }

    ClientConfigDataSource provideClientConfigDataSource(ResourceProvider iCacheManager, SharedPrefDataSource sharedPrefDataSource) {
        return new ClientConfigDataSource(iCacheManager, sharedPrefDataSource);
    }

    AppDatabase createDatabase(Context context) {
        // Migration from schema version 1 to 2 adds the youboraAnalytics column to downloaded_videos.
        return (AppDatabase) u_2.a(context, AppDatabase.class, "stream-database").b(new b_2(1, 2) {
            @Override
            public void a(j_2 database) {
                // No default is given, so rows that existed before the migration hold NULL in
                // youboraAnalytics.
                database.l("ALTER TABLE downloaded_videos ADD youboraAnalytics TEXT;");
            }
        }).d();
    }

    /**
     * Returns the application's build flavor as it is, with nothing added here.
     */
    String getBaseUrl() {
        return this.application.getBuildFlavor();
    }

    /**
     * Returns the application's environment value.
     */
    String getApiToken() {
        return this.application.getEnvironment();
    }

    /**
     * Returns the application's default locale for the given context.
     */
    String getDeviceId(Context context) {
        return this.application.getDefaultLocale(context);
    }

    Context provideAppContext() {
        return this.application.getApplicationContext();
    }

    SessionTracker provideSessionTracker() {
        return new SessionTracker();
    }

    String provideDeviceType(Context context) {
        return DeviceUtils.getDeviceType(context);
    }

    /**
     * Hands out the object returned by the database's logger() accessor, not one built here.
     */
    Logger provideDownloadDao(AppDatabase appDatabase) {
        return appDatabase.logger();
    }

    ExoPlayerManager provideStreamPresenter(Context context, StreamRepository streamRepository, APIDataSource apiDataSource, YouboraRepository youboraRepository, PlaybackTracker youboraAnalyticsRepository, AnalyticsManager youboraAnalytics, SharedPrefDataSource sharedPreferencesDataSource, ResourceProvider iCacheManager, String token) {
        return new ExoPlayerManager(context, streamRepository, apiDataSource, youboraRepository, youboraAnalyticsRepository, youboraAnalytics, sharedPreferencesDataSource, iCacheManager, token);
    }

    ExternalPlayerManager providePlayerPresenter(Application application) {
        return new ExternalPlayerManager(application);
    }

    /**
     * getInstance returns the shared Firebase Analytics instance for the app, not a new one per
     * call.
     */
    FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    DownloadManager provideDownloadManager() {
        // Uses the stored application for both the context and the content resolver, ignoring any
        // injected Context.
        return new DownloadManager(this.application.getApplicationContext(), this.application.getContentResolver());
    }

    /**
     * Always LOGIN, whatever state the app is in.
     */
    AuthFlow provideLoginType() {
        return AuthFlow.LOGIN;
    }

    AuthMethod provideLoginStatus() {
        // Always the auth method of AuthFlow.LOGIN, which keeps it in step with provideLoginType.
        return AuthFlow.LOGIN.getAuthMethod();
    }

    ResourceProvider provideCacheManager(Context context, SharedPrefDataSource sharedPrefDataSource) {
        return new ResourceProvider(context, sharedPrefDataSource);
    }

    PlaybackTracker provideAnalyticsTracker(Context context, AnalyticsManager youboraAnalytics, SharedPrefDataSource sharedPrefDataSource, AccountDataSource accountDataSource, ResourceProvider iCacheManager, Logger downloadsDao) {
        return new PlaybackTracker(context, youboraAnalytics, sharedPrefDataSource, accountDataSource, iCacheManager, downloadsDao);
    }

    NetworkMonitor provideNetworkMonitor(Context context) {
        return new NetworkMonitor(context);
    }

    AnalyticsManager provideYouboraPlugin(Application application, SharedPrefDataSource sharedPrefDataSource) {
        return new AnalyticsManager(application, sharedPrefDataSource);
    }

    Resources provideResources(Context context) {
        return context.getResources();
    }
}
