/*
 * Builds the Retrofit instance the API interfaces come from, with an OkHttp client that stamps
 * every request with the API key and logs it.
 */
package app.di;

import com.google.gson.Gson;

import datasource.SharedPrefDataSource;

import keys.ApiKey;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import io.reactivex.schedulers.Schedulers;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.tiles.ResourceProvider;
import utils.TileConfig;

/**
 * Builds the Retrofit client of the app's API.
 */
public class NetworkModule {

    public Retrofit provideRetrofit(HttpLoggingInterceptor httpLoggingInterceptor, TileConfig tileConfig, ApiKey apiKey, Gson gson, ResourceProvider resourceProvider, SharedPrefDataSource sharedPrefDataSource) {
        // Interceptors run in the order added, so the logger sees the request after X-Api-Key is
        // set. header replaces any value of that name already on the request.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("X-Api-Key", apiKey.getKey())
                        .build()))
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash with
        // IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(tileConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
