package app.di;

import bd.b_2;

import ce.a_2;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

import app.tiles.ResourceProvider;

/**
 * Supplies an AccountDataSource built by DataSourceModule from shared preferences and a
 * ResourceProvider.
 */
public final class DataSourceFactory implements a_2 {
    private final DataSourceModule module;
    private final a_2 sharedPrefProvider;
    private final a_2 resourceProviderProvider;

    public DataSourceFactory(DataSourceModule dataSourceModule, a_2 sharedPrefProvider, a_2 resourceProviderProvider) {
        this.module = dataSourceModule;
        this.sharedPrefProvider = sharedPrefProvider;
        this.resourceProviderProvider = resourceProviderProvider;
    }

    public static DataSourceFactory create(DataSourceModule dataSourceModule, a_2 sharedPrefProvider, a_2 resourceProviderProvider) {
        return new DataSourceFactory(dataSourceModule, sharedPrefProvider, resourceProviderProvider);
    }

    public static AccountDataSource provideDataSource(DataSourceModule dataSourceModule, SharedPrefDataSource sharedPreferencesDataSource, ResourceProvider iCacheManager) {
        return (AccountDataSource) b_2.d(dataSourceModule.provideAccountDataSource(sharedPreferencesDataSource, iCacheManager));
    }

    @Override
    public AccountDataSource get() {
        // Both providers are asked again on every get(), the shared-preferences one first because
        // Java evaluates arguments left to right.
        return provideDataSource(this.module, (SharedPrefDataSource) this.sharedPrefProvider.get(), (ResourceProvider) this.resourceProviderProvider.get());
    }
}
