package com.welmeren.presentation.settings;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import bd.b_2;

import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.presentation.player.BaseExoPlayerFragmentInjector;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.presentation.player.PlayerViewModelInjector;
import com.welmeren.presentation.live.LiveProgramDetailsFragment;
import com.welmeren.presentation.player.ExoPlayerFragment;
import com.welmeren.presentation.player.ExoPlayerFragmentInjector;
import com.welmeren.presentation.player.PlayerFragment;

import data.repository.ApiService;
import data.repository.AuthRepository;
import data.repository.CompetitionsRepository;
import data.repository.ContentRepository;
import data.repository.EntitlementRepository;
import data.repository.ExternalProductRepository;
import data.repository.HomeRepository;
import data.repository.ProfileRepository;
import data.repository.RentalsRepository;
import data.repository.SearchConfig;
import data.repository.SectionsRepository;
import data.repository.SessionProvider;
import data.repository.ShowRepository;
import data.repository.SsDownloadsManager;
import data.repository.WatchlistRepository;

import app.home.cards.SearchViewModel;
import app.tiles.ResourceProvider;
import app.tiles.TilesRepository;
import app.viewmodel.BaseViewModelInjector;

import competition.CompetitionSubmitViewModel;
import competition.CompetitionSubmitViewModelInjector;

import epg.EpgViewModel;
import epg.LiveProgramDetailsInjector;

import injection.AppDependencies;

import search.SearchRepository;

import preference.PreferenceManager;

import base.BaseActivityInjector;

import auth.AuthMethod;

import transformer.AuthTransformer;

import config.AuthConfig;

import analytics.AnalyticsManager;

import searchui.SearchViewModelInjector;

import logininjection.LoginViewModelInjector;

import login.LoginViewModel;

import playback.ExoPlayerManager;

/**
 * Entry point for building the settings injector; it holds no state and is never instantiated,
 * since only the nested builder and component classes are used.
 */
public abstract class SettingsComponent {
    /**
     * Returns a fresh builder each time, so separate callers never share a half-configured
     * builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the one AppDependencies instance that every injection below reads from; build()
     * passes it to the component without copying it.
     */
    public static final class Builder {
        private AppDependencies module;

        /**
         * Private so that builder() is the only way to obtain a builder.
         */
        private Builder() {
        }

        /**
         * Calling this again replaces the stored dependencies; returns this so the call can be
         * chained before build().
         */
        public Builder module(AppDependencies module) {
            this.module = (AppDependencies) b_2.b(module);
            return this;
        }

        /**
         * Each call creates a separate component, but all components from one builder read the
         * same AppDependencies, so they hand out whatever that object returns.
         */
        public SettingsInjector build() {
            b_2.a(this.module, AppDependencies.class);
            return new SettingsComponentImpl(this.module);
        }
    }

    // Fills the injected members of each settings-related screen and view model from the app dependencies.
    private static final class SettingsComponentImpl implements SettingsInjector {
        private final SettingsComponentImpl settingsComponentImpl;
        /**
         * Sole source of every injected value; the component caches nothing itself, and each
         * setter call below asks this object again.
         */
        private final AppDependencies appDependencies;

        /**
         * Keeps a reference to the given dependencies as is; all lookups are deferred until an
         * inject method runs.
         */
        private SettingsComponentImpl(AppDependencies module1) {
            this.settingsComponentImpl = this;
            this.appDependencies = module1;
        }

        /**
         * Each public inject method fills the passed object in place and discards the helper's
         * return value, so callers keep using their own reference. Injecting the same object twice
         * fetches everything again and overwrites the earlier values.
         */
        @Override
        public void inject(LoginViewModel loginViewModel) {
            this.injectLoginViewModel(loginViewModel);
        }

        @Override
        public void inject(PrefsViewModel prefsViewModel) {
            this.injectPrefsViewModel(prefsViewModel);
        }

        @Override
        public void inject(EpgViewModel epgViewModel) {
            this.injectEpgViewModel(epgViewModel);
        }

        @Override
        public void injectLiveProgramDetails(LiveProgramDetailsFragment fragment) {
            this.injectLiveProgramDetailsFragment(fragment);
        }

        /**
         * The interface method name differs from the helper it calls; renaming either side needs
         * the other to be updated as well.
         */
        @Override
        public void injectPlayerFragment2(PlayerFragment playerFragment) {
            this.injectPlayerFragment(playerFragment);
        }

        @Override
        public void inject(SearchViewModel searchViewModel) {
            this.injectSearchViewModel(searchViewModel);
        }

        @Override
        public void injectExoPlayer(ExoPlayerFragment exoPlayerFragment) {
            this.injectExoPlayerFragment(exoPlayerFragment);
        }

        @Override
        public void inject(CompetitionSubmitViewModel competitionSubmitViewModel) {
            this.injectCompetitionSubmitViewModel(competitionSubmitViewModel);
        }

        @Override
        public void injectActivity(SettingsActivity settingsActivity) {
            this.injectSettingsActivity(settingsActivity);
        }

        @Override
        public void injectPrefs(PrefsFragment prefsFragment) {
            this.injectPrefsFragment(prefsFragment);
        }

        /**
         * Sets the 20 members shared through BaseViewModelInjector, then the one member specific
         * to this view model. The same 20 base setters appear in the same order in every view
         * model helper here (competition submit, player fragment, EPG, login, prefs, search), so
         * adding a base member means adding it to all six.
         */
        private CompetitionSubmitViewModel injectCompetitionSubmitViewModel(CompetitionSubmitViewModel instance) {
            ProfileRepository profileRepository = (ProfileRepository)b_2.c(this.appDependencies.D());
            BaseViewModelInjector.setProfileRepository(instance, profileRepository);
            EntitlementRepository entitlementRepository = (EntitlementRepository)b_2.c(this.appDependencies.k());
            BaseViewModelInjector.setEntitlementRepository(instance, entitlementRepository);
            ExternalProductRepository externalProductRepository = (ExternalProductRepository)b_2.c(this.appDependencies.m());
            BaseViewModelInjector.setExternalProductRepository(instance, externalProductRepository);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseViewModelInjector.setAccountDataSource(instance, accountDataSource);
            SectionsRepository sectionsRepository = (SectionsRepository)b_2.c(this.appDependencies.d());
            BaseViewModelInjector.setSectionsRepository(instance, sectionsRepository);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseViewModelInjector.setResourceProvider(instance, resourceProvider);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            BaseViewModelInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            AuthMethod authMethod = (AuthMethod)b_2.c(this.appDependencies.y());
            BaseViewModelInjector.setAuthMethod(instance, authMethod);
            AuthRepository authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            BaseViewModelInjector.setAuthRepository(instance, authRepository);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseViewModelInjector.setAnalyticsManager(instance, analyticsManager);
            ContentRepository contentRepository = (ContentRepository)b_2.c(this.appDependencies.f());
            BaseViewModelInjector.setContentRepository(instance, contentRepository);
            SsDownloadsManager ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            BaseViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            HomeRepository homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            BaseViewModelInjector.setHomeRepository(instance, homeRepository);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            BaseViewModelInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            AuthConfig authConfig = (AuthConfig)b_2.c(this.appDependencies.G());
            BaseViewModelInjector.setAuthConfig(instance, authConfig);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            BaseViewModelInjector.setSessionProvider(instance, sessionProvider);
            ShowRepository showRepository = (ShowRepository)b_2.c(this.appDependencies.s());
            BaseViewModelInjector.setShowRepository(instance, showRepository);
            RentalsRepository rentalsRepository = (RentalsRepository)b_2.c(this.appDependencies.E());
            BaseViewModelInjector.setRentalsRepository(instance, rentalsRepository);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseViewModelInjector.setSearchConfig(instance, searchConfig);
            CompetitionsRepository competitionsRepository = (CompetitionsRepository)b_2.c(this.appDependencies.c());
            // The subclass member is set after all base members; if a later setter writes a field
            // an earlier one also wrote, the later value stands.
            CompetitionSubmitViewModelInjector.setCompetitionsRepository(instance, competitionsRepository);
            return instance;
        }

        /**
         * Sets the BaseExoPlayerFragmentInjector members first, then the ExoPlayerFragmentInjector
         * ones; keep that order, since any field written by both ends up with the second value.
         */
        private ExoPlayerFragment injectExoPlayerFragment(ExoPlayerFragment instance) {
            ExoPlayerManager exoPlayerManager = (ExoPlayerManager)b_2.c(this.appDependencies.n());
            // The playback controller member is typed by the setter, and here it is filled with
            // the ExoPlayerManager returned by the dependencies.
            BaseExoPlayerFragmentInjector.setPlaybackController(instance, exoPlayerManager);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseExoPlayerFragmentInjector.setAnalyticsManager(instance, analyticsManager);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseExoPlayerFragmentInjector.setAccountDataSource(instance, accountDataSource);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseExoPlayerFragmentInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseExoPlayerFragmentInjector.setResourceProvider(instance, resourceProvider);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseExoPlayerFragmentInjector.setSearchConfig(instance, searchConfig);
            // Feature flags, resources and search config are fetched a second time for the
            // subclass setters instead of reusing the locals above; whether both setters receive
            // the same object depends only on what AppDependencies returns on repeated calls.
            featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            ExoPlayerFragmentInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            ExoPlayerFragmentInjector.setResourceProvider(instance, resourceProvider);
            ExternalPlayerManager externalPlayerManager = (ExternalPlayerManager)b_2.c(this.appDependencies.B());
            ExoPlayerFragmentInjector.setExternalPlayerManager(instance, externalPlayerManager);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            ExoPlayerFragmentInjector.setSessionProvider(instance, sessionProvider);
            TilesRepository tilesRepository = (TilesRepository)b_2.c(this.appDependencies.z());
            ExoPlayerFragmentInjector.setTilesRepository(instance, tilesRepository);
            searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            ExoPlayerFragmentInjector.setSearchConfig(instance, searchConfig);
            return instance;
        }

        /**
         * Although this is a fragment, it takes the full set of view model base members through
         * BaseViewModelInjector, followed by the PlayerViewModelInjector members.
         */
        private PlayerFragment injectPlayerFragment(PlayerFragment instance) {
            ProfileRepository profileRepository = (ProfileRepository)b_2.c(this.appDependencies.D());
            BaseViewModelInjector.setProfileRepository(instance, profileRepository);
            EntitlementRepository entitlementRepository = (EntitlementRepository)b_2.c(this.appDependencies.k());
            BaseViewModelInjector.setEntitlementRepository(instance, entitlementRepository);
            ExternalProductRepository externalProductRepository = (ExternalProductRepository)b_2.c(this.appDependencies.m());
            BaseViewModelInjector.setExternalProductRepository(instance, externalProductRepository);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseViewModelInjector.setAccountDataSource(instance, accountDataSource);
            SectionsRepository sectionsRepository = (SectionsRepository)b_2.c(this.appDependencies.d());
            BaseViewModelInjector.setSectionsRepository(instance, sectionsRepository);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseViewModelInjector.setResourceProvider(instance, resourceProvider);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            BaseViewModelInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            AuthMethod authMethod = (AuthMethod)b_2.c(this.appDependencies.y());
            BaseViewModelInjector.setAuthMethod(instance, authMethod);
            AuthRepository authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            BaseViewModelInjector.setAuthRepository(instance, authRepository);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseViewModelInjector.setAnalyticsManager(instance, analyticsManager);
            ContentRepository contentRepository = (ContentRepository)b_2.c(this.appDependencies.f());
            BaseViewModelInjector.setContentRepository(instance, contentRepository);
            SsDownloadsManager ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            BaseViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            HomeRepository homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            BaseViewModelInjector.setHomeRepository(instance, homeRepository);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            BaseViewModelInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            AuthConfig authConfig = (AuthConfig)b_2.c(this.appDependencies.G());
            BaseViewModelInjector.setAuthConfig(instance, authConfig);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            BaseViewModelInjector.setSessionProvider(instance, sessionProvider);
            ShowRepository showRepository = (ShowRepository)b_2.c(this.appDependencies.s());
            BaseViewModelInjector.setShowRepository(instance, showRepository);
            RentalsRepository rentalsRepository = (RentalsRepository)b_2.c(this.appDependencies.E());
            BaseViewModelInjector.setRentalsRepository(instance, rentalsRepository);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseViewModelInjector.setSearchConfig(instance, searchConfig);
            // From here on the PlayerViewModelInjector setters run, after every base member is
            // already in place.
            ExoPlayerManager exoPlayerManager = (ExoPlayerManager)b_2.c(this.appDependencies.n());
            PlayerViewModelInjector.setPlaybackController(instance, exoPlayerManager);
            // Feature flags, resources, home repository and session provider are requested again
            // rather than reused, so each setter gets its own lookup result.
            featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            PlayerViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            PlayerViewModelInjector.setResourceProvider(instance, resourceProvider);
            // The API service is injected only into the player fragment; no other helper here asks
            // for it.
            ApiService apiService = (ApiService)b_2.c(this.appDependencies.p());
            PlayerViewModelInjector.setApiService(instance, apiService);
            homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            PlayerViewModelInjector.setHomeRepository(instance, homeRepository);
            sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            PlayerViewModelInjector.setSessionProvider(instance, sessionProvider);

            return instance;
        }

        /**
         * Sets the 20 shared base members, then the watchlist repository, which is the only member
         * specific to the EPG view model.
         */
        private EpgViewModel injectEpgViewModel(EpgViewModel instance) {
            ProfileRepository profileRepository = (ProfileRepository)b_2.c(this.appDependencies.D());
            BaseViewModelInjector.setProfileRepository(instance, profileRepository);
            EntitlementRepository entitlementRepository = (EntitlementRepository)b_2.c(this.appDependencies.k());
            BaseViewModelInjector.setEntitlementRepository(instance, entitlementRepository);
            ExternalProductRepository externalProductRepository = (ExternalProductRepository)b_2.c(this.appDependencies.m());
            BaseViewModelInjector.setExternalProductRepository(instance, externalProductRepository);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseViewModelInjector.setAccountDataSource(instance, accountDataSource);
            SectionsRepository sectionsRepository = (SectionsRepository)b_2.c(this.appDependencies.d());
            BaseViewModelInjector.setSectionsRepository(instance, sectionsRepository);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseViewModelInjector.setResourceProvider(instance, resourceProvider);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            BaseViewModelInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            AuthMethod authMethod = (AuthMethod)b_2.c(this.appDependencies.y());
            BaseViewModelInjector.setAuthMethod(instance, authMethod);
            AuthRepository authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            BaseViewModelInjector.setAuthRepository(instance, authRepository);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseViewModelInjector.setAnalyticsManager(instance, analyticsManager);
            ContentRepository contentRepository = (ContentRepository)b_2.c(this.appDependencies.f());
            BaseViewModelInjector.setContentRepository(instance, contentRepository);
            SsDownloadsManager ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            BaseViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            HomeRepository homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            BaseViewModelInjector.setHomeRepository(instance, homeRepository);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            BaseViewModelInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            AuthConfig authConfig = (AuthConfig)b_2.c(this.appDependencies.G());
            BaseViewModelInjector.setAuthConfig(instance, authConfig);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            BaseViewModelInjector.setSessionProvider(instance, sessionProvider);
            ShowRepository showRepository = (ShowRepository)b_2.c(this.appDependencies.s());
            BaseViewModelInjector.setShowRepository(instance, showRepository);
            RentalsRepository rentalsRepository = (RentalsRepository)b_2.c(this.appDependencies.E());
            BaseViewModelInjector.setRentalsRepository(instance, rentalsRepository);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseViewModelInjector.setSearchConfig(instance, searchConfig);
            // The watchlist repository goes through AuthTransformer's static setter, not an
            // EPG-specific injector, so changes to that setter also affect this view model.
            WatchlistRepository watchlistRepository = (WatchlistRepository)b_2.c(this.appDependencies.j());
            AuthTransformer.setWatchlistRepository(instance, watchlistRepository);
            return instance;
        }

        /**
         * Only four members are set here, and none of the view model base members, so anything
         * this fragment reads from BaseViewModelInjector fields stays unset.
         */
        private LiveProgramDetailsFragment injectLiveProgramDetailsFragment(LiveProgramDetailsFragment instance) {
            ExternalPlayerManager externalPlayerManager = (ExternalPlayerManager)b_2.c(this.appDependencies.B());
            LiveProgramDetailsInjector.setExternalPlayerManager(instance, externalPlayerManager);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            LiveProgramDetailsInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            LiveProgramDetailsInjector.setResourceProvider(instance, resourceProvider);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            LiveProgramDetailsInjector.setAccountDataSource(instance, accountDataSource);
            return instance;
        }

        /**
         * After the 20 base members, the login-specific setters receive auth config, resources,
         * account data and the auth repository a second time, each from a fresh lookup.
         */
        private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
            ProfileRepository profileRepository = (ProfileRepository)b_2.c(this.appDependencies.D());
            BaseViewModelInjector.setProfileRepository(instance, profileRepository);
            EntitlementRepository entitlementRepository = (EntitlementRepository)b_2.c(this.appDependencies.k());
            BaseViewModelInjector.setEntitlementRepository(instance, entitlementRepository);
            ExternalProductRepository externalProductRepository = (ExternalProductRepository)b_2.c(this.appDependencies.m());
            BaseViewModelInjector.setExternalProductRepository(instance, externalProductRepository);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseViewModelInjector.setAccountDataSource(instance, accountDataSource);
            SectionsRepository sectionsRepository = (SectionsRepository)b_2.c(this.appDependencies.d());
            BaseViewModelInjector.setSectionsRepository(instance, sectionsRepository);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseViewModelInjector.setResourceProvider(instance, resourceProvider);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            BaseViewModelInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            AuthMethod authMethod = (AuthMethod)b_2.c(this.appDependencies.y());
            BaseViewModelInjector.setAuthMethod(instance, authMethod);
            AuthRepository authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            BaseViewModelInjector.setAuthRepository(instance, authRepository);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseViewModelInjector.setAnalyticsManager(instance, analyticsManager);
            ContentRepository contentRepository = (ContentRepository)b_2.c(this.appDependencies.f());
            BaseViewModelInjector.setContentRepository(instance, contentRepository);
            SsDownloadsManager ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            BaseViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            HomeRepository homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            BaseViewModelInjector.setHomeRepository(instance, homeRepository);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            BaseViewModelInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            AuthConfig authConfig = (AuthConfig)b_2.c(this.appDependencies.G());
            BaseViewModelInjector.setAuthConfig(instance, authConfig);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            BaseViewModelInjector.setSessionProvider(instance, sessionProvider);
            ShowRepository showRepository = (ShowRepository)b_2.c(this.appDependencies.s());
            BaseViewModelInjector.setShowRepository(instance, showRepository);
            RentalsRepository rentalsRepository = (RentalsRepository)b_2.c(this.appDependencies.E());
            BaseViewModelInjector.setRentalsRepository(instance, rentalsRepository);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseViewModelInjector.setSearchConfig(instance, searchConfig);
            // Held in its own local instead of reusing authConfig; the value still comes from the
            // same dependency accessor.
            AuthConfig authConfig1 = (AuthConfig)b_2.c(this.appDependencies.G());
            LoginViewModelInjector.setAuthConfig(instance, authConfig1);
            resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            LoginViewModelInjector.setResourceProvider(instance, resourceProvider);
            accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            LoginViewModelInjector.setAccountDataSource(instance, accountDataSource);
            authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            LoginViewModelInjector.setAuthRepository(instance, authRepository);
            return instance;
        }

        /**
         * Only the shared base members are set; this view model has no setters of its own.
         */
        private PrefsViewModel injectPrefsViewModel(PrefsViewModel instance) {
            ProfileRepository profileRepository = (ProfileRepository)b_2.c(this.appDependencies.D());
            BaseViewModelInjector.setProfileRepository(instance, profileRepository);
            EntitlementRepository entitlementRepository = (EntitlementRepository)b_2.c(this.appDependencies.k());
            BaseViewModelInjector.setEntitlementRepository(instance, entitlementRepository);
            ExternalProductRepository externalProductRepository = (ExternalProductRepository)b_2.c(this.appDependencies.m());
            BaseViewModelInjector.setExternalProductRepository(instance, externalProductRepository);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseViewModelInjector.setAccountDataSource(instance, accountDataSource);
            SectionsRepository sectionsRepository = (SectionsRepository)b_2.c(this.appDependencies.d());
            BaseViewModelInjector.setSectionsRepository(instance, sectionsRepository);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseViewModelInjector.setResourceProvider(instance, resourceProvider);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            BaseViewModelInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            AuthMethod authMethod = (AuthMethod)b_2.c(this.appDependencies.y());
            BaseViewModelInjector.setAuthMethod(instance, authMethod);
            AuthRepository authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            BaseViewModelInjector.setAuthRepository(instance, authRepository);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseViewModelInjector.setAnalyticsManager(instance, analyticsManager);
            ContentRepository contentRepository = (ContentRepository)b_2.c(this.appDependencies.f());
            BaseViewModelInjector.setContentRepository(instance, contentRepository);
            SsDownloadsManager ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            BaseViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            HomeRepository homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            BaseViewModelInjector.setHomeRepository(instance, homeRepository);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            BaseViewModelInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            AuthConfig authConfig = (AuthConfig)b_2.c(this.appDependencies.G());
            BaseViewModelInjector.setAuthConfig(instance, authConfig);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            BaseViewModelInjector.setSessionProvider(instance, sessionProvider);
            ShowRepository showRepository = (ShowRepository)b_2.c(this.appDependencies.s());
            BaseViewModelInjector.setShowRepository(instance, showRepository);
            RentalsRepository rentalsRepository = (RentalsRepository)b_2.c(this.appDependencies.E());
            BaseViewModelInjector.setRentalsRepository(instance, rentalsRepository);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseViewModelInjector.setSearchConfig(instance, searchConfig);
            return instance;
        }

        /**
         * Sets the 20 base members, then the search-specific repository, downloads manager and
         * competitions repository.
         */
        private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
            ProfileRepository profileRepository = (ProfileRepository)b_2.c(this.appDependencies.D());
            BaseViewModelInjector.setProfileRepository(instance, profileRepository);
            EntitlementRepository entitlementRepository = (EntitlementRepository)b_2.c(this.appDependencies.k());
            BaseViewModelInjector.setEntitlementRepository(instance, entitlementRepository);
            ExternalProductRepository externalProductRepository = (ExternalProductRepository)b_2.c(this.appDependencies.m());
            BaseViewModelInjector.setExternalProductRepository(instance, externalProductRepository);
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseViewModelInjector.setAccountDataSource(instance, accountDataSource);
            SectionsRepository sectionsRepository = (SectionsRepository)b_2.c(this.appDependencies.d());
            BaseViewModelInjector.setSectionsRepository(instance, sectionsRepository);
            ResourceProvider resourceProvider = (ResourceProvider)b_2.c(this.appDependencies.q());
            BaseViewModelInjector.setResourceProvider(instance, resourceProvider);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            BaseViewModelInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            AuthMethod authMethod = (AuthMethod)b_2.c(this.appDependencies.y());
            BaseViewModelInjector.setAuthMethod(instance, authMethod);
            AuthRepository authRepository = (AuthRepository)b_2.c(this.appDependencies.v());
            BaseViewModelInjector.setAuthRepository(instance, authRepository);
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            BaseViewModelInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            AnalyticsManager analyticsManager = (AnalyticsManager)b_2.c(this.appDependencies.t());
            BaseViewModelInjector.setAnalyticsManager(instance, analyticsManager);
            ContentRepository contentRepository = (ContentRepository)b_2.c(this.appDependencies.f());
            BaseViewModelInjector.setContentRepository(instance, contentRepository);
            SsDownloadsManager ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            BaseViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            HomeRepository homeRepository = (HomeRepository)b_2.c(this.appDependencies.g());
            BaseViewModelInjector.setHomeRepository(instance, homeRepository);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            BaseViewModelInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            AuthConfig authConfig = (AuthConfig)b_2.c(this.appDependencies.G());
            BaseViewModelInjector.setAuthConfig(instance, authConfig);
            SessionProvider sessionProvider = (SessionProvider)b_2.c(this.appDependencies.w());
            BaseViewModelInjector.setSessionProvider(instance, sessionProvider);
            ShowRepository showRepository = (ShowRepository)b_2.c(this.appDependencies.s());
            BaseViewModelInjector.setShowRepository(instance, showRepository);
            RentalsRepository rentalsRepository = (RentalsRepository)b_2.c(this.appDependencies.E());
            BaseViewModelInjector.setRentalsRepository(instance, rentalsRepository);
            SearchConfig searchConfig = (SearchConfig)b_2.c(this.appDependencies.l());
            BaseViewModelInjector.setSearchConfig(instance, searchConfig);
            SearchRepository searchRepository = (SearchRepository)b_2.c(this.appDependencies.h());
            SearchViewModelInjector.setSearchRepository(instance, searchRepository);
            // The downloads manager is fetched again for the search-specific setter even though
            // the base setter above already received one.
            ssDownloadsManager = (SsDownloadsManager)b_2.c(this.appDependencies.a());
            SearchViewModelInjector.setSsDownloadsManager(instance, ssDownloadsManager);
            CompetitionsRepository competitionsRepository = (CompetitionsRepository)b_2.c(this.appDependencies.c());
            SearchViewModelInjector.setCompetitionsRepository(instance, competitionsRepository);
            return instance;
        }

        /**
         * The settings activity gets only the account data source, through the shared activity
         * injector.
         */
        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            AccountDataSource accountDataSource = (AccountDataSource)b_2.c(this.appDependencies.b());
            BaseActivityInjector.setAccountDataSource(instance, accountDataSource);
            return instance;
        }

        /**
         * The prefs fragment receives four members directly, with no base view model members; the
         * preference manager is injected only here.
         */
        private PrefsFragment injectPrefsFragment(PrefsFragment instance) {
            FeatureFlagDataSource featureFlagDataSource = (FeatureFlagDataSource)b_2.c(this.appDependencies.e());
            PrefsFragmentInjector.setFeatureFlagDataSource(instance, featureFlagDataSource);
            SharedPrefDataSource sharedPrefDataSource = (SharedPrefDataSource)b_2.c(this.appDependencies.A());
            PrefsFragmentInjector.setSharedPrefDataSource(instance, sharedPrefDataSource);
            ClientConfigDataSource clientConfigDataSource = (ClientConfigDataSource)b_2.c(this.appDependencies.x());
            PrefsFragmentInjector.setClientConfigDataSource(instance, clientConfigDataSource);
            PreferenceManager preferenceManager = (PreferenceManager)b_2.c(this.appDependencies.o());
            PrefsFragmentInjector.setPreferenceManager(instance, preferenceManager);
            return instance;
        }
    }
}
