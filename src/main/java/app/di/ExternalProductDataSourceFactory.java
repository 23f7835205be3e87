package app.di;

import ce.a_2;

import com.welmeren.common.data.datasources.ExternalProductDataSource;

import retrofit2.Retrofit;

/**
 * Supplies an ExternalProductDataSource built from the Retrofit the injected provider yields.
 */
public final class ExternalProductDataSourceFactory implements a_2 {
    private final DataSourceModule module;
    private final a_2 retrofitProvider;

    public ExternalProductDataSourceFactory(DataSourceModule dataSourceModule, a_2 retrofitProvider) {
        this.module = dataSourceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ExternalProductDataSourceFactory create(DataSourceModule dataSourceModule, a_2 retrofitProvider) {
        return new ExternalProductDataSourceFactory(dataSourceModule, retrofitProvider);
    }

    public static ExternalProductDataSource provideExternalProductDataSource(DataSourceModule dataSourceModule, Retrofit retrofit) {
        // Unlike the sibling factories, this returns the module result directly, without passing
        // it through b_2.d.
        return dataSourceModule.provideExternalProductDataSource(retrofit);
    }

    @Override
    public ExternalProductDataSource get() {
        return provideExternalProductDataSource(this.module, (Retrofit) this.retrofitProvider.get());
    }
}
