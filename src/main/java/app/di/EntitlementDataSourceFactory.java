package app.di;

import bd.b_2;

import ce.a_2;

import com.welmeren.common.data.datasources.EntitlementDataSource;

import retrofit2.Retrofit;

/**
 * Supplies an EntitlementDataSource built from the Retrofit the injected provider yields, and asks
 * that provider again on every get().
 */
public final class EntitlementDataSourceFactory implements a_2 {
    private final DataSourceModule module;
    private final a_2 retrofitProvider;

    public EntitlementDataSourceFactory(DataSourceModule dataSourceModule, a_2 retrofitProvider) {
        this.module = dataSourceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static EntitlementDataSourceFactory create(DataSourceModule dataSourceModule, a_2 retrofitProvider) {
        return new EntitlementDataSourceFactory(dataSourceModule, retrofitProvider);
    }

    public static EntitlementDataSource provideEntitlementDataSource(DataSourceModule dataSourceModule, Retrofit retrofit) {
        // The module result goes through b_2.d before the cast to EntitlementDataSource.
        return (EntitlementDataSource) b_2.d(dataSourceModule.provideEntitlementDataSource(retrofit));
    }

    @Override
    public EntitlementDataSource get() {
        return provideEntitlementDataSource(this.module, (Retrofit) this.retrofitProvider.get());
    }
}
