/*
 * Runs the app's main screen: a bottom navigation bar whose generated menu item ids map to MainTab
 * values in menuItemTabs, so a tap flows through onNavigationItemSelected to openTabAt and then
 * openFragment, which swaps the fragment in the main or birthday container. Incoming links are
 * routed by handleDeepLink, which selects tabs, opens auth or pop-up dialogs, or starts other
 * activities. One-shot fields (pendingDeepLink, myVideosTab, preselectTab, autoPlayLive) carry
 * link parameters into the next fragment built and are cleared there. While resumed it binds to
 * the radio service to drive a mini player. onCreate uses mComponent and the injected fields, so
 * injectDependencies must have run before its body.
 */
package com.welmeren.presentation.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthEligibility;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.artpad.ArtPadActivity;
import com.welmeren.presentation.live.LiveEventsFragment;
import com.welmeren.presentation.main.tvguide.TVGuideFragment;
import com.welmeren.presentation.myvideos.MyVideosFragment;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.player.FullScreenPlayerDialogFragment;
import com.welmeren.presentation.popup.PopUpDialogMobile;
import com.welmeren.presentation.search.SearchActivity;
import com.welmeren.presentation.sections.OverflowFragment;
import com.welmeren.presentation.sections.SectionFragment;
import com.welmeren.presentation.sections.SectionListFragment;
import com.welmeren.presentation.settings.ChildLockActivity;
import com.welmeren.presentation.settings.SettingsActivity;
import com.welmeren.presentation.showmore.NewShowMoreActivity;
import com.welmeren.presentation.startup.StartUpActivity;
import com.welmeren.presentation.webview.WebViewActivity;
import com.welmeren.presentation.webview.WebViewFragment;
import com.tnmarketing.craftsy.R;

import kotlin.Unit;

import analytics.AnalyticsManager;

import animation.TransitionType;

import auth.AuthFlow;
import auth.AuthMethod;

import base.BaseActivity;

import app.birthday.BirthdayFragment;

import cmp.CmpClient;
import cmp.CmpConsent;
import cmp.SyncManager;

import config.AuthConfig;

import types.ShowType;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import app.binding.ActivityMainBinding;

import di.ComponentLookup;
import di.ComponentProvider;

import disposables.DisposableBag;

import editing.EditableList;

import epg.EpgListFragment;
import epg.EpgLiveFragment;

import history.ArticleHistory;

import imageloading.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import launcher.SearchLauncher;

import network.ConnectivityReceiver;

import tabs.MainTab;
import tabs.TabCategory;

import timber.log.Timber;

import app.tiles.ClientUtils;
import app.tiles.ResourceProvider;
import app.tiles.TileHelper;

import app.viewmodel.BaseViewModel;

/**
 * Main host activity; it listens to its own bottom navigation and serves as the view model's
 * BaseViewModel.Callback, whose onComplete refreshes the guide and the settings title.
 */
public class MainActivity extends BaseActivity implements ComponentLookup.HasActivityComponent, BottomNavigationView.OnNavigationItemSelectedListener, BaseViewModel.Callback {

    /**
     * Only the section fragment of the first MainTab gets this tag, so onBackPressed can find it
     * again by "home" after the full-screen player closes.
     */
    private final static String TAG_HOME = "home";
    // The container the birthday form shows in, and its success screen after it
    private final static int BIRTHDAY_CONTAINER = 1234;
    /**
     * onCreate overwrites this field with a freshly inflated binding, and that inflated binding is
     * the one set as the content view.
     */
    @Inject
    ActivityMainBinding binding;
    @Inject
    FeatureFlagDataSource featureFlags;
    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    CmpClient cmpClient;
    @Inject
    ClientConfigDataSource clientConfig;
    /**
     * Supplies settings, pop-up configs, login state and entitlements for deep links, tabs and
     * ads.
     */
    @Inject
    AccountDataSource appConfig;
    /**
     * Stores when the pop-up was last shown (read and written by shouldShowPopUp) and is also
     * passed into playlist building for the player.
     */
    @Inject
    SharedPrefDataSource popUpPreferences;
    /**
     * Used in the subscription deep link to check whether any plan exists for the requested
     * entitlement.
     */
    @Inject
    AuthConfig subscriptionChecker;
    /**
     * Set from bindService's return value and again in onServiceConnected; unbindRadioService only
     * calls unbindService when it is true, then always resets it.
     */
    private boolean serviceBound;
    /**
     * Set only when the menu is built in the normal online, non-edit state; until then
     * updateSettingsMenuTitle does nothing.
     */
    private MenuItem settingsMenuItem;
    /**
     * Maps generated menu item ids to MainTab values. Ids from View.generateViewId increase, so
     * the SparseArray's index order follows the order items were added, which lets indexOfValue
     * double as a menu position in the tab-selection helpers.
     */
    private SparseArray menuItemTabs = new SparseArray<>();
    /**
     * When true, the options menu shows only the edit item; opening any tab resets it to false.
     */
    private boolean editMode = false;
    /**
     * Last service message shown as a banner; an identical message arriving again is not shown a
     * second time.
     */
    private String lastMessage = "";
    /**
     * Link kept for the articles fragment; consumed and cleared only when an ARTICLES tab is
     * built, so it can wait across other tab openings.
     */
    private Uri pendingDeepLink = null;
    /**
     * Deep-link host passed to the next MyVideosFragment and then reset to empty.
     */
    private String myVideosTab = "";
    /**
     * Index into MainTab.values() recorded in setupBottomNavigation and used as a menu position by
     * selectArticlesTab.
     */
    private int articlesTabIndex = 0;
    private int liveTabIndex = 0;
    /**
     * autoPlayLive and preselectTab are read by the LIVE case of openFragment when the new live
     * feature is on, then cleared.
     */
    private boolean autoPlayLive = false;
    private String preselectTab = null;
    private MainViewModel mainViewModel;
    private ResourceProvider resourceProvider;
    private MainActivityComponent mComponent;
    private Fragment currentFragment;
    private ConnectivityReceiver connectivityReceiver;
    private SyncManager syncManager;
    /**
     * statusBarColor and topInset are captured from the window and insets and passed to the
     * full-screen player so it can match the bars.
     */
    private int statusBarColor = 0;
    private int topInset = 0;
    /**
     * Holds the radio-running subscription; cleared in onPause and refilled in onResume.
     */
    private DisposableBag compositeDisposable = new DisposableBag();

    public static void startMainActivity(Context context, Intent intent) {
        Intent startIntent = new Intent(context, MainActivity.class);
        startIntent.setAction(intent.getAction());
        if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().toString())) {
            startIntent.setData(intent.getData());
        } else if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("uri"))) {
            // Any failure while parsing the extra is logged and the new intent simply has no data.
            try {
                startIntent.setData(Uri.parse(intent.getExtras().getString("uri")));
            } catch (Exception e) {
                Timber.i("Could not parse deeplink uri");
            }
        }

        if (intent.getData() != null) {
            startIntent.putExtra("deep_link", intent.getData().toString());
        }
        // CLEAR_TASK with NEW_TASK finishes any existing activities in the task, so this instance
        // becomes the only one.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    public void setBottomBarVisible(boolean visible) {
        binding.bottomNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing a null tab sends openFragment into its player branch; if video is null, nothing
     * opens.
     */
    public void openPlayer(List<TileItemUiModel> videos, TileItemUiModel video, String screenName) {
        openFragment(null, videos, video, screenName);
    }

    @Override
    public void injectDependencies() {
        // Builds the activity component from the application's component; getActivityComponent and
        // onCreate both depend on this having run first.
        mComponent = MainActivityInjector.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();

        mComponent.inject(this);
    }

    @Override
    public MainActivityComponent getActivityComponent() {
        return mComponent;
    }

    /**
     * Acts only if the login flow completed: refreshes the user and config, then, when the pop-up
     * is enabled without an exit option, returns to the first tab and shows it.
     */
    public void onAuthFlowFinished() {
        if (AuthMethod.isCompleted(AuthFlow.LOGIN.getKey())) {
            mainViewModel.getUserRepository().refresh();
            mainViewModel.reloadConfig();

            updateSettingsMenuTitle();
            if (mainViewModel.getAccountDataSource().getPopUpConfig().getPopUpEnabled()
                    && !mainViewModel.getAccountDataSource().getPopUpConfig().getExitOptionEnabled()) {

                selectFirstTab();
                PopUpDialogMobile.show(getSupportFragmentManager(), mainViewModel.getAccountDataSource().getPopUpConfig(), null);
            }
        }
    }

    /**
     * Shown only to logged-out users, asking for the "free" entitlement; the result goes to
     * onLoginResult.
     */
    public void showLoginDialog() {
        if (mainViewModel.isLoggedOut()) {
            AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), Collections.singletonList("free"), AuthViewModel.AuthStep.LOGIN, (loggedIn, entitlements) -> {
                onLoginResult(loggedIn, entitlements);
            });
        }
    }

    /**
     * setSelectedItemId fires onNavigationItemSelected, which opens the tab; nothing opens if that
     * item is already the selected tab.
     */
    public void selectArticlesTab() {
        MenuItem item = binding.bottomNavigation.getMenu().getItem(articlesTabIndex);
        binding.bottomNavigation.setSelectedItemId(item.getItemId());
    }

    /**
     * The flags must be set before selection, because selecting synchronously builds the live
     * fragment that reads them. If live is already selected, onNavigationItemSelected returns
     * false and the flags stay set until the next live open.
     */
    public void selectLiveTab(String preselect) {
        autoPlayLive = true;
        preselectTab = preselect;
        MenuItem item = binding.bottomNavigation.getMenu().getItem(liveTabIndex);
        binding.bottomNavigation.setSelectedItemId(item.getItemId());
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, which hides or shows items based
     * on editMode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidateOptionsMenu();
    }

    /**
     * Shows the rating dialog only when the resource flag is on, the first menu item is the
     * selected tab, and the watched count has reached the threshold. For example, with a threshold
     * of 5 and a count of 5 it shows. Every outcome (either button or dismissal) resets the count
     * to 0, so it cannot show again until the threshold is reached anew.
     */
    public void showRateAppPopup() {
        boolean isPopupEnabled = getResources().getBoolean(R.bool.is_rate_app_popup_enabled);
        int threshold = getResources().getInteger(R.integer.videos_watched_threshold);

        if (isPopupEnabled
                && mainViewModel.getSelectedTabId() == binding.bottomNavigation.getMenu().getItem(0).getItemId()
                && mainViewModel.sharedPrefs.getVideosWatchedCount() >= threshold
        ) {
            new AlertDialog.Builder(this)
                    .setMessage(resourceProvider.getFormattedString(R.string.rate_app_popup_text, getString(R.string.app_name)))
                    .setNegativeButton(resourceProvider.getString(R.string.rate_app_popup_negative_text), (di, which) -> onRateNegativeClicked(di, which))
                    .setPositiveButton(resourceProvider.getString(R.string.rate_app_popup_positive_text), (di, which) -> onRatePositiveClicked(di, which))
                    .setOnDismissListener(di -> onRateDismissed(di))
                    .setCancelable(true)
                    .create()
                    .show();
        }
    }

    /**
     * Null messages give an empty string, which shows nothing; an empty message also leaves
     * lastMessage unchanged.
     */
    public void onServiceMessages(ServiceMessages serviceMessages) {
        if (serviceMessages == null) {
            return;
        }

        String message = serviceMessages.getMessages() != null ? serviceMessages.getMessages().getMessageAndroid() : "";

        if (!TextUtils.isEmpty(message) && !lastMessage.equals(message)) {
            lastMessage = message;
            showBanner(message);
        }
    }

    /**
     * Reselecting the current tab returns false and does nothing. Otherwise the old id is saved as
     * the previous tab, which onResume uses to restore a tab when no fragment was created.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == mainViewModel.getSelectedTabId()) {
            return false;
        }

        mainViewModel.setPreviousTabId(mainViewModel.getSelectedTabId());
        mainViewModel.setSelectedTabId(item.getItemId());
        openTabAt(item.getItemId());

        return true;
    }

    /**
     * Called by the view model when its work completes; the TV guide reloads and the settings
     * title is reapplied.
     */
    @Override
    public void onComplete() {
        if (currentFragment instanceof TVGuideFragment) {
            ((TVGuideFragment) currentFragment).refresh();
        }

        updateSettingsMenuTitle();

    }

    /**
     * Returns true when a tab was opened or the link counted as handled. Analytics records every
     * call, even one that ends up selecting only the first tab.
     */
    public boolean handleDeepLink(Uri uri) {
        analyticsManager.onDeepLink(this);

        if (uri.toString().contains("") || uri.toString().contains("craftsy://")) {
            String section = uri.getQueryParameter("section");

            // Tracks whether a tab was selected; if none was, the first tab is selected near the
            // end.
            boolean opened = false;
            // Result used for article links
            boolean openedWithPopup = false;
            // A "section" query wins over the host: for example, ?section=live selects the tab
            // whose TabCategory name matches "live", ignoring case.
            if (section != null) {
                opened = selectTabByName(section);
            } else {
                String deepLink = uri.getHost();

                // A link without a host opens the first tab and reports not handled, without
                // consulting the view model.
                if (deepLink == null) {
                    selectFirstTab();
                    return false;
                }

                // These three hosts all open the plan picker, but only when subscriptions are
                // enabled.
                boolean isSubscriptionDeepLink = getString(R.string.deep_link_subscribe).equals(deepLink)
                        || "yearly".equals(deepLink)
                        || "monthly".equals(deepLink);

                // A logged-in user's login or register link falls through the chain to the final
                // branch and is treated as a tab title.
                if (deepLink.equals(getString(R.string.deep_link_login)) && mainViewModel.isLoggedOut()) {

                    AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), Collections.singletonList("free"), AuthViewModel.AuthStep.LOGIN, null);
                    openedWithPopup = true;
                } else if (deepLink.equals(getString(R.string.deep_link_register)) && mainViewModel.isLoggedOut()) {
                    AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), Collections.singletonList("free"), AuthViewModel.AuthStep.REGISTER, null);
                    openedWithPopup = true;
                } else if (deepLink.equals(getString(R.string.deep_link_my_videos_tab_1))
                        || deepLink.equals(getString(R.string.deep_link_my_videos_tab_2))
                        || deepLink.equals(getString(R.string.deep_link_my_videos_tab_3))) {

                    // Uses the first MY_VIDEOS tab. The host is stored so MyVideosFragment can
                    // open the matching sub-tab; a tab without a deep-link string is assumed to be
                    // at menu position 0.
                    for (MainTab tab : MainTab.values()) {
                        if (tab.getCategory() == TabCategory.MY_VIDEOS) {
                            myVideosTab = deepLink;

                            if (tab.getDeepLinkRes() == 0) {
                                selectTabAt(0);
                                opened = true;
                            } else {
                                opened = selectTabByTitle(getString(tab.getDeepLinkRes()));
                            }
                            break;
                        }
                    }
                } else if (mainViewModel.getAccountDataSource().isSubscriptionEnabled() && isSubscriptionDeepLink) {
                    List plans;
                    if (featureFlags.isNewPlansEnabled()) {
                        plans = TileHelper.toPlanItems(mainViewModel.getAccountDataSource().getNewPlanCollection());
                    } else {
                        plans = TileHelper.toPlanItems(mainViewModel.getAccountDataSource().getPlanCollection());
                    }

                    // The host (for example "monthly") is passed along with the plan tiles, so the
                    // picker knows which link opened it.
                    AuthDialogMobile.showWithPlan(getSupportFragmentManager(), plans, AuthViewModel.AuthStep.PICK_PLAN, deepLink, null);
                    openedWithPopup = true;
                } else if ("tab".equals(deepLink)) {
                    // For ...://tab?id=2&preselect=news, the optional subsection first opens a
                    // show-more screen. The preselect value is kept for the live fragment, and the
                    // item at menu position 2 is then selected.
                    String subsection = uri.getQueryParameter("subsection");

                    if (!TextUtils.isEmpty(subsection)) {
                        NewShowMoreActivity.start(this, subsection, "", false);
                    }

                    String preselect = uri.getQueryParameter("preselect");

                    if (!TextUtils.isEmpty(preselect)) {
                        preselectTab = preselect;
                    }

                    // A missing or non-numeric id throws NumberFormatException, leaving opened
                    // false so the first tab is chosen below; an out-of-range id selects the first
                    // tab inside selectTabAt.
                    try {
                        selectTabAt(Integer.parseInt(uri.getQueryParameter("id")));
                        opened = true;
                        openedWithPopup = true;
                    } catch (NumberFormatException e) {
                        Timber.i("Unable to parse tab index");
                    }
                    // Cleared after selection, because selection builds the fragment
                    // synchronously; this stops a stale preselect reaching a later live tab.
                    preselectTab = null;

                } else if ("link".equals(deepLink)) {
                    // A missing url becomes an empty Uri with no scheme, which fails the check;
                    // the link counts as handled either way.
                    Uri link = Uri.parse(Objects.toString(uri.getQueryParameter("url"), ""));
                    // Only pages of the app's own site open in the web view.
                    if ("https".equals(link.getScheme()) && Uri.parse("https://" + getString(R.string.live_event_link_host)).getHost().equals(link.getHost())) {
                        WebViewActivity.start(this, link.toString(), "", true, null);
                    }
                    openedWithPopup = true;
                } else if ("subscription".equals(deepLink)) {
                    // Branches for the subscription host: a logged-in user without the entitlement
                    // gets the plan picker, but only if plans exist for it. Otherwise the
                    // deep-link pop-up is shown if enabled and requested, then the general pop-up,
                    // and only when neither applies is the link marked handled.
                    String subscriptionId = uri.getQueryParameter("entitlementLevel");
                    // The pop-up is requested by displayDeeplinkPopup=true, and is blocked for
                    // logged-in users only when the config excludes them.
                    boolean shouldShowPopUp = uri.getBooleanQueryParameter("displayDeeplinkPopup", false)
                            && (!appConfig.isLoggedIn() || (appConfig.isLoggedIn() && !appConfig.getDeepLinkPopUpConfig().getExcludeLoggedInUsersEnabled()));
                    boolean isSubscribed = subscriptionChecker.hasPlansFor(Collections.singletonList(subscriptionId), Collections.emptyList());

                    if (appConfig.isLoggedIn() && !AuthEligibility.hasEntitlement(subscriptionId, appConfig.getUserEntitlements())) {
                        if (isSubscribed) {
                            showSubscriptionAuth(subscriptionId);
                        }
                    } else if (appConfig.getDeepLinkPopUpConfig().getPopUpEnabled() && shouldShowPopUp) {
                        PopUpDialogMobile.show(getSupportFragmentManager(), mainViewModel.getAccountDataSource().getDeepLinkPopUpConfig(), () -> {
                            handlePopUpSubscription(subscriptionId);
                        });
                    } else if (shouldShowPopUp()) {
                        PopUpDialogMobile.show(getSupportFragmentManager(), mainViewModel.getAccountDataSource().getPopUpConfig(), () -> {
                            openDefaultTabAndSubscribe(subscriptionId);
                        });
                    } else {
                        openedWithPopup = true;
                    }
                } else if ("playlist".equalsIgnoreCase(deepLink)) {
                    // The playlist id is the path with one leading slash removed, for example
                    // "/abc" gives "abc".
                    String id = uri.getPath();

                    if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().charAt(0) == '/') {
                        id = uri.getPath().substring(1);
                    }

                    NewShowMoreActivity.start(this, id, "", false);
                } else if ("live".equalsIgnoreCase(deepLink)) {
                    // Builds a minimal unlocked live tile whose id and uuid are both the link's
                    // last path segment, then starts the player directly.
                    TileItemUiModel tile = TileItemUiModel.builder()
                            .id(uri.getLastPathSegment())
                            .entitlements(new ArrayList<>())
                            .uuid(uri.getLastPathSegment())
                            .locked(false)
                            .showType(ShowType.LIVE)
                            .build();

                    ExoPlayerActivity.start(this, PlaybackItem.fromTile(tile), "deeplink");
                } else {
                    // Any other host is tried as a tab deep-link string. The link is kept for the
                    // articles fragment and used only if an ARTICLES tab is built.
                    pendingDeepLink = uri;
                    opened = selectTabByTitle(deepLink);
                }
            }

            if (!opened) {
                selectFirstTab();
            }

            // Links without "articles" in them are also passed to the view model, even after a tab
            // opened. Links containing it rely on the branch flags instead.
            boolean handled;
            if (!uri.toString().contains("articles")) {
                handled = mainViewModel.handleDeepLink(this, uri, uri.getLastPathSegment(), null);
            } else {
                handled = openedWithPopup;
            }


            return handled || opened;
        }

        return false;
    }

    /**
     * Result codes 6789 and 6889 act whatever the request code was. Request 5424 is the child-lock
     * screen started from the options menu, and its OK result opens settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        updateSettingsMenuTitle();

        if (resultCode == 6789) {
            showLoginDialog();
        } else if (resultCode == 6889) {
            onAuthFlowFinished();
        }

        if (requestCode == 5424 && resultCode == RESULT_OK) {
            SettingsActivity.start(this);
        } else if (resultCode == RESULT_CANCELED && currentFragment instanceof TVGuideFragment) {
            ((TVGuideFragment) currentFragment).onResultCanceled();
        }
    }

    /**
     * super pops the player's back-stack entry when one exists. The player container is then
     * hidden and currentFragment goes back to the home-tagged fragment, or to null when the first
     * tab was not a section list, which lets onResume restore the previous tab.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (currentFragment instanceof FullScreenPlayerDialogFragment) {
            binding.verticalPlayerContainer.setVisibility(View.GONE);
            currentFragment = getSupportFragmentManager().findFragmentByTag("home");

            if (currentFragment instanceof SectionListFragment) {
                ((SectionListFragment) currentFragment).resumePlayback();
            }
        }

    }

    /**
     * Order matters: views are inflated before anything touches them, and the view model is
     * created before setupBottomNavigation, which may handle the intent's link straight away. The
     * sync manager must exist before onResume and onDestroy use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen has handled its intent's link already.
        if (savedInstanceState != null) getIntent().setData(null);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        setSupportActionBar(binding.toolbar);
        // An extra container with id BIRTHDAY_CONTAINER inside fragment_container, so the birthday
        // fragment has its own host view that openFragment can target.
        FrameLayout birthdayContainer = new FrameLayout(this);
        birthdayContainer.setId(BIRTHDAY_CONTAINER);
        binding.fragmentContainer.addView(birthdayContainer);

        // The completion callback is empty; the default request configuration is applied right
        // after.
        MobileAds.initialize(this, MainActivity::onAdsInitialized);
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        MobileAds.setRequestConfiguration(builder.build());

        // Sets up the ad view in main_ad_container using the ads settings and the article history;
        // the two zeros are passed through as given.
        ClientUtils.setupAds(appConfig.getSettings().getGoogleAds(), findViewById(R.id.main_ad_container), ArticleHistory.getInstance(getApplicationContext()).get(), 0, 0);

        mainViewModel = ComponentProvider.getViewModel(MainViewModel.class, mComponent, this);
        resourceProvider = mainViewModel.getResourceProvider();

        setupActionBar();
        setupBottomNavigation();
        observeViewModel();

        // The receiver is registered only when offline at creation, and restartStartUp is its
        // callback; onDestroy unregisters it only if it exists.
        if (!ClientUtils.isNetworkAvailable(this)) {
            registerConnectivityReceiver();
        }

        mainViewModel.getError().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                // A null error shows the generic unknown-error string.
                String message = throwable != null ? throwable.getMessage() : resourceProvider.getString(R.string.unknown_error);
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

        initCmp();
        initSyncManager();

        // Tablets use the landscape splash video URL, and phones the portrait one.
        String url = resourceProvider.getBoolean(R.bool.is_tablet) ? appConfig.getSettings().getRemoteSplashVideoConfig().getLandscape()
                : appConfig.getSettings().getRemoteSplashVideoConfig().getPortrait();
        mainViewModel.downloadSplash(url);

        setupWindowInsets();
    }

    /**
     * Intentionally empty initialization callback for MobileAds.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * Three states: online and not editing shows the full menu, stores the settings item and wires
     * the cast button when enabled; edit mode hides everything but the edit item; offline hides
     * every item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.activity_main, menu);

        if (!editMode && ClientUtils.isNetworkAvailable(this)) {
            settingsMenuItem = menu.findItem(R.id.action_settigns);


            if (featureFlags.isCastEnabled()) {
                CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
                menu.findItem(R.id.media_route_menu_item).setOnMenuItemClickListener(item -> onCastButtonClicked(item));
            }

            updateSettingsMenuTitle();
        } else if (editMode) {
            for (int index = 0; index < menu.size(); index++) {
                menu.getItem(index).setVisible(false);
            }

            menu.findItem(R.id.action_edit).setVisible(true);
        } else {
            for (int index = 0; index < menu.size(); index++) {
                menu.getItem(index).setVisible(false);
            }
        }

        return true;
    }

    /**
     * syncManager is always created in onCreate, so release is called on it unconditionally.
     */
    @Override
    protected void onDestroy() {
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }

        syncManager.release();
        super.onDestroy();
    }

    /**
     * Search returns its result under request code 1334. With child lock on, settings open only
     * after the lock screen returns OK for request 5424. The edit action goes to the current
     * fragment when it supports editing and still returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The generated ids are not constants, so they are told apart with ifs.
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
                new SearchLauncher(this)
                        .fromView(item.getActionView())
                        .transition(TransitionType.SCALE_UP_FROM_VIEW)
                        .requestCode(1334)
                        .start(SearchActivity.createIntent(this));

                return true;
        } else if (itemId == R.id.action_settigns) {
                if (featureFlags.isChildLockEnabled()) {
                    ChildLockActivity.start(this, 5424);
                } else {
                    SettingsActivity.start(this);
                }
                return true;
        } else if (itemId == R.id.action_edit) {
                if (currentFragment instanceof EditableList.EditListener) {
                    ((EditableList.EditListener) currentFragment).onEditClicked();
                }
        }

        return false;
    }

    /**
     * Stops watching the radio state and unbinds, so the mini player is not driven while the
     * activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        compositeDisposable.clear();
        unbindRadioService();
    }

    /**
     * Resubscribes to the radio state, and re-checks the rating dialog and consent on every
     * resume. When the last opened tab made no fragment (the ART_PAD case, which launches an
     * activity), the previous tab is reselected and then forgotten.
     */
    @Override
    protected void onResume() {
        super.onResume();

        observeRadioState();

        updateSettingsMenuTitle();
        showRateAppPopup();
        syncManager.update(mainViewModel.sharedPrefs.getConsentString());

        if (currentFragment == null && mainViewModel.getPreviousTabId() != 0) {
            binding.bottomNavigation.setSelectedItemId(mainViewModel.getPreviousTabId());
            mainViewModel.setPreviousTabId(0);
        }
    }

    /**
     * Reapplies the settings title from resources; called after auth flows, results and menu
     * creation.
     */
    private void updateSettingsMenuTitle() {
        if (settingsMenuItem != null) {
            settingsMenuItem.setTitle(resourceProvider.getString(R.string.title_settings_more));
        }
    }

    /**
     * Only records analytics; returning false lets the cast button's normal click handling
     * continue.
     */
    private boolean onCastButtonClicked(MenuItem item) {
        if (item.getItemId() == R.id.media_route_menu_item) {
            mainViewModel.trackEvent("action", "toolbar_chromecast_button_clicked");
        }

        return false;
    }

    private void initSyncManager() {
        syncManager = new SyncManager(mainViewModel.sharedPrefs, false, this);
    }

    private void selectFirstTab() {
        MenuItem item = binding.bottomNavigation.getMenu().getItem(0);
        binding.bottomNavigation.setSelectedItemId(item.getItemId());
    }

    private void openTab(MainTab tab) {
        openFragment(tab, null, null, null);
    }

    /**
     * Reads the intent's data when called, so it can run later as the pop-up's callback.
     */
    private void handleIntentDeepLink() {
        handleDeepLink(getIntent().getData());
    }

    private void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).show();
    }

    private void onRateNegativeClicked(DialogInterface di, int which) {
        mainViewModel.sharedPrefs.setVideosWatchedCount(0);
    }

    private void onRatePositiveClicked(DialogInterface di, int which) {
        mainViewModel.sharedPrefs.setVideosWatchedCount(0);
        ClientUtils.openStorePage(this);
    }

    private void onRateDismissed(DialogInterface di) {
        mainViewModel.sharedPrefs.setVideosWatchedCount(0);
    }

    private void hideBanner(View view) {
        binding.serviceAlertGroup.setVisibility(View.GONE);
    }

    /**
     * Two modes. With a tab, it builds that tab's fragment and replaces whatever occupies the main
     * or birthday container. Without a tab but with a clicked item, it opens the full-screen
     * player on top, with a playlist built from the items. With both null, nothing happens.
     */
    private void openFragment(MainTab mainTab, List<TileItemUiModel> items, TileItemUiModel clickedItem, String screenName) {
        String tag = null;
        if (mainTab != null) {
            String url = mainTab.getUrl();
            // Opening a tab always leaves edit mode; invalidateOptionsMenu below rebuilds the menu
            // to match.
            editMode = false;

            switch (mainTab.getCategory()) {
                case SECTION:
                    showRateAppPopup();
                    // Ordinal 0 is the first declared MainTab, which gets the home tag and the
                    // flag that marks it as the main list.
                    if (mainTab.ordinal() == 0) {
                        tag = TAG_HOME;
                    }
                    currentFragment = SectionListFragment.newInstance(
                            url,
                            mainTab.ordinal() == 0,
                            "Featured",
                            "",
                            true
                    );
                    break;
                case EPG:
                    currentFragment = TVGuideFragment.newInstance(resourceProvider.getRawString(R.string.base_epg_url) + url);
                    break;
                case LIVE:
                    // The one-shot live flags are consumed only by the new live fragment; the old
                    // list ignores them and leaves them set.
                    if (featureFlags.isNewLiveEnabled()) {
                        currentFragment = EpgLiveFragment.newInstance(resourceProvider.getRawString(R.string.base_epg_url) + url, preselectTab, false, true, autoPlayLive);
                        autoPlayLive = false;
                        preselectTab = null;
                    } else {
                        currentFragment = EpgListFragment.newInstance(resourceProvider.getRawString(R.string.base_epg_url) + url);
                    }

                    break;
                case LIVE_RADIO:
                    currentFragment = EpgLiveFragment.newInstance(resourceProvider.getRawString(R.string.base_epg_url) + url, null, true, true, false);
                    break;
                case MY_VIDEOS:
                    currentFragment = MyVideosFragment.newInstance(myVideosTab);
                    myVideosTab = "";
                    break;
                case LIVE_EVENTS:
                    currentFragment = LiveEventsFragment.newInstance();
                    break;
                case ART_PAD:
                    // No fragment is made: the art pad opens as its own activity when its URL is
                    // set, and the current content stays in place.
                    currentFragment = null;

                    String artpadUrl = appConfig.getSettings().getCompetitionSettingsUrl().getArtpadUrl();
                    if (!TextUtils.isEmpty(artpadUrl)) {
                        ArtPadActivity.start(this, artpadUrl);
                    }
                    break;
                case ARTICLES:
                    // The articles feed URL is built from the base URL resource, the client uuid
                    // resource and "/articles"; any pending link is passed in once, then dropped.
                    currentFragment = SectionFragment.newInstance(resourceProvider.getRawString(R.string.base_articles_url) + resourceProvider.getRawString(R.string.client_uuid_key) + "/articles", pendingDeepLink);
                    pendingDeepLink = null;
                    break;
                case OVERFLOW:
                    currentFragment = OverflowFragment.newInstance(resourceProvider.getString(mainTab.getTitleRes()));
                    break;
                case BIRTHDAYS:
                    currentFragment = new BirthdayFragment();
                    break;
                case WEBVIEW:
                    currentFragment = WebViewFragment.newInstance(appConfig.getSettings().getHyperlinkTab().getTabUrl());
                    break;
            }

            if (currentFragment != null) {
                // Drops the full-screen player's back-stack entry first, so a player opened over
                // the old tab does not remain on top.
                getSupportFragmentManager().popBackStackImmediate();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Removes every fragment in either container, so switching between birthday and
                // normal tabs never leaves the other one behind.
                for (Fragment shown : getSupportFragmentManager().getFragments()) {
                    if (shown.getId() == R.id.fragment_container || shown.getId() == BIRTHDAY_CONTAINER) {
                        fragmentTransaction.remove(shown);
                    }
                }
                fragmentTransaction.add(mainTab.getCategory() == TabCategory.BIRTHDAYS ? BIRTHDAY_CONTAINER : R.id.fragment_container, currentFragment, tag);
                fragmentTransaction.commit();
                invalidateOptionsMenu();
            }
        } else if (clickedItem != null) {
            // Pauses the home list's inline playback so it does not play under the full-screen
            // player.
            if (currentFragment instanceof SectionListFragment) {
                ((SectionListFragment) currentFragment).pausePlayback();
            }

            PlaybackItem playbackItem = PlaybackItem.fromTiles(clickedItem, TileHelper.buildPlaylist( appConfig, featureFlags, items, clickedItem, popUpPreferences ));
            currentFragment = FullScreenPlayerDialogFragment.newInstance(playbackItem, screenName, topInset, statusBarColor);
            binding.verticalPlayerContainer.setVisibility(View.VISIBLE);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.vertical_player_container, currentFragment, null);
            // The back-stack entry lets Back close the player, which onBackPressed follows up on.
            fragmentTransaction.addToBackStack("");
            fragmentTransaction.commit();
        }
    }

    /**
     * Rebuilds the menu from MainTab. Tabs are added in enum order with generated ids, and My
     * Videos and overflow are left out when both the downloads and My Videos flags are off.
     * Offline with downloads on, only those two stay enabled, while the other tabs are added
     * disabled and uncheckable. It then makes the first selection or handles the intent's link.
     */
    private void setupBottomNavigation() {
        binding.bottomNavigation.getMenu().clear();
        menuItemTabs.clear();

        binding.bottomNavigation.setOnNavigationItemSelectedListener(this);

        // Called once here, before the loop, because it records the shown time as a side effect.
        boolean shouldShowPopUp = shouldShowPopUp();
        // When set, only the My Videos and overflow tabs stay enabled
        boolean downloadsOnly = featureFlags.isDownloadsEnabled() && !ClientUtils.isNetworkAvailable(this);

        int rememberedOverflowIndex = 0;

        for (int index = 0; index < MainTab.values().length; index++) {
            MainTab tab = MainTab.values()[index];

            // rememberedOverflowIndex ends up holding the MainTab index of the last My Videos or
            // overflow tab met, and is used below as a menu position.
            if (tab.getCategory() == TabCategory.MY_VIDEOS || tab.getCategory() == TabCategory.OVERFLOW) {
                if (!featureFlags.isDownloadsEnabled() && !featureFlags.isMyVideosEnabled()) {
                    rememberedOverflowIndex = index;
                    continue;
                }

                if (downloadsOnly) {
                    MenuItem item = binding.bottomNavigation.getMenu()
                            .add(0, View.generateViewId(), 0,
                                    resourceProvider.getString(tab.getTitleRes()))
                            .setIcon(tab.getIconRes());

                    menuItemTabs.put(item.getItemId(), tab);

                    rememberedOverflowIndex = index;
                    continue;
                }

                rememberedOverflowIndex = index;
            }

            if (tab.getCategory() == TabCategory.ARTICLES) {
                articlesTabIndex = index;
            } else if (tab.getCategory() == TabCategory.LIVE) {
                liveTabIndex = index;
            }

            // An art pad tab with no URL is still added, but disabled and uncheckable.
            boolean skipArtpadTab = tab.getCategory() == TabCategory.ART_PAD && TextUtils.isEmpty(appConfig.getSettings().getCompetitionSettingsUrl().getArtpadUrl());
            MenuItem item = binding.bottomNavigation.getMenu()
                    .add(0, View.generateViewId(), 0,
                            resourceProvider.getString(tab.getTitleRes()))
                    .setEnabled(!downloadsOnly && !skipArtpadTab)
                    .setCheckable(!downloadsOnly && !skipArtpadTab)
                    .setIcon(tab.getIconRes());

            menuItemTabs.put(item.getItemId(), tab);
        }

        // With more than four tabs, both active and inactive labels use the small text style.
        if (MainTab.values().length > 4) {
            binding.bottomNavigation.setItemTextAppearanceActive(R.style.BottomNavigationActiveTextAppearanceSmall);
            binding.bottomNavigation.setItemTextAppearanceInactive(R.style.BottomNavigationActiveTextAppearanceSmall);
        }

        // Offline with downloads on, the remembered My Videos or overflow tab is selected instead
        // of following any link.
        if (downloadsOnly) {
            MenuItem item = binding.bottomNavigation.getMenu().getItem(rememberedOverflowIndex);
            binding.bottomNavigation.setSelectedItemId(item.getItemId());
        } else {
            if (getIntent().getData() != null) {

                // Subscription links are handled at once, because handleDeepLink decides its own
                // pop-ups; other links wait for the pop-up's callback when a pop-up is due.
                if ("subscription".equals(getIntent().getData().getHost())) {
                    handleDeepLink(getIntent().getData());
                } else if (shouldShowPopUp) {
                    PopUpDialogMobile.show(getSupportFragmentManager(), mainViewModel.getAccountDataSource().getPopUpConfig(), this::handleIntentDeepLink);
                } else {
                    handleDeepLink(getIntent().getData());
                }
            } else {
                // Without a link, the first tab is selected right away even when the pop-up is
                // shown; the pop-up's callback then refreshes data and tracks the page.
                if (shouldShowPopUp) {
                    PopUpDialogMobile.show(getSupportFragmentManager(), mainViewModel.getAccountDataSource().getPopUpConfig(), () -> {
                        showPopUpAndSync();
                    });
                }

                selectFirstTab();
            }
        }

    }

    /**
     * Runs as a pop-up callback, so it does nothing once the activity is finishing. Otherwise it
     * refreshes data, tracks the first tab's page view and pushes the consent string.
     */
    private void showPopUpAndSync() {
        if (isFinishing()) {
            return;
        }
        mainViewModel.refreshData.postValue(true);
        mainViewModel.trackPageView(resourceProvider.getString(MainTab.values()[0].getTitleRes()), new ArrayList<>());
        syncManager.update(mainViewModel.sharedPrefs.getConsentString());
    }

    private void setupActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayUseLogoEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setLogo(R.drawable.logo_toolbar);
    }

    private void observeViewModel() {
        mainViewModel.getBannerMessage().observe(this, this::showBanner);
        mainViewModel.getAlertMessage().observe(this, this::showAlert);
    }

    /**
     * Returns true when the pop-up is enabled for this user and the frequency has elapsed, and
     * records now as the last shown time. For example, with a 24-hour frequency and the last show
     * 30 hours ago, it returns true and stamps now, so an immediate second call returns false. A
     * null or non-positive frequency passes every time.
     */
    private boolean shouldShowPopUp() {
        Integer frequencyInHours = appConfig.getPopUpConfig().getPopUpFrequencyInHours();
        long popUpWasLastShownDate = popUpPreferences.getPopUpLastShownTime();
        long lastPopUpShownTimeDiff = System.currentTimeMillis() - popUpWasLastShownDate;
        boolean popUpEnabled = appConfig.getPopUpConfig().getPopUpEnabled()
                && (mainViewModel.isLoggedOut() || !appConfig.getPopUpConfig().getExcludeLoggedInUsersEnabled());
        boolean isTimeForNextPopupToAppear = frequencyInHours == null
                || frequencyInHours <= 0
                || lastPopUpShownTimeDiff >= TimeUnit.HOURS.toMillis(frequencyInHours);
        boolean showPopup = popUpEnabled && isTimeForNextPopupToAppear;

        if (showPopup) {
            popUpPreferences.setPopUpLastShownTime(System.currentTimeMillis());
        }

        return showPopup;
    }

    /**
     * Opens the auth dialog at the plan picker, limited to the one entitlement and labelled
     * "subscription".
     */
    private void showSubscriptionAuth(String subscriptionId) {
        AuthFlowSettings authFlowSettings = new AuthFlowSettings(Collections.singletonList(subscriptionId), AuthViewModel.AuthStep.PICK_PLAN, "subscription", null, null, null, null, false, Collections.emptyList());
        AuthDialogMobile.showWithSettings(getSupportFragmentManager(), authFlowSettings, null);
    }

    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver(this::restartStartUp);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Matches the tab's deep-link string, not its display title, and only tabs actually present in
     * the menu; the menu position comes from menuItemTabs' index order.
     */
    private boolean selectTabByTitle(String title) {
        for (MainTab tab : MainTab.values()) {
            if (tab.getDeepLinkRes() != 0 && title.equals(getString(tab.getDeepLinkRes())) && menuItemTabs.indexOfValue(tab) >= 0) {
                MenuItem item = binding.bottomNavigation.getMenu().getItem(menuItemTabs.indexOfValue(tab));
                binding.bottomNavigation.setSelectedItemId(item.getItemId());

                return true;
            }
        }

        return false;
    }

    /**
     * Matches the TabCategory enum name, ignoring case, for example "LIVE" or "live".
     */
    private boolean selectTabByName(String name) {
        for (MainTab tab : MainTab.values()) {
            if (tab.getCategory().toString().equalsIgnoreCase(name) && menuItemTabs.indexOfValue(tab) >= 0) {
                MenuItem item = binding.bottomNavigation.getMenu().getItem(menuItemTabs.indexOfValue(tab));
                binding.bottomNavigation.setSelectedItemId(item.getItemId());
                return true;
            }
        }

        return false;
    }

    /**
     * Any position outside the menu, including negative ones, falls back to the first tab.
     */
    private void selectTabAt(int tabIndex) {
        if (tabIndex >= 0 && tabIndex < binding.bottomNavigation.getMenu().size()) {
            MenuItem item = binding.bottomNavigation.getMenu().getItem(tabIndex);
            binding.bottomNavigation.setSelectedItemId(item.getItemId());
        } else {
            selectFirstTab();
        }
    }

    /**
     * Looks up the tab for the menu id, records the screen, opens it and resets the view model's
     * page to 0. The page view is skipped while a pop-up is showing; showPopUpAndSync tracks it
     * when that pop-up's callback runs.
     */
    private void openTabAt(int tabId) {
        MainTab tab = (MainTab) menuItemTabs.get(tabId);

        String tabName = resourceProvider.getString(tab.getTitleRes());
        mainViewModel.analytics.trackScreen(tabName, tabName);

        openTab(tab);
        mainViewModel.setPage(0);

        if (!PopUpDialogMobile.isShowing()) {
            mainViewModel.trackPageView(resourceProvider.getString(tab.getTitleRes()), new ArrayList<>());
        }
    }

    private void unbindRadioService() {
        if (serviceBound) {
            unbindService(radioConnection);
        }

        serviceBound = false;
    }

    /**
     * Only a NewRadioService.Binder marks the service as bound. On connect it sets the listener
     * that feeds metadata and state to the mini player, asks for an immediate update and shows the
     * player.
     */
    private final ServiceConnection radioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (iBinder instanceof NewRadioService.Binder) {
                serviceBound = true;

                NewRadioService.Binder binder = ((NewRadioService.Binder) iBinder);
                binder.setListener(new NewRadioService.Binder.Listener() {
                    @Override
                    public void onMetadataChanged(String logo, String name, String description) {
                        ImageLoader.with(binding.radioPlayer.radioImage).load(logo).into(binding.radioPlayer.radioImage);
                        binding.radioPlayer.radioChannelTitle.setText(name);
                        binding.radioPlayer.radioChannelTitle.setSelected(true);
                        binding.radioPlayer.radioChannelSong.setText(description);
                    }

                    @Override
                    public void onStateChanged(NewRadioService.PlayerState state) {
                        updateRadioControls(state);
                    }
                });

                binder.requestUpdate();

                binding.radioPlayer.getRoot().setVisibility(View.VISIBLE);

                binding.radioPlayer.radioXButton.setOnClickListener(this::onRadioCloseClick);

                binding.radioPlayer.playStopButton.setOnClickListener(v -> {
                    onPlayPauseClick(binder, v);
                });
            }
        }

        // Hides the mini player and clears fragment_container's bottom margin, so content reaches
        // the bottom again.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            binding.radioPlayer.getRoot().setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.fragment_container).getLayoutParams();
            layoutParams.bottomMargin = 0;
            findViewById(R.id.fragment_container).setLayoutParams(layoutParams);
        }

        // Stops playback through the service controller, then unbinds.
        private void onRadioCloseClick(View v) {
            NewRadioService.controller.stop(MainActivity.this);
            unbindRadioService();
        }

        private void onPlayPauseClick(NewRadioService.Binder binder, View v) {
            binder.togglePlayback();

        }
    };

    /**
     * Records the status bar colour for the player. On API 30 and up the window draws edge to
     * edge, and the toolbar and bottom bar get margins from the system-bar insets. Older versions
     * use layout flags and only offset the toolbar. Returning CONSUMED stops the insets reaching
     * child views.
     */
    private void setupWindowInsets() {
        Window window = getWindow();
        statusBarColor = window.getStatusBarColor();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRootView(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) binding.toolbar.getLayoutParams();
                    ViewGroup.MarginLayoutParams bottomNavLayoutParams = (ViewGroup.MarginLayoutParams) binding.bottomNavigation.getLayoutParams();
                    topInset = barsInsets.top;
                    toolbarLayoutParams.topMargin = topInset;
                    bottomNavLayoutParams.bottomMargin = barsInsets.bottom;
                    // Padding is zeroed because the bottom inset is already applied as a margin.
                    binding.bottomNavigation.setPadding(0, 0, 0, 0);
                    return WindowInsetsCompat.CONSUMED;
                }
            });
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRootView(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) binding.toolbar.getLayoutParams();
                    topInset = barsInsets.top;
                    toolbarLayoutParams.topMargin = topInset;
                    return WindowInsetsCompat.CONSUMED;
                }
            });
        }
    }


    /**
     * distinctUntilChanged binds or unbinds only when the running state actually flips.
     */
    private void observeRadioState() {
        compositeDisposable.add(NewRadioService.controller.observeRunning().distinctUntilChanged().subscribe(this::onRadioServiceToggled));

    }

    /**
     * Every state starts with the button disabled and dimmed and the error hidden. Only PAUSED and
     * PLAYING enable it again, so BUFFERING, ERROR and CASTING leave it unusable. STOPPED hides
     * the whole player.
     */
    private void updateRadioControls(NewRadioService.PlayerState state) {
        binding.radioPlayer.radioError.setVisibility(View.GONE);
        binding.radioPlayer.playStopButton.setEnabled(false);
        binding.radioPlayer.playStopButton.setAlpha(0.5f);

        switch (state) {
            case PAUSED:
                binding.radioPlayer.radioProgressBar.setVisibility(View.GONE);
                binding.radioPlayer.playStopButton.setImageResource(R.drawable.ic_radio_play);
                binding.radioPlayer.playStopButton.setEnabled(true);
                binding.radioPlayer.playStopButton.setAlpha(1f);
                break;
            case STOPPED:
                binding.radioPlayer.getRoot().setVisibility(View.GONE);
                break;
            case PLAYING:
                binding.radioPlayer.radioProgressBar.setVisibility(View.GONE);
                binding.radioPlayer.getRoot().setVisibility(View.VISIBLE);
                binding.radioPlayer.playStopButton.setEnabled(true);
                binding.radioPlayer.playStopButton.setAlpha(1f);
                binding.radioPlayer.playStopButton.setImageResource(R.drawable.ic_radio_stop);
                break;
            case BUFFERING:
                binding.radioPlayer.getRoot().setVisibility(View.VISIBLE);
                binding.radioPlayer.radioProgressBar.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                binding.radioPlayer.radioProgressBar.setVisibility(View.GONE);
                binding.radioPlayer.radioError.setVisibility(View.VISIBLE);
                binding.radioPlayer.radioError.setText(R.string.radio_error);
                break;
            case CASTING:
                binding.radioPlayer.radioProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty or null text hides the banner; otherwise it shows the text, and the close button
     * hides it again.
     */
    private void showBanner(String banner) {
        if (TextUtils.isEmpty(banner)) {
            binding.serviceAlertGroup.setVisibility(View.GONE);
        } else {
            binding.serviceAlertGroup.setVisibility(View.VISIBLE);
            binding.serviceAlertText.setText(banner);
            binding.serviceAlertButton.setOnClickListener(this::hideBanner);
        }
    }

    /**
     * Runs after the pop-up and only tracks the first tab's page view; it does nothing once the
     * activity is finishing.
     */
    private void openDefaultTab() {
        if (isFinishing()) {
            return;
        }

        mainViewModel.trackPageView(resourceProvider.getString(MainTab.values()[0].getTitleRes()), new ArrayList<>());
    }

    /**
     * Runs after the deep-link pop-up: logged-in users go to the plan picker, while logged-out
     * users may get the general pop-up if it is due.
     */
    private void handlePopUpSubscription(String subscriptionId) {
        if (appConfig.isLoggedIn()) {
            showSubscriptionAuth(subscriptionId);
        } else if (shouldShowPopUp()) {
            PopUpDialogMobile.show(getSupportFragmentManager(), mainViewModel.getAccountDataSource().getPopUpConfig(), this::openDefaultTab);
        }
    }

    /**
     * Runs after the general pop-up and tracks the first tab before opening the plan picker,
     * unless the activity is finishing.
     */
    private void openDefaultTabAndSubscribe(String subscriptionId) {
        if (isFinishing()) {
            return;
        }

        mainViewModel.trackPageView(resourceProvider.getString(MainTab.values()[0].getTitleRes()), new ArrayList<>());
        showSubscriptionAuth(subscriptionId);
    }

    /**
     * Returns Unit because it is passed to the CMP client as a Kotlin function. It saves the
     * latest consent string and tells analytics consent changed.
     */
    private Unit onCmpConsent(CmpConsent cmpConsent) {
        Timber.d("cmpConsent: %s", cmpConsent.name());
        mainViewModel.sharedPrefs.setConsentString(cmpClient.getConsentString());
        analyticsManager.onConsentUpdated();
        return Unit.INSTANCE;
    }

    /**
     * The consent dialog runs only when the CMP setting has an init URL. The stored consent string
     * is refreshed first, so later sync and analytics see the current value.
     */
    private void initCmp() {
        String privacyUrl = clientConfig.getPrivacyUrl();
        MailOnlineCmpSetting mailOnlineCmpSetting = mainViewModel.getAccountDataSource().getSettings().getMailOnlineCmpSetting();

        if (!TextUtils.isEmpty(mailOnlineCmpSetting.getInitUrl())) {
            mainViewModel.sharedPrefs.setConsentString(cmpClient.getConsentString());
            cmpClient.show(this, mailOnlineCmpSetting, privacyUrl, this::onCmpConsent);
        }
    }

    /**
     * Starts the start-up screen and finishes this one; used as the connectivity receiver's
     * callback.
     */
    private void restartStartUp() {
        StartUpActivity.start(this);
        finish();
    }

    /**
     * When the radio stops running, the player is hidden here as well, because unbinding alone
     * does not call onServiceDisconnected.
     */
    private void onRadioServiceToggled(Boolean shouldBind) {
        if (shouldBind) {
            bindRadioService();
        } else {
            unbindRadioService();
            binding.radioPlayer.getRoot().setVisibility(View.GONE);
        }
    }

    private void bindRadioService() {
        Intent intent = new Intent(MainActivity.this, NewRadioService.class);
        // BIND_AUTO_CREATE creates the service if needed; a false return leaves serviceBound
        // false, so no unbind is attempted.
        serviceBound = bindService(intent, radioConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * After a successful login, data is refreshed only when the stored entitlement level is "all",
     * ignoring case.
     */
    private void onLoginResult(boolean loggedIn, List<String> activeEntitlements) {
        if (loggedIn) {
            if ("all".equalsIgnoreCase(mainViewModel.sharedPrefs.getEntitlementLevel())) {
                mainViewModel.refreshData.postValue(true);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
}
