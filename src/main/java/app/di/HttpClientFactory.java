package app.di;

import bd.b_2;

import ce.a_2;

import datasource.SharedPrefDataSource;

import data.repository.CompetitionsRepository;

import retrofit2.Retrofit;

import app.tiles.ResourceProvider;

/**
 * Supplies a CompetitionsRepository built by RepositoryModule.provideHttpRepository from a
 * Retrofit.Builder, a ResourceProvider and shared preferences.
 */
public final class HttpClientFactory implements a_2 {
    private final RepositoryModule module;
    private final a_2 builderProvider;
    private final a_2 resourceProviderProvider;
    private final a_2 sharedPrefProvider;

    public HttpClientFactory(RepositoryModule repositoryModule, a_2 builderProvider, a_2 resourceProviderProvider, a_2 sharedPrefProvider) {
        this.module = repositoryModule;
        this.builderProvider = builderProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.sharedPrefProvider = sharedPrefProvider;
    }

    public static HttpClientFactory create(RepositoryModule repositoryModule, a_2 builderProvider, a_2 resourceProviderProvider, a_2 sharedPrefProvider) {
        return new HttpClientFactory(repositoryModule, builderProvider, resourceProviderProvider, sharedPrefProvider);
    }

    /**
     * Takes a Retrofit.Builder rather than a built Retrofit, so the module finishes the build
     * itself.
     */
    public static CompetitionsRepository provideHttpRepository(RepositoryModule repositoryModule, Retrofit.Builder builder, ResourceProvider iCacheManager, SharedPrefDataSource sharedPreferencesDataSource) {
        return (CompetitionsRepository) b_2.d(repositoryModule.provideHttpRepository(builder, iCacheManager, sharedPreferencesDataSource));
    }

    @Override
    public CompetitionsRepository get() {
        // The builder, the ResourceProvider and shared preferences are requested in that order on
        // every call.
        return provideHttpRepository(this.module, (Retrofit.Builder) this.builderProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get());
    }
}
