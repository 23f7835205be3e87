package component;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.welmeren.common.SSApplication;
import com.welmeren.common.SSApplicationSetters;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.room.AppDatabase;

import advertising.AdvertisingIdProvider;
import analytics.AnalyticsManager;
import app.di.ApiRepositoryFactory;
import app.di.AppModule;
import app.di.AppStringFactory;
import app.di.AuthRepositoryFactory;
import app.di.AuthenticationDataSourceFactory;
import app.di.DataSourceFactory;
import app.di.DataSourceModule;
import app.di.NetworkModule;
import app.di.RepositoryModule;
import app.di.RetrofitFactory;
import app.tiles.ResourceProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import data.repository.AuthRepository;
import data.repository.RentalsRepository;
import data.repository.SearchConfig;
import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.Preferences;
import datasource.SharedPrefDataSource;
import datasource.UserDataSource;
import dependencies.AppDependencies;
import javax.inject.Provider;
import keys.ApiKey;
import logging.Logger;
import okhttp3.logging.HttpLoggingInterceptor;
import repository.ApiRepository;
import repository.UserRepository;
import retrofit2.Retrofit;
import session.SessionTracker;
import tracking.PlaybackTracker;
import utils.TileConfig;

/**
 * The application component: one instance of each app-wide object, built on first use from
 * AppModule and the other modules.
 */
public final class AppComponent {

    private AppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppDependencies build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new AppComponentImpl(appModule, new DataSourceModule(), new RepositoryModule(), new NetworkModule());
        }
    }

    private static final class AppComponentImpl implements AppDependencies {
        private final Provider<Application> applicationProvider;
        private final Provider<Context> contextProvider;
        private final Provider<SharedPrefDataSource> sharedPrefDataSourceProvider;
        private final Provider<ResourceProvider> resourceProvider;
        private final Provider<AccountDataSource> accountDataSourceProvider;
        private final Provider<FeatureFlagDataSource> featureFlagDataSourceProvider;
        private final Provider<AnalyticsManager> analyticsManagerProvider;
        private final Provider<SessionTracker> sessionTrackerProvider;
        private final Provider<SearchConfig> searchConfigProvider;
        private final Provider<AdvertisingIdProvider> advertisingIdProvider;
        private final Provider<String> tokenProvider;
        private final Provider<Retrofit> retrofitProvider;
        private final Provider<AppDatabase> databaseProvider;
        private final Provider<Logger> loggerProvider;
        private final Provider<PlaybackTracker> playbackTrackerProvider;
        private final Provider<AuthenticationDataSource> authenticationDataSourceProvider;
        private final Provider<APIDataSource> apiDataSourceProvider;
        private final Provider<PurchaseDataSource> purchaseDataSourceProvider;
        private final Provider<ApiRepository> apiRepositoryProvider;
        private final Provider<RentalsRepository> rentalsRepositoryProvider;
        private final Provider<AuthRepository> authRepositoryProvider;

        private AppComponentImpl(AppModule appModule, DataSourceModule dataSourceModule, RepositoryModule repositoryModule, NetworkModule networkModule) {
            applicationProvider = appModule::provideApplication;
            contextProvider = appModule::provideAppContext;
            sharedPrefDataSourceProvider = single(() -> new SharedPrefDataSource(appModule.provideSharedPreferences(contextProvider.get())));
            resourceProvider = single(() -> appModule.provideCacheManager(contextProvider.get(), sharedPrefDataSourceProvider.get()));
            accountDataSourceProvider = single(DataSourceFactory.create(dataSourceModule, sharedPrefDataSourceProvider, resourceProvider));
            featureFlagDataSourceProvider = single(() -> new FeatureFlagDataSource(accountDataSourceProvider.get()));
            analyticsManagerProvider = single(() -> appModule.provideYouboraPlugin(applicationProvider.get(), sharedPrefDataSourceProvider.get()));
            sessionTrackerProvider = single(appModule::provideSessionTracker);
            searchConfigProvider = single(() -> new SearchConfig(sessionTrackerProvider.get()));
            advertisingIdProvider = single(() -> new AdvertisingIdProvider(contextProvider.get()));
            tokenProvider = () -> AppStringFactory.provideAppValue(appModule);
            retrofitProvider = single(RetrofitFactory.create(networkModule,
                    () -> new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC),
                    () -> new TileConfig(contextProvider.get()),
                    () -> new ApiKey(contextProvider.get()),
                    Gson::new,
                    resourceProvider,
                    sharedPrefDataSourceProvider));
            databaseProvider = single(() -> appModule.createDatabase(contextProvider.get()));
            loggerProvider = single(() -> appModule.provideDownloadDao(databaseProvider.get()));
            playbackTrackerProvider = single(() -> appModule.provideAnalyticsTracker(contextProvider.get(), analyticsManagerProvider.get(), sharedPrefDataSourceProvider.get(), accountDataSourceProvider.get(), resourceProvider.get(), loggerProvider.get()));
            authenticationDataSourceProvider = single(AuthenticationDataSourceFactory.create(dataSourceModule, retrofitProvider));
            apiDataSourceProvider = single(() -> dataSourceModule.provideApiDataSource(retrofitProvider.get()));
            purchaseDataSourceProvider = single(() -> dataSourceModule.providePurchaseDataSource(retrofitProvider.get()));
            apiRepositoryProvider = single(() -> ApiRepositoryFactory.provideRepository(repositoryModule, apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get(), accountDataSourceProvider.get(), tokenProvider.get()));
            rentalsRepositoryProvider = single(() -> new RentalsRepository(purchaseDataSourceProvider.get(), sharedPrefDataSourceProvider.get(), featureFlagDataSourceProvider.get()));
            authRepositoryProvider = single(() -> AuthRepositoryFactory.provideAuthRepository(repositoryModule,
                    authenticationDataSourceProvider.get(),
                    new UserDataSource(sharedPrefDataSourceProvider.get()),
                    sharedPrefDataSourceProvider.get(),
                    accountDataSourceProvider.get(),
                    resourceProvider.get(),
                    tokenProvider.get(),
                    new UserRepository(sharedPrefDataSourceProvider.get()),
                    rentalsRepositoryProvider.get(),
                    playbackTrackerProvider.get(),
                    featureFlagDataSourceProvider.get(),
                    apiRepositoryProvider.get()));
        }

        private static <T> Provider<T> single(Provider<T> provider) {
            return DoubleCheck.provider(provider);
        }

        @Override
        public void inject(SSApplication application) {
            SSApplicationSetters.setPreferences(application, sharedPrefDataSourceProvider.get());
            SSApplicationSetters.setGaidProvider(application, advertisingIdProvider.get());
            SSApplicationSetters.setTracker(application, analyticsManagerProvider.get());
            SSApplicationSetters.setSessionHolder(application, searchConfigProvider.get());
            SSApplicationSetters.setSession(application, authRepositoryProvider.get());
            SSApplicationSetters.setConfig(application, featureFlagDataSourceProvider.get());
        }
    }
}
