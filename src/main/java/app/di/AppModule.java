/*
 * Supplies the app's services and configuration values. Most methods either build a new object
 * from their parameters or read a value from the SSApplication given at construction. The held
 * application backs provideApplication, provideAppContext, provideDownloadManager, and the flavor,
 * environment and locale getters. The remaining methods use only their parameters or fixed
 * constants. The module caches no result, so any sharing of instances must come from its callers.
 */
package app.di;

import analytics.AnalyticsManager;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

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

import auth.AuthFlow;
import auth.AuthMethod;

import playback.ExoPlayerManager;

import data.repository.StreamRepository;
import data.repository.YouboraRepository;

import session.SessionTracker;

import tracking.PlaybackTracker;

import utils.DeviceUtils;
import utils.NetworkMonitor;
import app.tiles.ResourceProvider;

public class AppModule {
    /**
     * Assigned only in the constructor, and it is the only state the module keeps.
     */
    private SSApplication application;

    public AppModule(SSApplication ssApplication) {
        this.application = ssApplication;
    }

    /**
     * Returns the held SSApplication typed as its Application superclass, which is the same object
     * passed to the constructor.
     */
    public Application provideApplication() {
        return this.application;
    }

    /**
     * Builds a new Preferences on each call, bound to whichever Context is passed in.
     */
    public Preferences provideSharedPreferences(Context context) {
        return new Preferences(context);
    }

    public ClientConfigDataSource provideClientConfigDataSource(ResourceProvider resourceProvider, SharedPrefDataSource sharedPrefDataSource) {
        return new ClientConfigDataSource(resourceProvider, sharedPrefDataSource);
    }

    /**
     * Each call builds a separate AppDatabase on the file named stream-database. The migration
     * lets Room carry an existing version-1 file to version 2 without dropping rows.
     */
    public AppDatabase createDatabase(Context context) {
        // Migration from schema version 1 to 2 adds the youboraAnalytics column to downloaded_videos.
        return (AppDatabase) Room.databaseBuilder(context, AppDatabase.class, "stream-database").addMigrations(new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // The added column is nullable TEXT with no default, so rows already present get
                // NULL for youboraAnalytics.
                database.execSQL("ALTER TABLE downloaded_videos ADD youboraAnalytics TEXT;");
            }
        }).build();
    }

    public String getBuildFlavor() {
        return this.application.getBuildFlavor();
    }

    public String getEnvironment() {
        return this.application.getEnvironment();
    }

    public String getDefaultLocale(Context context) {
        return this.application.getDefaultLocale(context);
    }

    /**
     * Returns the application context rather than the application object. That context lives as
     * long as the process.
     */
    public Context provideAppContext() {
        return this.application.getApplicationContext();
    }

    public SessionTracker provideSessionTracker() {
        return new SessionTracker();
    }

    public String provideDeviceType(Context context) {
        return DeviceUtils.getDeviceType(context);
    }

    /**
     * Returns the Logger from appDatabase.logger(). providePlaybackTracker takes a Logger of this
     * kind as its downloadsDao argument.
     */
    public Logger provideDownloadDao(AppDatabase appDatabase) {
        return appDatabase.logger();
    }

    /**
     * Forwards all nine arguments in their given order to the ExoPlayerManager constructor and
     * makes a new manager on every call.
     */
    public ExoPlayerManager provideExoPlayerManager(Context context, StreamRepository streamRepository, APIDataSource apiDataSource, YouboraRepository youboraRepository, PlaybackTracker playbackTracker, AnalyticsManager analyticsManager, SharedPrefDataSource sharedPrefDataSource, ResourceProvider resourceProvider, String token) {
        return new ExoPlayerManager(context, streamRepository, apiDataSource, youboraRepository, playbackTracker, analyticsManager, sharedPrefDataSource, resourceProvider, token);
    }

    public ExternalPlayerManager provideExternalPlayerManager(Application application) {
        return new ExternalPlayerManager(application);
    }

    /**
     * FirebaseAnalytics.getInstance returns the library's shared instance, so repeated calls give
     * the same object.
     */
    public FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Takes both the context and the ContentResolver from the held application instead of an
     * injected Context, so it needs no parameters.
     */
    public DownloadManager provideDownloadManager() {
        return new DownloadManager(this.application.getApplicationContext(), this.application.getContentResolver());
    }

    /**
     * Fixed value: every caller receives AuthFlow.LOGIN, whatever the app's state.
     */
    public AuthFlow provideAuthFlow() {
        return AuthFlow.LOGIN;
    }

    public AuthMethod provideAuthMethod() {
        // Always the auth method of AuthFlow.LOGIN, which keeps it in step with provideAuthFlow.
        return AuthFlow.LOGIN.getAuthMethod();
    }

    public ResourceProvider provideResourceProvider(Context context, SharedPrefDataSource sharedPrefDataSource) {
        return new ResourceProvider(context, sharedPrefDataSource);
    }

    public PlaybackTracker providePlaybackTracker(Context context, AnalyticsManager analyticsManager, SharedPrefDataSource sharedPrefDataSource, AccountDataSource accountDataSource, ResourceProvider resourceProvider, Logger downloadsDao) {
        return new PlaybackTracker(context, analyticsManager, sharedPrefDataSource, accountDataSource, resourceProvider, downloadsDao);
    }

    public NetworkMonitor provideNetworkMonitor(Context context) {
        return new NetworkMonitor(context);
    }

    public AnalyticsManager provideAnalyticsManager(Application application, SharedPrefDataSource sharedPrefDataSource) {
        return new AnalyticsManager(application, sharedPrefDataSource);
    }

    /**
     * Reads Resources from the Context it is given, not from the held application.
     */
    public Resources provideResources(Context context) {
        return context.getResources();
    }
}
