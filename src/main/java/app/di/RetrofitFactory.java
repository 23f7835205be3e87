/*
 * Produces a Retrofit instance from six inputs. get() pulls an HttpLoggingInterceptor, a
 * TileConfig, an ApiKey, a Gson, a ResourceProvider and a SharedPrefDataSource from its providers.
 * It hands them, with the NetworkModule, to the static provideRetrofit, which delegates to
 * NetworkModule.provideRetrofit and throws if the module returns null. The factory holds no
 * Retrofit of its own, so each get() calls the module again.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.gson.Gson;

import datasource.SharedPrefDataSource;

import keys.ApiKey;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import app.tiles.ResourceProvider;
import utils.TileConfig;

public final class RetrofitFactory implements Provider {
    private final NetworkModule module;
    private final Provider loggingInterceptorProvider;
    /**
     * Must supply a TileConfig. provideRetrofit names that parameter clientConfigDataSource, and
     * the module receives it second.
     */
    private final Provider tileConfigProvider;
    /**
     * Cast to ApiKey in get() and passed on as apiKeyDataSource.
     */
    private final Provider apiKeyProvider;
    private final Provider gsonProvider;
    private final Provider resourceProviderProvider;
    private final Provider sharedPrefProvider;

    /**
     * All six providers share the raw Provider type, so a swapped pair still compiles. Argument
     * positions must match those used by create.
     */
    public RetrofitFactory(NetworkModule networkModule, Provider loggingInterceptorProvider, Provider tileConfigProvider, Provider apiKeyProvider, Provider gsonProvider, Provider resourceProviderProvider, Provider sharedPrefProvider) {
        this.module = networkModule;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.tileConfigProvider = tileConfigProvider;
        this.apiKeyProvider = apiKeyProvider;
        this.gsonProvider = gsonProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.sharedPrefProvider = sharedPrefProvider;
    }

    public static RetrofitFactory create(NetworkModule networkModule, Provider loggingInterceptorProvider, Provider tileConfigProvider, Provider apiKeyProvider, Provider gsonProvider, Provider resourceProviderProvider, Provider sharedPrefProvider) {
        return new RetrofitFactory(networkModule, loggingInterceptorProvider, tileConfigProvider, apiKeyProvider, gsonProvider, resourceProviderProvider, sharedPrefProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule networkModule, HttpLoggingInterceptor httpLoggingInterceptor, TileConfig clientConfigDataSource, ApiKey apiKeyDataSource, Gson gson, ResourceProvider iCacheManager, SharedPrefDataSource sharedPreferencesDataSource) {
        // The module result passes through Preconditions.checkNotNullFromProvides and is then cast; a non-Retrofit result throws
        // ClassCastException here.
        return (Retrofit) Preconditions.checkNotNullFromProvides(networkModule.provideRetrofit(httpLoggingInterceptor, clientConfigDataSource, apiKeyDataSource, gson, iCacheManager, sharedPreferencesDataSource));
    }

    @Override
    public Retrofit get() {
        // Java evaluates arguments left to right, so the providers are asked in field order. A
        // provider of the wrong type throws ClassCastException before the module is reached.
        return provideRetrofit(this.module, (HttpLoggingInterceptor) this.loggingInterceptorProvider.get(), (TileConfig) this.tileConfigProvider.get(), (ApiKey) this.apiKeyProvider.get(), (Gson) this.gsonProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get());
    }
}
