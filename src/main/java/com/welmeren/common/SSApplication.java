/*
 * Base application that builds the dependency graph, starts startup services and listens for
 * process-wide lifecycle events. onCreate calls initAppComponent first, because the fields used
 * later (preferences, gaidProvider, analyticsManager, sessionHolder) are only assigned from
 * outside this class. Unless a boolean resource allows overriding, the configured default locale
 * is forced at start and on every configuration change. It makes sure a device id exists, then can
 * fetch the advertising id on an io thread and store it in preferences and analytics. Process stop
 * disposes that work and ends the session's analytics; process destroy clears subscription groups
 * and webview callbacks.
 */
package com.welmeren.common;

import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import data.repository.AuthRepository;
import data.repository.SearchConfig;

import androidx.multidex.MultiDexApplication;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import advertising.AdvertisingIdProvider;
import app.di.AppModule;
import initialization.ApplicationInitializer;
import localization.LocaleHelper;
import monitoring.Monitoring;
import startup.Bootstrap;
import plans.SubscriptionGroups;
import component.AppComponent;
import dependencies.AppDependencies;
import timber.log.Timber;
import webview.WebviewCallbacks;
import res.BooleanRes;
import config.StringRes;
import analytics.AnalyticsManager;

public abstract class SSApplication extends MultiDexApplication implements DefaultLifecycleObserver {
    /**
     * Width and height pairs for common video resolutions; STANDARD_SIZES lists them in ascending
     * width from 1280 to 7680.
     */
    public static Pair SIZE_720P = Pair.create(1280, 720);
    public static Pair SIZE_1080P = Pair.create(1920, 1080);
    public static Pair SIZE_2K = Pair.create(2048, 1080);
    public static Pair SIZE_1440P = Pair.create(2560, 1440);
    public static Pair SIZE_4K = Pair.create(3840, 2160);
    public static Pair SIZE_8K = Pair.create(7680, 4320);
    static List STANDARD_SIZES = Arrays.asList(SIZE_720P, SIZE_1080P, SIZE_2K, SIZE_1440P, SIZE_4K, SIZE_8K);
    public AuthRepository authRepository;
    public SharedPrefDataSource preferences;
    protected AppDependencies appComponent;
    AdvertisingIdProvider gaidProvider;
    FeatureFlagDataSource featureFlags;
    AnalyticsManager analyticsManager;
    SearchConfig sessionHolder;
    private Disposable lifecycleDisposable;
    private Disposable gaidDisposable;

    /**
     * Works from any Context because lookup goes through the application context.
     */
    public static AppDependencies getAppComponent(Context context) {
        return getInstance(context).appComponent;
    }

    public static SSApplication getInstance(Context context) {
        // The cast throws ClassCastException unless the running application is a subclass of this
        // class.
        return (SSApplication) context.getApplicationContext();
    }

    public abstract String getBuildFlavor();

    public abstract String getEnvironment();

    public abstract String getDefaultLocale(Context context);

    public abstract String[] getSupportedLocales(Context context);

    /**
     * Runs on the main thread because of observeOn in onCreate.
     */
    private void saveAdvertisingId(String gaid) {
        preferences.setAdvertisingId(gaid);
        analyticsManager.setAdvertisingId(gaid);
    }

    protected void initAppComponent() {
        // The null check makes repeated calls no-ops, so the graph is built and injected only
        // once.
        if (appComponent == null) {
            appComponent = AppComponent.builder()
                    .appModule(new AppModule(SSApplication.this))
                    .build();
            appComponent.inject(SSApplication.this);
        }
    }

    /**
     * The error is only logged at info level, so the advertising id stays unset for this run.
     */
    private static void logGaidError(Throwable it) {
        Timber.i("Could not get gaid");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // When overriding is allowed, the incoming configuration passes through unchanged.
        if (!getResources().getBoolean(BooleanRes.OVERRIDE_LOCALE)) {
            // The incoming configuration is replaced by the current one with its locale taken from
            // the context that LocaleHelper.wrap returns for the default-locale string.
            newConfig = getResources().getConfiguration();
            newConfig.setLocale(LocaleHelper.wrap(this, getResources().getString(StringRes.DEFAULT_LOCALE)).getResources().getConfiguration().locale);
            getBaseContext().getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        SubscriptionGroups.clear();
        WebviewCallbacks.release();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Null checks cover a stop before any subscription exists; disposing gaidDisposable
        // cancels a lookup still in flight.
        if (lifecycleDisposable != null) lifecycleDisposable.dispose();
        if (gaidDisposable != null) gaidDisposable.dispose();

        // Ends app analytics each time the whole process goes to the background.
        sessionHolder.getSession().getAppAnalytics().end();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppComponent();
        Bootstrap.start(this);
        Monitoring.start(this);
        // Registers with the process-wide owner, so the lifecycle callbacks above follow the whole
        // app rather than one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        if (!getResources().getBoolean(BooleanRes.OVERRIDE_LOCALE)) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(LocaleHelper.wrap(this, getResources().getString(StringRes.DEFAULT_LOCALE)).getResources().getConfiguration().locale);
            // Routes through the override above, which rebuilds the locale and then passes the
            // configuration to super.
            onConfigurationChanged(configuration);
            getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // isEmpty covers both null and "", so an id is generated once and stored, and later
        // launches reuse it.
        if (TextUtils.isEmpty(preferences.getDeviceId())) {
            preferences.setDeviceId(UUID.randomUUID().toString());
        }

        ApplicationInitializer.INSTANCE.init(this);

        if (getResources().getBoolean(BooleanRes.GAID_ENABLED)) {
            // fromCallable defers the provider call to the io scheduler; anything it throws goes
            // to logGaidError instead of crashing.
            gaidDisposable = Observable.fromCallable(gaidProvider::get)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::saveAdvertisingId, SSApplication::logGaidError);
        }
    }
}
