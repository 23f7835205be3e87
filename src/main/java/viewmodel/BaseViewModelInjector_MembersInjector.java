package viewmodel;

import analytics.AnalyticsManager;
import app.tiles.ResourceProvider;
import com.welmeren.common.data.models.ClientConfigDataSource;
import data.repository.AuthRepository;
import data.repository.EntitlementRepository;
import data.repository.ExternalProductRepository;
import data.repository.HomeRepository;
import data.repository.ProfileRepository;
import data.repository.PurchaseRepository;
import data.repository.RentalsRepository;
import data.repository.SearchConfig;
import data.repository.ShowRepository;
import data.repository.StartUpRepository;
import data.repository.StreamRepository;
import data.repository.WatchlistDataSource;
import data.repository.YouboraRepository;
import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;
import downloads.SsDownloadsManager;

import app.viewmodel.BaseViewModel;
import auth.AuthMethod;
import dependencies.AppDependencies;

/**
 * Sets the dependencies of a BaseViewModel; the components call one method per dependency.
 */
public final class BaseViewModelInjector_MembersInjector {
    private BaseViewModelInjector_MembersInjector() {
    }

    public static void injectPurchaseRepository(BaseViewModel instance, PurchaseRepository value) {
        instance.setPurchaseRepository(value);
    }

    public static void injectEntitlementRepository(BaseViewModel instance, EntitlementRepository value) {
        instance.setContentRepository(value);
    }

    public static void injectExternalProductRepository(BaseViewModel instance, ExternalProductRepository value) {
        instance.setExternalProductRepository(value);
    }

    public static void injectAccountDataSource(BaseViewModel instance, AccountDataSource value) {
        instance.setAccountDataSource(value);
    }

    public static void injectProfileRepository(BaseViewModel instance, ProfileRepository value) {
        instance.setSelectedProfileRepository(value);
    }

    public static void injectResourceProvider(BaseViewModel instance, ResourceProvider value) {
        instance.setResourceProvider(value);
    }

    public static void injectSharedPrefDataSource(BaseViewModel instance, SharedPrefDataSource value) {
        instance.setSharedPrefDataSource(value);
    }

    public static void injectAuthMethod(BaseViewModel instance, AuthMethod value) {
        instance.setSessionChecker(value);
    }

    public static void injectAuthRepository(BaseViewModel instance, AuthRepository value) {
        instance.setAuthRepository(value);
    }

    public static void injectFeatureFlagDataSource(BaseViewModel instance, FeatureFlagDataSource value) {
        instance.setFeatureFlagDataSource(value);
    }

    public static void injectAnalyticsManager(BaseViewModel instance, AnalyticsManager value) {
        instance.setAnalyticsManager(value);
    }

    public static void injectSsDownloadsManager(BaseViewModel instance, SsDownloadsManager value) {
        instance.setSsDownloadsManager(value);
    }

    public static void injectHomeRepository(BaseViewModel instance, HomeRepository value) {
        instance.setSectionsRepository(value);
    }

    public static void injectClientConfigDataSource(BaseViewModel instance, ClientConfigDataSource value) {
        instance.setClientConfigDataSource(value);
    }

    public static void injectYouboraRepository(BaseViewModel instance, YouboraRepository value) {
        instance.setYouboraRepository(value);
    }

    public static void injectShowRepository(BaseViewModel instance, ShowRepository value) {
        instance.setShowRepository(value);
    }

    public static void injectRentalsRepository(BaseViewModel instance, RentalsRepository value) {
        instance.setRentalsRepository(value);
    }

    public static void injectStartUpRepository(BaseViewModel instance, StartUpRepository value) {
        instance.setStartUpRepository(value);
    }

    public static void injectStreamRepository(BaseViewModel instance, StreamRepository value) {
        instance.setStreamRepository(value);
    }

    public static void injectWatchlistDataSource(BaseViewModel instance, WatchlistDataSource value) {
        instance.setWatchlistDataSource(value);
    }

    /**
     * The sections repository is the home repository.
     */
    public static void injectSectionsRepository(BaseViewModel instance, HomeRepository value) {
        instance.setSectionsRepository(value);
    }

    public static void injectAppConfig(BaseViewModel instance, AccountDataSource value) {
        instance.setAppConfig(value);
    }

    public static void injectSearchConfig(BaseViewModel instance, SearchConfig value) {
        instance.setSearchConfig(value);
    }

    /** Sets every dependency of the view model from the application component. */
    public static void injectMembers(BaseViewModel instance, AppDependencies app) {
        injectPurchaseRepository(instance, app.purchaseRepository());
        injectEntitlementRepository(instance, app.entitlementRepository());
        injectExternalProductRepository(instance, app.externalProductRepository());
        injectAccountDataSource(instance, app.accountDataSource());
        injectProfileRepository(instance, app.profileRepository());
        injectResourceProvider(instance, app.resourceProvider());
        injectSharedPrefDataSource(instance, app.sharedPrefDataSource());
        injectAuthMethod(instance, app.authMethod());
        injectAuthRepository(instance, app.authRepository());
        injectFeatureFlagDataSource(instance, app.featureFlagDataSource());
        injectAnalyticsManager(instance, app.analyticsManager());
        injectSsDownloadsManager(instance, app.ssDownloadsManager());
        injectHomeRepository(instance, app.homeRepository());
        injectClientConfigDataSource(instance, app.clientConfigDataSource());
        injectYouboraRepository(instance, app.youboraRepository());
        injectShowRepository(instance, app.showRepository());
        injectRentalsRepository(instance, app.rentalsRepository());
        injectStartUpRepository(instance, app.startUpRepository());
        injectStreamRepository(instance, app.streamRepository());
        injectWatchlistDataSource(instance, app.watchlistDataSource());
        injectSectionsRepository(instance, app.sectionsRepository());
        injectAppConfig(instance, app.appConfig());
        injectSearchConfig(instance, app.searchConfig());
    }
}
