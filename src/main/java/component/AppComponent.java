/*
 * Hand-built dependency graph for the whole app: the builder takes an AppModule, creates the other
 * three modules itself, and returns an AppComponentImpl typed as AppDependencies. The constructor
 * wires one provider per dependency, mostly memoized lambdas over earlier providers and module
 * methods, and the getters at the end just call get on them. The lambdas run only when a getter or
 * another provider asks, so the first request for an object builds what it needs in turn and later
 * requests reuse it. inject(SSApplication) pulls six of these into the application object.
 */
package component;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.welmeren.common.SSApplication;
import com.welmeren.common.SSApplicationSetters;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.room.AppDatabase;
import com.welmeren.common.presentation.player.ExternalPlayerManager;

import advertising.AdvertisingIdProvider;
import analytics.AnalyticsManager;
import app.di.ApiRepositoryFactory;
import app.di.AppModule;
import app.di.AppStringFactory;
import app.di.AuthRepositoryFactory;
import app.di.AuthenticationDataSourceFactory;
import app.di.DataSourceFactory;
import app.di.DataSourceModule;
import app.di.HttpClientFactory;
import app.di.EntitlementDataSourceFactory;
import app.di.ExternalProductDataSourceFactory;
import app.di.NetworkModule;
import app.di.RepositoryModule;
import app.di.RetrofitFactory;
import app.di.StreamRepositoryFactory;
import app.di.YouboraRepositoryFactory;
import app.tiles.ResourceProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import auth.AuthMethod;
import data.repository.ApiService;
import data.repository.CompetitionsRepository;
import data.repository.AuthRepository;
import data.repository.EntitlementRepository;
import data.repository.ExternalProductRepository;
import data.repository.HomeRepository;
import data.repository.LiveEventRepository;
import data.repository.ProfileRepository;
import data.repository.PurchaseRepository;
import data.repository.RentalsRepository;
import data.repository.SearchConfig;
import data.repository.SeriesRepository;
import data.repository.ShowRepository;
import data.repository.StartUpRepository;
import data.repository.StreamRepository;
import data.repository.WatchlistDataSource;
import data.repository.YouboraRepository;
import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.Preferences;
import datasource.SharedPrefDataSource;
import datasource.UserDataSource;
import dependencies.AppDependencies;
import download.DownloadManager;
import downloads.DownloadController;
import downloads.SsDownloadsManager;
import integrations.CmpManager;
import javax.inject.Provider;
import keys.ApiKey;
import logging.Logger;
import okhttp3.logging.HttpLoggingInterceptor;
import playback.ExoPlayerManager;
import search.SearchRepository;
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
            // A null module fails here with a NullPointerException.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppDependencies build() {
            // Throws IllegalStateException if appModule() was never called.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Every call makes a new graph with fresh modules; single instances are shared only
            // within one AppComponentImpl.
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
        private final Provider<PurchaseRepository> purchaseRepositoryProvider;
        private final Provider<EntitlementRepository> entitlementRepositoryProvider;
        private final Provider<ExternalProductRepository> externalProductRepositoryProvider;
        private final Provider<ProfileRepository> profileRepositoryProvider;
        private final Provider<DownloadManager> downloadManagerProvider;
        private final Provider<SsDownloadsManager> ssDownloadsManagerProvider;
        private final Provider<HomeRepository> homeRepositoryProvider;
        private final Provider<ClientConfigDataSource> clientConfigDataSourceProvider;
        private final Provider<YouboraRepository> youboraRepositoryProvider;
        private final Provider<ShowRepository> showRepositoryProvider;
        private final Provider<SeriesRepository> seriesRepositoryProvider;
        private final Provider<CompetitionsRepository> competitionsRepositoryProvider;
        private final Provider<StartUpRepository> startUpRepositoryProvider;
        private final Provider<StreamRepository> streamRepositoryProvider;
        private final Provider<WatchlistDataSource> watchlistDataSourceProvider;
        private final Provider<LiveEventRepository> liveEventRepositoryProvider;
        private final Provider<ApiService> apiServiceProvider;
        private final Provider<ExoPlayerManager> exoPlayerManagerProvider;
        private final Provider<ExternalPlayerManager> externalPlayerManagerProvider;
        private final Provider<SearchRepository> searchRepositoryProvider;
        private final Provider<DownloadController> downloadControllerProvider;
        private final Provider<CmpManager> cmpManagerProvider;
        /**
         * Kept for authMethod, which calls the module on every request.
         */
        private final AppModule appModule;

        /**
         * Providers are assigned in dependency order: each line may only name providers set above
         * it, because Java will not read a blank final field by its simple name before it is
         * assigned, so moving a line above one it names fails to compile.
         */
        private AppComponentImpl(AppModule appModule, DataSourceModule dataSourceModule, RepositoryModule repositoryModule, NetworkModule networkModule) {
            this.appModule = appModule;
            // Application and context are not memoized; each get asks the module again.
            applicationProvider = appModule::provideApplication;
            contextProvider = appModule::provideAppContext;
            // The shared-preferences wrapper is the root most other objects depend on; its first
            // get builds the SharedPreferences through the module.
            sharedPrefDataSourceProvider = single(() -> new SharedPrefDataSource(appModule.provideSharedPreferences(contextProvider.get())));
            resourceProvider = single(() -> appModule.provideResourceProvider(contextProvider.get(), sharedPrefDataSourceProvider.get()));
            // Factories such as DataSourceFactory receive the provider objects themselves rather
            // than built instances; what they produce becomes the memoized account data source.
            accountDataSourceProvider = single(DataSourceFactory.create(dataSourceModule, sharedPrefDataSourceProvider, resourceProvider));
            // Example of the lazy chain: the first featureFlagDataSource() call gets the account
            // data source, built through the factory above, then creates FeatureFlagDataSource; a
            // second call returns that same object without running any of this.
            featureFlagDataSourceProvider = single(() -> new FeatureFlagDataSource(accountDataSourceProvider.get()));
            analyticsManagerProvider = single(() -> appModule.provideAnalyticsManager(applicationProvider.get(), sharedPrefDataSourceProvider.get()));
            sessionTrackerProvider = single(appModule::provideSessionTracker);
            // SearchConfig is built from the session tracker and analytics manager;
            // inject(SSApplication) later sets it as the application's session holder.
            searchConfigProvider = single(() -> new SearchConfig(sessionTrackerProvider.get(), analyticsManagerProvider.get()));
            advertisingIdProvider = single(() -> new AdvertisingIdProvider(contextProvider.get()));
            // The token string is not memoized; every get calls AppStringFactory again, so each
            // consumer receives the value current when that consumer is first built.
            tokenProvider = () -> AppStringFactory.provideAppValue(appModule);
            // Retrofit is built from a basic-level OkHttp logging interceptor, tile and API key
            // helpers over the context, a new Gson, and the resource and preference providers; the
            // helper lambdas are handed over as providers.
            retrofitProvider = single(RetrofitFactory.create(networkModule,
                    () -> new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC),
                    () -> new TileConfig(contextProvider.get()),
                    () -> new ApiKey(contextProvider.get()),
                    Gson::new,
                    resourceProvider,
                    sharedPrefDataSourceProvider));
            // The database is created once, on first get; everything that reads it goes through
            // this single.
            databaseProvider = single(() -> appModule.createDatabase(contextProvider.get()));
            // The Logger single comes from the module's provideDownloadDao over the database, and
            // downloadsDao() returns this same object.
            loggerProvider = single(() -> appModule.provideDownloadDao(databaseProvider.get()));
            // The playback tracker's first get also builds analytics, preferences, account data,
            // resources and the logger if they do not exist yet.
            playbackTrackerProvider = single(() -> appModule.providePlaybackTracker(contextProvider.get(), analyticsManagerProvider.get(), sharedPrefDataSourceProvider.get(), accountDataSourceProvider.get(), resourceProvider.get(), loggerProvider.get()));
            authenticationDataSourceProvider = single(AuthenticationDataSourceFactory.create(dataSourceModule, retrofitProvider));
            // The API and purchase data sources are both created over the same Retrofit single.
            apiDataSourceProvider = single(() -> dataSourceModule.provideApiDataSource(retrofitProvider.get()));
            purchaseDataSourceProvider = single(() -> dataSourceModule.providePurchaseDataSource(retrofitProvider.get()));
            // The API repository receives the token string current at its first build.
            apiRepositoryProvider = single(() -> ApiRepositoryFactory.provideRepository(repositoryModule, apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get(), accountDataSourceProvider.get(), tokenProvider.get()));
            rentalsRepositoryProvider = single(() -> new RentalsRepository(purchaseDataSourceProvider.get(), sharedPrefDataSourceProvider.get(), featureFlagDataSourceProvider.get()));
            // The auth repository is the widest node: its first get builds the authentication data
            // source, rentals, playback tracker, flags and API repository if needed, and creates
            // its own UserDataSource and UserRepository, which no other provider shares.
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
            purchaseRepositoryProvider = single(() -> new PurchaseRepository(purchaseDataSourceProvider.get()));
            // The entitlement data source factory is created and asked inside the lambda, so its
            // data source is built once, together with the repository.
            entitlementRepositoryProvider = single(() -> new EntitlementRepository(EntitlementDataSourceFactory.create(dataSourceModule, retrofitProvider).get()));
            // Same pattern for external products.
            externalProductRepositoryProvider = single(() -> new ExternalProductRepository(ExternalProductDataSourceFactory.create(dataSourceModule, retrofitProvider).get()));
            profileRepositoryProvider = single(() -> new ProfileRepository(sharedPrefDataSourceProvider.get()));
            downloadManagerProvider = single(appModule::provideDownloadManager);
            // SsDownloadsManager wraps the same DownloadManager single that the stream repository
            // receives.
            ssDownloadsManagerProvider = single(() -> new SsDownloadsManager(downloadManagerProvider.get()));
            homeRepositoryProvider = single(() -> new HomeRepository(apiDataSourceProvider.get(), resourceProvider.get()));
            clientConfigDataSourceProvider = single(() -> appModule.provideClientConfigDataSource(resourceProvider.get(), sharedPrefDataSourceProvider.get()));
            // Besides the shared providers, this factory gets providers for the network monitor
            // and for its data source over Retrofit; those two inner providers are not memoized.
            youboraRepositoryProvider = single(YouboraRepositoryFactory.create(repositoryModule,
                    contextProvider,
                    () -> appModule.provideNetworkMonitor(contextProvider.get()),
                    () -> dataSourceModule.provideYouboraDataSource(retrofitProvider.get()),
                    resourceProvider,
                    sharedPrefDataSourceProvider,
                    clientConfigDataSourceProvider,
                    accountDataSourceProvider,
                    tokenProvider));
            showRepositoryProvider = single(() -> new ShowRepository(apiDataSourceProvider.get()));
            seriesRepositoryProvider = single(() -> new SeriesRepository(apiDataSourceProvider.get()));
            // The competitions repository gets a builder copied from the shared Retrofit with
            // newBuilder, so changes made to that builder leave the shared instance as it is.
            competitionsRepositoryProvider = single(HttpClientFactory.create(repositoryModule, () -> retrofitProvider.get().newBuilder(), resourceProvider, sharedPrefDataSourceProvider));
            // StartUpRepository is also fed into ApiService below, so ApiService's first get
            // builds it.
            startUpRepositoryProvider = single(() -> new StartUpRepository(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
            // The stream repository depends on most of the graph; its first get can build
            // youboraRepositoryProvider's object, analytics and the download manager as needed.
            streamRepositoryProvider = single(StreamRepositoryFactory.create(repositoryModule,
                    () -> dataSourceModule.provideStreamDataSource(retrofitProvider.get()),
                    resourceProvider,
                    featureFlagDataSourceProvider,
                    accountDataSourceProvider,
                    youboraRepositoryProvider,
                    analyticsManagerProvider,
                    sharedPrefDataSourceProvider,
                    downloadManagerProvider));
            watchlistDataSourceProvider = single(() -> new WatchlistDataSource(apiDataSourceProvider.get(), sharedPrefDataSourceProvider.get()));
            liveEventRepositoryProvider = single(() -> new LiveEventRepository(apiDataSourceProvider.get()));
            // ApiService is what StartUpComponent sets as the splash presenter's api.
            apiServiceProvider = single(() -> new ApiService(contextProvider.get(), apiDataSourceProvider.get(), startUpRepositoryProvider.get(), sharedPrefDataSourceProvider.get()));
            // The player manager gets the current token plus eight other dependencies when first
            // built.
            exoPlayerManagerProvider = single(() -> appModule.provideExoPlayerManager(contextProvider.get(), streamRepositoryProvider.get(), apiDataSourceProvider.get(), youboraRepositoryProvider.get(), playbackTrackerProvider.get(), analyticsManagerProvider.get(), sharedPrefDataSourceProvider.get(), resourceProvider.get(), tokenProvider.get()));
            externalPlayerManagerProvider = single(() -> appModule.provideExternalPlayerManager(applicationProvider.get()));
            // The search repository takes the raw SharedPreferences from a fresh
            // provideSharedPreferences call rather than the SharedPrefDataSource wrapper.
            searchRepositoryProvider = single(() -> new SearchRepository(apiDataSourceProvider.get(), resourceProvider.get(), appModule.provideSharedPreferences(contextProvider.get())));
            // The download controller needs only preferences; the download settings component
            // hands it to its activity.
            downloadControllerProvider = single(() -> new DownloadController(sharedPrefDataSourceProvider.get()));
            // CmpManager needs no dependencies; its no-argument constructor is memoized like the
            // rest.
            cmpManagerProvider = single(CmpManager::new);
        }

        /**
         * DoubleCheck memoizes with double-checked locking: the first get runs the wrapped
         * provider once, even under concurrent calls, and later gets return that instance.
         */
        private static <T> Provider<T> single(Provider<T> provider) {
            return DoubleCheck.provider(provider);
        }

        @Override
        public void inject(SSApplication application) {
            // Each get here builds its object if needed, so injecting the application creates
            // these six singles and everything they depend on, including the auth repository's
            // whole chain.
            SSApplicationSetters.setPreferences(application, sharedPrefDataSourceProvider.get());
            SSApplicationSetters.setGaidProvider(application, advertisingIdProvider.get());
            SSApplicationSetters.setAnalyticsManager(application, analyticsManagerProvider.get());
            SSApplicationSetters.setSessionHolder(application, searchConfigProvider.get());
            SSApplicationSetters.setAuthRepository(application, authRepositoryProvider.get());
            SSApplicationSetters.setFeatureFlags(application, featureFlagDataSourceProvider.get());
        }

        @Override
        public PurchaseRepository purchaseRepository() {
            return purchaseRepositoryProvider.get();
        }

        @Override
        public EntitlementRepository entitlementRepository() {
            return entitlementRepositoryProvider.get();
        }

        @Override
        public ExternalProductRepository externalProductRepository() {
            return externalProductRepositoryProvider.get();
        }

        @Override
        public AccountDataSource accountDataSource() {
            return accountDataSourceProvider.get();
        }

        @Override
        public ProfileRepository profileRepository() {
            return profileRepositoryProvider.get();
        }

        @Override
        public ResourceProvider resourceProvider() {
            return resourceProvider.get();
        }

        @Override
        public SharedPrefDataSource sharedPrefDataSource() {
            return sharedPrefDataSourceProvider.get();
        }

        @Override
        public AuthMethod authMethod() {
            // Not memoized; every call asks the module again.
            return appModule.provideAuthMethod();
        }

        @Override
        public AuthRepository authRepository() {
            return authRepositoryProvider.get();
        }

        @Override
        public FeatureFlagDataSource featureFlagDataSource() {
            return featureFlagDataSourceProvider.get();
        }

        @Override
        public AnalyticsManager analyticsManager() {
            return analyticsManagerProvider.get();
        }

        @Override
        public SsDownloadsManager ssDownloadsManager() {
            return ssDownloadsManagerProvider.get();
        }

        @Override
        public HomeRepository sectionsRepository() {
            // sectionsRepository and homeRepository return the same HomeRepository instance.
            return homeRepositoryProvider.get();
        }

        @Override
        public HomeRepository homeRepository() {
            return homeRepositoryProvider.get();
        }

        @Override
        public ClientConfigDataSource clientConfigDataSource() {
            return clientConfigDataSourceProvider.get();
        }

        @Override
        public AccountDataSource appConfig() {
            // appConfig and accountDataSource return one and the same object.
            return accountDataSourceProvider.get();
        }

        @Override
        public YouboraRepository youboraRepository() {
            return youboraRepositoryProvider.get();
        }

        @Override
        public ShowRepository showRepository() {
            return showRepositoryProvider.get();
        }

        @Override
        public SeriesRepository seriesRepository() {
            return seriesRepositoryProvider.get();
        }

        @Override
        public CompetitionsRepository competitionsRepository() {
            return competitionsRepositoryProvider.get();
        }

        @Override
        public RentalsRepository rentalsRepository() {
            return rentalsRepositoryProvider.get();
        }

        @Override
        public SearchConfig searchConfig() {
            return searchConfigProvider.get();
        }

        @Override
        public StartUpRepository startUpRepository() {
            return startUpRepositoryProvider.get();
        }

        @Override
        public StreamRepository streamRepository() {
            return streamRepositoryProvider.get();
        }

        @Override
        public WatchlistDataSource watchlistDataSource() {
            return watchlistDataSourceProvider.get();
        }

        @Override
        public LiveEventRepository liveEventRepository() {
            return liveEventRepositoryProvider.get();
        }

        @Override
        public ApiService apiService() {
            return apiServiceProvider.get();
        }

        @Override
        public ExoPlayerManager exoPlayerManager() {
            return exoPlayerManagerProvider.get();
        }

        @Override
        public ExternalPlayerManager externalPlayerManager() {
            return externalPlayerManagerProvider.get();
        }

        @Override
        public SearchRepository searchRepository() {
            return searchRepositoryProvider.get();
        }

        @Override
        public DownloadController downloadController() {
            return downloadControllerProvider.get();
        }

        @Override
        public logging.Logger downloadsDao() {
            // Returns the Logger built over the database, the same one the playback tracker
            // receives.
            return loggerProvider.get();
        }

        @Override
        public CmpManager cmpManager() {
            return cmpManagerProvider.get();
        }
    }
}
