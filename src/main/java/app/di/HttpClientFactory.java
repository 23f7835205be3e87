/*
 * Produces a CompetitionsRepository. get() asks its three providers for a Retrofit.Builder, a
 * ResourceProvider and a SharedPrefDataSource, in that order. It passes them with the
 * RepositoryModule to the static provideHttpRepository, which calls
 * RepositoryModule.provideHttpRepository and throws on a null result.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import datasource.SharedPrefDataSource;

import data.repository.CompetitionsRepository;

import retrofit2.Retrofit;

import app.tiles.ResourceProvider;

public final class HttpClientFactory implements Provider {
    private final RepositoryModule module;
    /**
     * Supplies a Retrofit.Builder rather than a built Retrofit, and the module receives the
     * builder itself.
     */
    private final Provider builderProvider;
    private final Provider resourceProviderProvider;
    private final Provider sharedPrefProvider;

    public HttpClientFactory(RepositoryModule repositoryModule, Provider builderProvider, Provider resourceProviderProvider, Provider sharedPrefProvider) {
        this.module = repositoryModule;
        this.builderProvider = builderProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.sharedPrefProvider = sharedPrefProvider;
    }

    public static HttpClientFactory create(RepositoryModule repositoryModule, Provider builderProvider, Provider resourceProviderProvider, Provider sharedPrefProvider) {
        return new HttpClientFactory(repositoryModule, builderProvider, resourceProviderProvider, sharedPrefProvider);
    }

    /**
     * The ResourceProvider is passed to the module as iCacheManager, and the argument order here
     * is the order the module expects.
     */
    public static CompetitionsRepository provideHttpRepository(RepositoryModule repositoryModule, Retrofit.Builder builder, ResourceProvider iCacheManager, SharedPrefDataSource sharedPreferencesDataSource) {
        return (CompetitionsRepository) Preconditions.checkNotNullFromProvides(repositoryModule.provideHttpRepository(builder, iCacheManager, sharedPreferencesDataSource));
    }

    @Override
    public CompetitionsRepository get() {
        // Each call draws fresh values from all three providers, and the factory caches no result.
        return provideHttpRepository(this.module, (Retrofit.Builder) this.builderProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get());
    }
}
