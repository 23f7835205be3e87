package app.di;

import analytics.AnalyticsManager;

import bd.b_2;

import ce.a_2;

import com.welmeren.common.data.datasources.StreamDataSource;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import download.DownloadManager;

import repository.StreamRepository;
import repository.YouboraRepository;

import app.tiles.ResourceProvider;

/**
 * Supplies a StreamRepository built by RepositoryModule from eight injected providers. The fields,
 * constructor, create and get() all rely on one positional order, and changing one of them without
 * the others shifts values into the wrong slots.
 */
public final class StreamRepositoryFactory implements a_2 {
    private final RepositoryModule module;
    private final a_2 streamDataSourceProvider;
    private final a_2 resourceProviderProvider;
    private final a_2 featureFlagProvider;
    private final a_2 accountProvider;
    private final a_2 youboraRepositoryProvider;
    private final a_2 analyticsProvider;
    private final a_2 sharedPrefProvider;
    private final a_2 downloadManagerProvider;

    /**
     * Every parameter after the module is an untyped a_2, so the compiler cannot catch two swapped
     * providers; the mismatch shows up only as a ClassCastException in get().
     */
    public StreamRepositoryFactory(RepositoryModule repositoryModule, a_2 streamDataSourceProvider, a_2 resourceProviderProvider, a_2 featureFlagProvider, a_2 accountProvider, a_2 youboraRepositoryProvider, a_2 analyticsProvider, a_2 sharedPrefProvider, a_2 downloadManagerProvider) {
        this.module = repositoryModule;
        this.streamDataSourceProvider = streamDataSourceProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.accountProvider = accountProvider;
        this.youboraRepositoryProvider = youboraRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.sharedPrefProvider = sharedPrefProvider;
        this.downloadManagerProvider = downloadManagerProvider;
    }

    public static StreamRepositoryFactory create(RepositoryModule repositoryModule, a_2 streamDataSourceProvider, a_2 resourceProviderProvider, a_2 featureFlagProvider, a_2 accountProvider, a_2 youboraRepositoryProvider, a_2 analyticsProvider, a_2 sharedPrefProvider, a_2 downloadManagerProvider) {
        return new StreamRepositoryFactory(repositoryModule, streamDataSourceProvider, resourceProviderProvider, featureFlagProvider, accountProvider, youboraRepositoryProvider, analyticsProvider, sharedPrefProvider, downloadManagerProvider);
    }

    public static StreamRepository provideStreamRepository(RepositoryModule repositoryModule, StreamDataSource streamDataSource, ResourceProvider iCacheManager, FeatureFlagDataSource featureFlagDataSource, AccountDataSource accountDataSource, YouboraRepository youboraRepository, AnalyticsManager youboraAnalytics, SharedPrefDataSource sharedPreferencesDataSource, DownloadManager downloadManager) {
        return (StreamRepository) b_2.d(repositoryModule.provideStreamRepository(streamDataSource, iCacheManager, featureFlagDataSource, accountDataSource, youboraRepository, youboraAnalytics, sharedPreferencesDataSource, downloadManager));
    }

    @Override
    public StreamRepository get() {
        // Providers are asked left to right, once each per call; an exception from any of them
        // stops the build before the module is called.
        return provideStreamRepository(this.module, (StreamDataSource) this.streamDataSourceProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (FeatureFlagDataSource) this.featureFlagProvider.get(), (AccountDataSource) this.accountProvider.get(), (YouboraRepository) this.youboraRepositoryProvider.get(), (AnalyticsManager) this.analyticsProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get(), (DownloadManager) this.downloadManagerProvider.get());
    }
}
