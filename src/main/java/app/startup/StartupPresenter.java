/*
 * Runs the app's startup chain as a view model. It fetches the start-up file and the config URL,
 * then the start-up config, regional config and settings. It then makes an optional analytics
 * fetch and an optional auth-config fetch before deciding between the update prompt, loading
 * subscription plans, restoring the session or finishing. Plan loading feeds SKUs to billing, and
 * a found purchase is verified as a receipt whose result picks the next session step. Failures of
 * the config, region, settings, auth-config and IAP requests go to handleHttpError, while an
 * analytics failure is skipped. Results reach the screen through the settingsReady, authRequired
 * and updateAvailable live data.
 */
package app.startup;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IabResult;
import com.welmeren.common.data.models.api.AddReceiptRequest;
import com.welmeren.common.data.models.api.IapPeriodV3;
import com.welmeren.common.data.models.api.IapPlanV3;
import com.welmeren.common.data.models.api.IapResponse;
import com.welmeren.common.data.models.api.IapResponseV3;
import com.welmeren.common.data.models.api.MmAuthConfigResponseUiModel;
import com.welmeren.common.data.models.api.NewIapPeriod;
import com.welmeren.common.data.models.api.NewIapResponse;
import com.welmeren.common.data.models.api.ReceiptExistsResponse;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.RegionalConfig;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.UpdateApp;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;
import com.welmeren.common.data.models.base.SingleLiveData;

import app.tiles.ClientUtils;
import app.tiles.ResourceProvider;
import app.viewmodel.BaseViewModel;

import data.repository.ApiService;
import data.repository.AuthRepository;

import androidx.lifecycle.MutableLiveData;

import billing.BillingCallback;

import errors.RegionBlockedException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import subscriptions.NewPlanCollection;
import subscription.PackDetails;
import subscription.PackSubscriptionItem;
import subscriptions.PlanCollection;
import plans.PlanResult;
import subscriptions.UpdateDialogModel;

import webview.WebviewCallbacks;

import config.BillingConfig;
import config.StringRes;

public abstract class StartupPresenter
        extends BaseViewModel
        implements BaseViewModel.Callback
{
    /**
     * Dependencies left package-private so StartupFieldSetter can assign them; each must be set
     * before loadStartUpFile starts the chain.
     */
    ApiService api;
    AuthRepository authManager;
    protected AccountDataSource configCache;
    FeatureFlagDataSource featureFlags;
    ResourceProvider resources;

    private MutableLiveData settingsReady = new MutableLiveData();
    private MutableLiveData authRequired = new MutableLiveData();
    /**
     * Posted true only by proceedAfterSettings when the installed version is below the minimum.
     */
    private SingleLiveData updateAvailable = new SingleLiveData<>();
    /**
     * Stays null until an update is found to be required.
     */
    private UpdateDialogModel updateDialog = null;
    public SharedPrefDataSource repository;

    private void queryInventory(List skuList)
    {
        // Without SKUs the session is restored directly, otherwise the purchases are checked first
        if (skuList.isEmpty()) {
            // With no SKUs there is nothing to query, so billing is skipped entirely.
            restoreSession(this);
        } else {
            WebviewCallbacks.init(getResourceProvider().getContext(), BillingConfig.INSTANCE, skuList);
            WebviewCallbacks.setListener(new BillingCallback() {
                @Override
                public void onSkuDetails(Map itemDetails) {
                    // SKU details go into the collection matching the IAP flag, which is the one
                    // processIapV3 or processIapResponse stored, and are written back to the
                    // cache.
                    if (featureFlags.isIapV3Enabled()) {
                        PlanCollection plans = configCache.getPlanCollection();
                        plans.updateSkuDetails(itemDetails);
                        configCache.setPlanCollection(plans);
                    } else {
                        NewPlanCollection plans = configCache.getNewPlanCollection();
                        plans.updateSkuDetails(itemDetails);
                        configCache.setNewPlanCollection(plans);
                    }
                }

                @Override
                public void onPurchase(Purchase purchase) {
                    super.onPurchase(purchase);
                    // The purchase is cached even when null; only a real purchase is verified,
                    // otherwise the session is restored.
                    configCache.setPurchase(purchase);
                    if (purchase != null) {
                        verifyReceipt(purchase);
                    } else {
                        restoreSession(StartupPresenter.this);
                    }
                }

                @Override
                public void onError(IabResult error) {
                    // A billing error reports a failed login status and shows the error text as a
                    // toast, without going on to any further step.
                    getLoginStatusSubject().onNext(false);
                    getToastMessage().postValue(error.getMessage());
                }
            });
            WebviewCallbacks.start(getResourceProvider().getString(StringRes.billingKey), false);
        }
    }

    private void fetchStartUpConfig(String url) {
        resources.refresh();
        addDisposable(
                api.getStartUpConfig(url)
                        .subscribe(this::onStartUpConfigLoaded,
                                throwable -> showConfigError(this, throwable))
        );
    }

    private void loadRegionalConfig() {
        addDisposable(
                api.getRegionalConfig()
                        .subscribe(this::onRegionalConfigLoaded,
                                this::handleRegionError)
        );
    }

    private void loadSettings() {
        addDisposable(
                api.getSettings()
                        .subscribe(this::onSettingsLoaded,
                                throwable -> showSettingsError(this, throwable))
        );
    }

    private void handleRegionError(Throwable throwable) {
        if (throwable instanceof HttpException
                && ((HttpException) throwable).code() == 403)
        {
            // HTTP 403 from the regional config is treated as region blocking; every other
            // failure, HTTP or not, is replaced by the generic localised error and the original
            // cause is not passed on.
            handleHttpError(new RegionBlockedException("Sorry this app is not allowed in your region."));
        } else {
            handleHttpError(new RuntimeException(resources.getLocalisedString(StringRes.errorGeneric)));
        }
    }

    private void onSettingsLoaded(SettingsResponse settingsResponse) {
        // Settings are saved before the analytics and auth steps start, then the subclass hook
        // runs, and settingsReady is posted last.
        repository.saveSettings(settingsResponse);
        checkYouboraAnalytics(settingsResponse);
        onSettingsApplied();
        settingsReady.postValue(true);
    }

    private void onAnalyticsLoaded(YouboraAnalyticsResponse youboraAnalyticsResponse) {
        repository.saveYouboraAnalytics(youboraAnalyticsResponse);
        checkMmAuth();
    }

    private void onAnalyticsError(Throwable throwable) {
        // An analytics failure does not stop startup; the chain continues to the auth check.
        checkMmAuth();
        throwable.printStackTrace();
    }

    private void onAuthConfigLoaded(MmAuthConfigResponseUiModel config) {
        repository.saveMmAuthConfig(config);
        proceedAfterSettings();
    }

    private void onAccessChecked(Boolean hasAccess) {
        // hasAccess false with a signed-in user restores the session; false with a guest asks for
        // login when it is required, else finishes. true with a signed-in user fetches the
        // account, and true with a guest finishes.
        if( ! hasAccess)
        {
            if ( ! isGuest() )
            {
                restoreSession(this);
            }
            else {
                if (featureFlags.isLoginRequired()) {
                    getAuthRequired().postValue(Boolean.TRUE);
                } else {
                    finishLoading();
                }
            }
        }
        else {
            if ( ! isGuest() )
            {
                fetchAccount(repository.getUserId(), this);
            }
            else {
                    finishLoading();
            }
        }
    }

    private void onPurchaseError(final Throwable throwable) {
        throwable.printStackTrace();
        // setValue rather than postValue is used here because verifyReceipt delivers errors on the
        // main thread.
        getErrorEvent().setValue(throwable);
        finishLoading();
    }

    private void processIapV3(IapResponseV3 response) {
        if (response.getData() != null) {
            final List<Map.Entry<String, IapPeriodV3>> periodsList =
                    new ArrayList<>(response.getData().entrySet());
            // A rental or lifetime first plan on either side yields 1. Otherwise entries are
            // ordered by their first plans' sortOrder, and a missing plan or sortOrder counts as
            // equal. Example: sortOrder 2 against 5 gives a negative result, so the first entry
            // stays ahead.
            Collections.sort(periodsList, (o1, o2) -> {
                IapPlanV3 plan1 = null;
                IapPlanV3 plan2 = null;
                if (o1.getValue().getIap() != null &&
                        o1.getValue().getIap().getPlans() != null &&
                        !o1.getValue().getIap().getPlans().isEmpty())
                    plan1 = o1.getValue().getIap().getPlans().get(0);
                if (o2.getValue().getIap() != null &&
                        o2.getValue().getIap().getPlans() != null &&
                        !o2.getValue().getIap().getPlans().isEmpty())
                    plan2 = o2.getValue().getIap().getPlans().get(0);
                if (plan1 != null &&
                        ("rental".equalsIgnoreCase(plan1.getType()) ||
                                "lifetime".equalsIgnoreCase(plan1.getPeriod()))) {
                    return 1;
                } else if (plan2 != null &&
                        ("rental".equalsIgnoreCase(plan2.getType()) ||
                                "lifetime".equalsIgnoreCase(plan2.getPeriod()))) {
                    return 1;
                } else {
                    if (plan1 != null && plan1.getSortOrder() != null && plan2 != null && plan2.getSortOrder() != null) {
                        return plan1.getSortOrder().compareTo(plan2.getSortOrder());
                    } else {
                        return 0;
                    }
                }
            });
            //build IAPs
            final Map<String, IapPeriodV3> itemDetails = new LinkedHashMap<>();
            // A LinkedHashMap keeps insertion order, so the sorted order survives into the periods
            // map and the PlanCollection.
            for (final Map.Entry<String, IapPeriodV3> entry : periodsList) {
                itemDetails.put(entry.getKey(), entry.getValue());
            }
            final Map<String, PlanResult> periods = new LinkedHashMap<>();
            for (String key : itemDetails.keySet()) {
                periods.put(key, PlanResult.fromIap(response.getData().get(key).getIap()));
            }
            final PlanCollection result = new PlanCollection(periods, this.resources);
            configCache.setPlanCollection(result);
        }
        // When the response has no data, the SKUs come from whatever plan collection is already
        // cached.
        queryInventory(this.configCache.getPlanCollection().getSkus());
    }

    private void processIapResponse(IapResponse response)
    {
        NewIapResponse inapV2 = response.getNewIapResponse();
        final List<String> appStoreSkuList = new ArrayList<>();
        if (inapV2.getData() != null) {
            final List<Map.Entry<String, NewIapPeriod>> periodsList =
                    new ArrayList<>(inapV2.getData().entrySet());

            // Periods are ordered by ascending display order, e.g. 3, 1, 2 becomes 1, 2, 3, so
            // each period needs a non-null display order.
            Collections.sort(periodsList, (o1, o2) ->
                    o1.getValue().getDisplayOrder().compareTo(o2.getValue().getDisplayOrder()));
            final Map<String, NewIapPeriod> itemDetails = new LinkedHashMap<>();
            for (final Map.Entry<String, NewIapPeriod> entry : periodsList) {
                itemDetails.put(entry.getKey(), entry.getValue());
            }

            final Map<String, List<PackSubscriptionItem>> periods = new LinkedHashMap<>();
            for (String key : itemDetails.keySet()) {
                List<PackSubscriptionItem> items = PackSubscriptionItem.fromIaps(inapV2.getData().get(key).getIaps(), this.resources);
                //if all plans feature flag is enabled, add all plans to one list instead of separate
                if (featureFlags.isAllPlansEnabled()) {
                    addToAllPlans(periods, items);
                } else {
                    periods.put(key, items);
                }

                for (PackSubscriptionItem item : items) {
                    appStoreSkuList.add(((PackDetails) item.getDetails()).getSku());
                }


            }
            NewPlanCollection result = new NewPlanCollection(periods, this.resources);
            this.configCache.setNewPlanCollection(result);
        }

        this.queryInventory(configCache.getNewPlanCollection().getSkus());
    }

    private void checkYouboraAnalytics(SettingsResponse forSettings) {
        if (Boolean.TRUE.equals(
                forSettings.getYouboraAppAnalytics().getYouboraAppAnalyticsEnabled()))
        {
            String region = ClientUtils.getRegion(resources.getContext(), false);
            addDisposable(
                    youboraRepository.getYouboraAnalytics(region)
                            .subscribe(this::onAnalyticsLoaded,
                                    this::onAnalyticsError)
            );
        }
        else {
            checkMmAuth();
        }
    }

    private void checkMmAuth() {
        if(featureFlags.isLoginEnabled() && featureFlags.isMmAuthEnabled()){
            addDisposable(authManager.mmAuthService.getAuthConfig()
                    .subscribe(this::onAuthConfigLoaded
                            ,throwable -> showMmAuthError(this, throwable)));
        }else {
            proceedAfterSettings();
        }
    }

    private void addToAllPlans(Map<String, List<PackSubscriptionItem>> periods, List<PackSubscriptionItem> items) {
        List<PackSubscriptionItem> all;
        // The first call creates the list and later calls append to it. Example: monthly items a
        // and b followed by yearly item c give AllPlans [a, b, c].
        if (periods.get("AllPlans") != null) {
            all =  periods.get("AllPlans");
        } else {
            all = new ArrayList<>();
        }
        all.addAll(items);
        periods.put("AllPlans", all);
    }

    private void verifyReceipt(Purchase receipt) {
        addDisposable(
                buildReceiptRequest(receipt)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onAccessChecked,
                                this::onPurchaseError)
        );
    }

    private void proceedAfterSettings() {
        // A required update stops the chain here: the dialog model is built from the settings'
        // UpdateApp plus the store URL, and no plans or session step follows.
        if (isUpdateRequired()) {
            UpdateApp updateApp = configCache.getSettings().getUpdateApp();

            updateDialog = new UpdateDialogModel(
                    updateApp.getTitle(),
                    updateApp.getSubtitle(),
                    updateApp.getButtontext(),
                    updateApp.getImageUrl(),
                    api.getStoreUrl());
            updateAvailable.postValue(true);
        } else {
            // Plans take precedence over login; only when plans are off does an enabled login
            // restore the session.
            if (featureFlags.isPlansEnabled()) {
                final String regionCode = resources.getString(StringRes.regionCode);
                final String regionFreeCode = resources.getString(StringRes.regionFreeCode);
                // The master key is read here but only the V3 request uses it.
                final String masterKey = ClientUtils.getMasterKey(resources);
                final String osType = ClientUtils.getOsType();
                final String appsRegion = resources.getString(StringRes.appsRegion);
                if (featureFlags.isIapV3Enabled()) {
                    fetchIapV3(regionCode, regionFreeCode, masterKey, osType, appsRegion);
                } else {
                    fetchIapV2(regionCode, regionFreeCode, osType, appsRegion);
                }
            } else if (featureFlags.isLoginEnabled()) {
                restoreSession(this);
            } else {
                finishLoading();
            }
        }
    }

    private Observable<Boolean> buildReceiptRequest(Purchase latestPurchase) {
        // The access token is sent as a Bearer header, and the response is reduced to its
        // receiptExists flag.
        String bearerToken = "Bearer " + repository.getAccessToken();
        return purchaseRepository.addReceipt(repository.getUserId(), new AddReceiptRequest(latestPurchase), bearerToken)
                .map(ReceiptExistsResponse::getReceiptExists);
    }

    public Uri getSplashVideoUri()
    {
        // The video is looked up as splash.mp4 in the app's files directory; a missing file yields
        // null.
        final File videoFile = new File(resources.getContext().getFilesDir(), "splash.mp4");

        if (videoFile.exists()) {
            // toURI gives a file: URI and getPath keeps only its path, so the returned Uri carries
            // a bare path such as <filesDir>/splash.mp4 with no scheme.
            return Uri.parse(videoFile.toURI().getPath());
        } else {
            return null;
        }
    }

    public String getSupportEmail() {
        // Returns an empty string when there are no support links or the email in them is empty.
        if (clientConfigDataSource.getSupportLinks() != null && !TextUtils.isEmpty(clientConfigDataSource.getSupportLinks().getSupportEmail()))
            return clientConfigDataSource.getSupportLinks().getSupportEmail();
        return "";
    }

    /**
     * Returns the user migration screen from the settings with localized texts.
     */
    public UserMigration getMigrationScreen() {
        // Needs settings with migration data already loaded; the four texts are set again on each
        // call.
        UserMigration userMigration = configCache.getSettings().getUserMigration();
        userMigration.setTitle(resources.getLocalisedString(StringRes.migrationTitle));
        userMigration.setSubTitle(resources.getLocalisedString(StringRes.migrationSubtitle));
        userMigration.setMigrationDescription(resources.getLocalisedString(StringRes.migrationDescription));
        userMigration.setMigrationButtonText(resources.getLocalisedString(StringRes.migrationButtonText));
        return userMigration;
    }

    /**
     * Returns the user migration success screen from the settings with localized texts.
     */
    public UserMigrationSuccess getMigrationSuccessScreen() {
        UserMigrationSuccess migrationSuccess = configCache.getSettings().getUserMigrationSuccess();
        migrationSuccess.setTitle(resources.getLocalisedString(StringRes.migrationSuccessTitle));
        migrationSuccess.setSubTitle(resources.getLocalisedString(StringRes.migrationSuccessSubtitle));
        migrationSuccess.setDescription(resources.getLocalisedString(StringRes.migrationSuccessDescription));
        migrationSuccess.setButtonText(resources.getLocalisedString(StringRes.migrationSuccessButtonText));
        return migrationSuccess;
    }

    @Override
    public void onComplete() {
        // The subclass retry hook runs before loading is finished.
        onRetryStartUp();
        finishLoading();
    }

    public void refreshStartUp() {
        // Clearing the error event first lets observers drop the previous error before the chain
        // restarts.
        getErrorEvent().postValue(null);
        loadStartUpFile();
    }

    protected abstract void onSettingsApplied();

    public void loadStartUpFile() {
        addDisposable(
                api.getStartUpFile()
                        .flatMap(this::loadStartUpFileSource)
                        .subscribe(this::fetchStartUpConfig,
                                throwable -> showStartUpError(this, throwable))
        );
    }

    private boolean isUpdateRequired() {
        int currentVersion = ClientUtils.getVersionCode(resources.getContext());

        // Strictly lower triggers the update: version 41 against minimum 42 is true, while 42
        // against 42 is false.
        return (currentVersion < getMinVersion());
    }

    @Override
    public String getAppStoreUrl() {
        return api.getStoreUrl();
    }

    protected abstract void onRetryStartUp();

    private void fetchIapV3(final String regionCode, final String regionFreeCode, final String masterKey, final String osType, final String appsRegion) {
        String email =  repository.getEmail();

        String country = "";

        // The country is the lowercased region code, or empty when no region code is set.
        if (!TextUtils.isEmpty(clientConfigDataSource.getRegionCode())){
            country = clientConfigDataSource.getRegionCode().toLowerCase();
        }
        addDisposable(
                Observable.combineLatest(contentRepository.fetchIapV3(appsRegion, regionFreeCode + regionCode, masterKey, osType, email, country), Observable.timer(1000, TimeUnit.MILLISECONDS), StartupPresenter::ignoreTimerValue)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::processIapV3,
                                throwable -> showIapV3Error(this, throwable))
        );
    }


    private void fetchIapV2(final String regionCode, final String regionFreeCode, final String osType, final String appsRegion) {
        String email =  repository.getEmail();
        String country = "";

        if (!TextUtils.isEmpty(clientConfigDataSource.getRegionCode())){
            country = clientConfigDataSource.getRegionCode().toLowerCase();
        }
        // The settings are taken once, when this method runs, and are paired with the IAP response
        // into an IapResponse. The same one-second minimum applies through the timer.
        Observable.combineLatest(Observable.just(this.configCache.getSettings()),
                contentRepository.fetchIap(appsRegion,
                        regionFreeCode + regionCode,
                        osType,
                        email, country),
                Observable.timer(1000, TimeUnit.MILLISECONDS),
                        (settingsResponse, newIapResponse, aLong) -> new IapResponse(settingsResponse, newIapResponse)
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::processIapResponse,
                        throwable -> showIapError(this, throwable));
    }

    //region Lambda methods

    private void onStartUpConfigLoaded(String response) {
        this.loadRegionalConfig();
    }

    private static void showConfigError(final StartupPresenter viewModel,
            final Throwable throwable)
    {
        viewModel.handleHttpError(throwable);
    }

    private void onRegionalConfigLoaded(RegionalConfig response) {
        this.loadSettings();
    }

    private static void showSettingsError(final StartupPresenter viewModel,
            final Throwable throwable)
    {
        viewModel.handleHttpError(throwable);
    }

    private static void showMmAuthError(final StartupPresenter viewModel,
            final Throwable throwable)
    {
        viewModel.handleHttpError(throwable);
    }

    /**
     * Combiner for the V3 request that drops the timer's tick and keeps only the IAP response.
     */
    private static IapResponseV3 ignoreTimerValue(IapResponseV3 iapResponse, Long aLong) {
        return iapResponse;
    }

    private static void showIapV3Error(final StartupPresenter viewModel,
            final Throwable throwable)
    {
        viewModel.handleHttpError(throwable);
    }

    private static void showIapError(final StartupPresenter viewModel,
            final Throwable throwable)
    {
        viewModel.handleHttpError(throwable);
    }

    private ObservableSource<String> loadStartUpFileSource(StartUpFile file) {
        // The start-up file is ignored; only the config URL is passed on.
        return api.getConfigUrl();
    }

    private static void showStartUpError(final StartupPresenter viewModel,
            final Throwable throwable)
    {
        viewModel.handleHttpError(throwable);
    }

    //endregion

    public SingleLiveData getUpdateAvailable() {
        return updateAvailable;
    }

    public MutableLiveData getAuthRequired() {
        return authRequired;
    }

    public MutableLiveData getSettingsReady() {
        return settingsReady;
    }

    public UpdateDialogModel getUpdateDialog() {
        return updateDialog;
    }

    /**
     * Minimum supported version code, compared against the installed version in isUpdateRequired.
     */
    protected abstract int getMinVersion();
}
