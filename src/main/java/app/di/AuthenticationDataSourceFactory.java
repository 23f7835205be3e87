package app.di;

import bd.b_2;

import ce.a_2;

import com.welmeren.common.data.datasources.AuthenticationDataSource;

import retrofit2.Retrofit;

/**
 * Supplies an AuthenticationDataSource on top of whatever Retrofit the injected provider yields;
 * that Retrofit is requested again on each get().
 */
public final class AuthenticationDataSourceFactory implements a_2 {
    private final DataSourceModule module;
    private final a_2 retrofitProvider;

    public AuthenticationDataSourceFactory(DataSourceModule dataSourceModule, a_2 retrofitProvider) {
        this.module = dataSourceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static AuthenticationDataSourceFactory create(DataSourceModule dataSourceModule, a_2 retrofitProvider) {
        return new AuthenticationDataSourceFactory(dataSourceModule, retrofitProvider);
    }

    public static AuthenticationDataSource provideAuthenticationDataSource(DataSourceModule dataSourceModule, Retrofit retrofit) {
        // The module result goes through b_2.d and is then cast; any other type throws
        // ClassCastException here.
        return (AuthenticationDataSource) b_2.d(dataSourceModule.provideAuthenticationDataSource(retrofit));
    }

    @Override
    public AuthenticationDataSource get() {
        return provideAuthenticationDataSource(this.module, (Retrofit) this.retrofitProvider.get());
    }
}
