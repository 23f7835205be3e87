package app.di;

import bd.b_2;

import ce.a_2;

import com.google.gson.Gson;

import datasource.SharedPrefDataSource;

import keys.ApiKey;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import app.tiles.ResourceProvider;
import utils.TileConfig;

/**
 * Supplies a Retrofit built by NetworkModule.provideRetrofit from six injected providers, building
 * again on every get() call.
 */
public final class RetrofitFactory implements a_2 {
    private final NetworkModule module;
    private final a_2 loggingInterceptorProvider;
    private final a_2 tileConfigProvider;
    private final a_2 apiKeyProvider;
    private final a_2 gsonProvider;
    private final a_2 resourceProviderProvider;
    private final a_2 sharedPrefProvider;

    public RetrofitFactory(NetworkModule networkModule, a_2 loggingInterceptorProvider, a_2 tileConfigProvider, a_2 apiKeyProvider, a_2 gsonProvider, a_2 resourceProviderProvider, a_2 sharedPrefProvider) {
        this.module = networkModule;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.tileConfigProvider = tileConfigProvider;
        this.apiKeyProvider = apiKeyProvider;
        this.gsonProvider = gsonProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.sharedPrefProvider = sharedPrefProvider;
    }

    /**
     * Only forwards to the constructor, so its argument order must match the order in which the
     * constructor assigns the fields.
     */
    public static RetrofitFactory create(NetworkModule networkModule, a_2 loggingInterceptorProvider, a_2 tileConfigProvider, a_2 apiKeyProvider, a_2 gsonProvider, a_2 resourceProviderProvider, a_2 sharedPrefProvider) {
        return new RetrofitFactory(networkModule, loggingInterceptorProvider, tileConfigProvider, apiKeyProvider, gsonProvider, resourceProviderProvider, sharedPrefProvider);
    }

    public static Retrofit provideRetrofit(NetworkModule networkModule, HttpLoggingInterceptor httpLoggingInterceptor, TileConfig clientConfigDataSource, ApiKey apiKeyDataSource, Gson gson, ResourceProvider iCacheManager, SharedPrefDataSource sharedPreferencesDataSource) {
        // The module result passes through b_2.d and is then cast; a non-Retrofit result throws
        // ClassCastException here.
        return (Retrofit) b_2.d(networkModule.provideRetrofit(httpLoggingInterceptor, clientConfigDataSource, apiKeyDataSource, gson, iCacheManager, sharedPreferencesDataSource));
    }

    @Override
    public Retrofit get() {
        // Java evaluates arguments left to right, so the six providers are asked in the listed
        // order; a provider that yields the wrong type fails at its own cast.
        return provideRetrofit(this.module, (HttpLoggingInterceptor) this.loggingInterceptorProvider.get(), (TileConfig) this.tileConfigProvider.get(), (ApiKey) this.apiKeyProvider.get(), (Gson) this.gsonProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get());
    }
}
