/*
 * Builds the settings menu in code on an empty preference screen. Each entry takes its position
 * from its index in menuOrder, so the order of adding does not matter. onAttach injects through
 * SettingsActivity's component and keeps the activity as a ResultListener. onViewCreated waits for
 * the activity's CREATED event, then creates the view model and resource provider and adds the
 * entries. refreshAccountPreference runs again on resume, on successful results, after device
 * pairing and on view-model completion, so the account entry's title follows auth state.
 */
package com.welmeren.presentation.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import auth.AuthFlow;
import auth.AuthMethod;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.SettingType;
import com.welmeren.common.data.models.api.models.Setting;
import com.welmeren.presentation.settings.referrals.ReferAFriendActivity;
import com.welmeren.presentation.webview.WebViewActivity;
import com.tnmarketing.craftsy.R;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;
import di.ComponentLookup;
import di.ComponentProvider;
import helpers.IntentHelper;
import integrations.CmpManager;
import integrations.ConsentHelper;
import integrations.SourcepointManager;
import integrations.ZendeskHelper;
import app.tiles.ClientUtils;
import app.tiles.ResourceProvider;
import org.apache.commons.validator.routines.EmailValidator;
import app.viewmodel.BaseViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrefsFragment extends PreferenceFragmentCompat implements BaseViewModel.Callback {

    CmpManager cmpManager;
    ClientConfigDataSource clientConfig;
    /**
     * Created lazily once by refreshAccountPreference and then reused, so later refreshes only
     * retitle it and swap its listener.
     */
    private Preference accountPreference;
    /**
     * Stays null unless the auth config offers device-flow pin entry; when added, it starts hidden
     * until refreshAccountPreference shows it.
     */
    private Preference pairTvPreference;
    private SettingsViewModel viewModel;
    private ResourceProvider stringProvider;
    private ResultListener listener;
    /**
     * Both are read without null checks, so they have to be populated before any entry is built.
     */
    protected SharedPrefDataSource userState;
    protected FeatureFlagDataSource featureFlagDataSource;
    // Display order of the menu entries; each entry's index is used as its preference order.
    private final List menuOrder = Arrays.asList(
            "AUTH",
            "LOGOUT",
            "PAIR_TV",
            "DEVICE_MANAGEMENT",
            "SETTINGS",
            "SUPPORT",
            "REFER_A_FRIEND",
            "SHARE",
            "RATE",
            "TERMS",
            "PRIVACY",
            "COOKIES",
            "CMP_PREFERENCES",
            "DEBUG",
            "VERSION");

    /**
     * Picks the title: a guest always sees "login". A signed-in user sees "logout" unless login is
     * frictionless or uses email, in which case the entry reads "account". For example, an email
     * login that is not a guest makes the first test false, so the title is "account".
     */
    private void refreshAccountPreference() {
        boolean frictionlessVod = AuthMethod.isFrictionless(AuthFlow.LOGIN.getAuthMethod());

        String title;

        if ((!frictionlessVod
                && AuthFlow.LOGIN.getAuthMethod() != AuthMethod.EMAIL)
                || viewModel.isGuest()) {
            title = viewModel.isGuest() ?
                    stringProvider.getString(R.string.login) :
                    stringProvider.getString(R.string.logout);
        } else {
            title = stringProvider.getString(R.string.account);
        }

        // refreshAccountPreference runs before addMenuPreferences when the menu is first built, so
        // the hidden pair-TV entry first appears on a later refresh, such as onResume.
        if (pairTvPreference != null) {
            pairTvPreference.setVisible(true);
        }

        // With auth disabled, no account entry exists at all.
        if (featureFlagDataSource.isAuthEnabled()) {
            if (accountPreference == null) {
                accountPreference = createSSPreference(title, null, "", menuOrder.indexOf("AUTH"));
                getPreferenceScreen().addPreference(accountPreference);
            }

            accountPreference.setTitle(title);
            // The listener is replaced on every refresh, so the click handler uses the
            // frictionless flag computed by this refresh.
            accountPreference.setOnPreferenceClickListener(preference -> onAccountPreferenceClick(frictionlessVod, preference));
        }
    }

    /**
     * The two consent tools are alternatives. An enabled CmpManager wins, otherwise Sourcepoint is
     * used if enabled, and with neither the entry is left out. Both variants share the same title
     * and the CMP_PREFERENCES slot.
     */
    private void addCmpPreference() {
        if (!cmpManager.isDisabled()) {
            Preference preference = createPreference(R.string.settings_cmp_preferences, menuOrder.indexOf("CMP_PREFERENCES"));
            getPreferenceScreen().addPreference(preference);
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    cmpManager.showPreferences();
                    return true;
                }
            });
        } else if (ConsentHelper.isSourcepointEnabled(userState, false)) {
            Preference preference = createPreference(R.string.settings_cmp_preferences, menuOrder.indexOf("CMP_PREFERENCES"));
            getPreferenceScreen().addPreference(preference);
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Each click builds a new SourcepointManager bound to the hosting activity.
                    new SourcepointManager(userState, false, requireActivity()).showPrivacyManager();
                    return true;
                }
            });
        }
    }

    private void addReferAFriendPreference() {
        // Referrals need both the feature flag and a signed-in, non-guest user.
        if (viewModel.featureFlagDataSource.isReferAFriendEnabled()
                && !viewModel.isGuest()) {
            Preference preference = createSSPreference(stringProvider.getString(R.string.referAFriend), "referAFriend", "", menuOrder.indexOf("REFER_A_FRIEND"));
            preference.setOnPreferenceClickListener(this::onReferAFriendClick);
            getPreferenceScreen().addPreference(preference);
        }
    }

    private void addSettingsPreference() {
        // Uses the same three conditions that reveal sections in DownloadSettingsActivity:
        // downloads, the time-zone setting and Sourcepoint.
        if (viewModel.featureFlagDataSource.isDownloadsEnabled()
                || getResources().getBoolean(R.bool.show_time_zone_setting)
                || ConsentHelper.isSourcepointEnabled(userState, false)) {
            Preference preference = createSSPreference(stringProvider.getString(R.string.action_bar_menu_item_title_settings), "action_bar_menu_item_title_settings", "", menuOrder.indexOf("SETTINGS"));
            preference.setOnPreferenceClickListener(this::onSettingsClick);
            getPreferenceScreen().addPreference(preference);
        }
    }

    private void addMenuPreferences() {
        // Only SHARE and RATE menu settings from the startup file become entries. Types that
        // SettingType.from cannot map (null), and all other types, are skipped. A repeated SHARE
        // setting would add two entries with the same order.
        for (Setting setting : viewModel.getStartUpFile().getMenuSettings()) {
            SettingType settingType = SettingType.from(setting.getType());

            if (settingType != null) {
                switch (settingType) {
                    case SHARE:
                        SSPreference preference = createSSPreference(setting.getTitle(), setting.getTitleId(), "", menuOrder.indexOf("SHARE"));
                        setShareClickListener(preference);
                        getPreferenceScreen().addPreference(preference);
                        break;
                    case RATE:
                        SSPreference ratePreference = createSSPreference(setting.getTitle(), setting.getTitleId(), "", menuOrder.indexOf("RATE"));
                        setRateClickListener(ratePreference);
                        getPreferenceScreen().addPreference(ratePreference);
                        break;
                }
            }
        }

        // Terms, privacy and cookies each appear only when the client config has a non-empty URL
        // for them. Their click handlers open auth-dialog web-view steps rather than passing that
        // URL.
        String termsUrl = clientConfig.getTermsUrl();
        if (!TextUtils.isEmpty(termsUrl)) {
            Preference terms = createPreference(R.string.settings_terms, menuOrder.indexOf("TERMS"));
            terms.setOnPreferenceClickListener(this::onTermsClick);
            getPreferenceScreen().addPreference(terms);
        }

        String privacyUrl = clientConfig.getPrivacyUrl();
        if (!TextUtils.isEmpty(privacyUrl)) {
            Preference privacy = createPreference(R.string.settings_privacy, menuOrder.indexOf("PRIVACY"));
            privacy.setOnPreferenceClickListener(this::onPrivacyClick);
            getPreferenceScreen().addPreference(privacy);
        }

        String cookieUrl = clientConfig.getCookiesUrl();
        if (!TextUtils.isEmpty(cookieUrl)) {
            Preference cookies = createPreference(R.string.settings_cookies, menuOrder.indexOf("COOKIES"));
            cookies.setOnPreferenceClickListener(this::onCookiesClick);
            getPreferenceScreen().addPreference(cookies);
        }

        // Only the presence of the "device_flow_pin_entry" key counts, even with a null value.
        // Device management below needs a non-null "device_flow_device_limit_error" value.
        boolean showDeviceFlow = userState.getAuthConfig() != null &&
                userState.getAuthConfig().getData() != null &&
                userState.getAuthConfig().getData().containsKey("device_flow_pin_entry");

        if (showDeviceFlow) {
            pairTvPreference = createSSPreference("", "settings_pair_tv", "", menuOrder.indexOf("PAIR_TV"));
            pairTvPreference.setVisible(false);
            pairTvPreference.setOnPreferenceClickListener(this::onPairTvClick);
            getPreferenceScreen().addPreference(pairTvPreference);
        }

        boolean showManageDevices = (viewModel.sharedPrefDataSource.getAuthConfig() != null &&
                viewModel.sharedPrefDataSource.getAuthConfig().getData() != null &&
                viewModel.sharedPrefDataSource.getAuthConfig().getData().get("device_flow_device_limit_error") != null);

        // Device management is offered only to signed-in users.
        if (!viewModel.isGuest() && showManageDevices) {
            Preference preference = createSSPreference(
                    stringProvider.getString(R.string.settings_device_management),
                    "settings_device_management",
                    "",
                    menuOrder.indexOf("DEVICE_MANAGEMENT"));
            preference.setOnPreferenceClickListener(this::onDeviceManagementClick);
            getPreferenceScreen().addPreference(preference);
        }

        // Support is added last here but is placed by its SUPPORT order.
        addSupportPreference(clientConfig);
    }

    private void addVersionPreference() {
        // The version entry has an empty title and no titleId; the text from ClientUtils is its
        // summary, and it has no click listener.
        SSPreference version = createSSPreference("", null, ClientUtils.getVersionText(
                getActivity(),
                stringProvider.getString(R.string.settings_country_code),
                stringProvider,
                viewModel.getVersionName(),
                viewModel.getVersionCode()), menuOrder.indexOf("VERSION"));

        getPreferenceScreen().addPreference(version);
    }

    private void addSupportPreference(ClientConfigDataSource clientConfigDataSource) {
        // Zendesk wins when a regional Zendesk config exists and its flag is on. Otherwise a
        // non-empty address from supportLinks is used, and with neither there is no support entry.
        if (clientConfigDataSource.getRegionalZenDesk() != null
                && featureFlagDataSource.isZendeskEnabled()) {
            Preference zendesk = createPreference(R.string.support, menuOrder.indexOf("SUPPORT"));
            setSupportClickListener(zendesk, SettingType.ZENDESK, "");
            getPreferenceScreen().addPreference(zendesk);
        } else if (clientConfigDataSource.getSupportLinks() != null
                && !TextUtils.isEmpty(clientConfigDataSource.getSupportLinks().getSupportEmail())) {
            String supportEmail = clientConfigDataSource.getSupportLinks().getSupportEmail();

            Preference email = createPreference(R.string.support, menuOrder.indexOf("SUPPORT"));
            setSupportClickListener(email, SettingType.EMAIL, supportEmail);
            getPreferenceScreen().addPreference(email);
        }
    }

    /**
     * Branches on the title shown, not on fresh state. "account" with frictionless login opens
     * account details in the auth dialog with the "free" entitlement. "account" with email login,
     * or a login or logout title, hands 6789 to the activity, which finishes with it. The click is
     * always consumed.
     */
    private boolean onAccountPreferenceClick(boolean frictionlessVod, Preference preference) {
        if (preference.getTitle().equals(stringProvider.getString(R.string.account))) {
            if (frictionlessVod) {
                AuthDialogMobile.showWithEntitlements(
                        getChildFragmentManager(),
                        Collections.singletonList("free"),
                        AuthViewModel.AuthStep.ACCOUNT_DETAILS, this::onLoginResult);
            } else if (AuthFlow.LOGIN.getAuthMethod() == AuthMethod.EMAIL) {
                listener.onResult(6789);
            }
        } else {
            listener.onResult(6789);
        }

        return true;
    }

    private boolean handleSupportClick(SettingType settingType, String supportEmail, Preference
            email, Preference preference) {
        // For EMAIL, an address that passes EmailValidator opens email. A value that fails but
        // matches a web URL opens in a web view titled with the support string, and one matching
        // neither does nothing. The method returns true in every case.
        switch (settingType) {
            case ZENDESK:
                ZendeskHelper.openSupport(viewModel.isGuest(), userState.getUserName(), userState.getUserId(), userState.getEmail(), requireContext());
                break;
            case EMAIL:
                if (EmailValidator.getInstance().isValid(supportEmail)) {
                    IntentHelper.sendEmail(email.getContext(), stringProvider, supportEmail);
                } else if (Patterns.WEB_URL.matcher(supportEmail).matches()) {
                    WebViewActivity.start(
                            email.getContext(),
                            supportEmail,
                            stringProvider.getString(R.string.support),
                            false);
                }
                break;
        }

        return true;
    }

    /**
     * The title is localised by the resource provider from both title and titleId, and the summary
     * and order are set as given.
     */
    private SSPreference createSSPreference(String title, String titleId, String summary, int order) {
        TypedValue typedValue = new TypedValue();

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), typedValue.resourceId);

        String localisedTitle = viewModel.getResourceProvider().getLocalisedString(title, titleId);

        SSPreference preference = new SSPreference(contextThemeWrapper, localisedTitle, summary);
        preference.setOrder(order);

        return preference;
    }

    /**
     * Like createSSPreference, but the title comes from a string resource and the summary is
     * always empty.
     */
    private Preference createPreference(int title, int order) {
        TypedValue typedValue = new TypedValue();

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), typedValue.resourceId);

        Preference preference = new SSPreference(contextThemeWrapper, stringProvider.getString(title), "");
        preference.setOrder(order);

        return preference;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Starts from an empty screen; every entry is added later by the lifecycle observer in
        // onViewCreated.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result refreshes the entry; any other result code leaves it as it is.
        if (resultCode == Activity.RESULT_OK) {
            refreshAccountPreference();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is cast to SettingsActivity and to ResultListener, so attaching to any other
        // host throws ClassCastException.
        super.onAttach(context);
        ((SettingsActivity) context).getActivityComponent().injectPrefs(this);
        listener = (ResultListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the account title current when returning from login or from other screens.
        refreshAccountPreference();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ComponentActivity activity = getActivity();

        if (activity != null) {
            // Building the menu waits for the activity to reach CREATED. A lifecycle registry
            // replays onCreate to an observer added after that state, so the block still runs when
            // the activity is already created.
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onCreate(LifecycleOwner owner) {
                    viewModel = ComponentProvider.getViewModel(SettingsViewModel.class, ComponentLookup.lookup(getActivity(), SettingsInjector.class), PrefsFragment.this);
                    stringProvider = viewModel.getResourceProvider();

                    // Must follow the two assignments above, because refreshAccountPreference
                    // reads viewModel and stringProvider.
                    refreshAccountPreference();
                    addSettingsPreference();
                    addMenuPreferences();
                    addReferAFriendPreference();
                    addCmpPreference();
                    addVersionPreference();

                    RecyclerView recyclerView = getListView();
                    // Copies the list's current params into FrameLayout params, so the list must
                    // sit in a FrameLayout; only a top margin of spacing_huge is added.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(recyclerView.getLayoutParams());

                    int margin = getResources().getDimensionPixelSize(R.dimen.spacing_huge);
                    layoutParams.setMargins(0, margin, 0, 0);

                    recyclerView.setLayoutParams(layoutParams);

                    recyclerView.addItemDecoration(new HighlightItemDecoration(ContextCompat.getColor(getContext(), R.color.highlight_20)));
                }
            });
        }
    }

    private void setRateClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(this::onRateClick);
    }

    private void setShareClickListener(Preference preference) {
        preference.setOnPreferenceClickListener(this::onShareClick);
    }

    private void setSupportClickListener(Preference preference, SettingType settingType,
            String supportEmail) {
        // The lambda passes both the preference this listener was set on and the one clicked;
        // handleSupportClick takes its Context from the first.
        preference.setOnPreferenceClickListener(p -> handleSupportClick(settingType, supportEmail, preference, p));
    }

    /**
     * Only a failed login reports 6889 to the activity, which finishes with it; success leaves the
     * screen open.
     */
    private void onLoginResult(boolean success, List entitlements) {
        if (!success) {
            listener.onResult(6889);
        }
    }

    private boolean onRateClick(Preference preference) {
        ClientUtils.rateApp(getActivity());
        return true;
    }

    private boolean onReferAFriendClick(Preference preference) {
        ReferAFriendActivity.start(getActivity());
        return true;
    }

    private boolean onSettingsClick(Preference preference) {
        DownloadSettingsActivity.start(getActivity());
        return true;
    }

    private boolean onShareClick(Preference preference) {
        IntentHelper.shareApp(getActivity());
        return true;
    }

    private boolean onTermsClick(Preference preference) {
        AuthDialogMobile.showFree(getChildFragmentManager(), AuthViewModel.AuthStep.WEBVIEW_TERMS);
        return true;
    }

    private boolean onPrivacyClick(Preference preference) {
        AuthDialogMobile.showFree(getChildFragmentManager(), AuthViewModel.AuthStep.WEBVIEW_PRIVACY_POLICY);
        return true;
    }

    private boolean onCookiesClick(Preference preference) {
        AuthDialogMobile.showFree(getChildFragmentManager(), AuthViewModel.AuthStep.WEBVIEW_COOKIES);
        return true;
    }

    private void onDeviceFlowResult(boolean success, List entitlements) {
        // Refreshes whatever the outcome, ignoring success and entitlements.
        refreshAccountPreference();
    }

    private boolean onPairTvClick(Preference preference) {
        AuthDialogMobile.showWithEntitlements(
                getChildFragmentManager(),
                Collections.singletonList("free"),
                AuthViewModel.AuthStep.DEVICE_FLOW_MOBILE,
                this::onDeviceFlowResult);
        return true;
    }

    private boolean onDeviceManagementClick(Preference preference) {
        // No result callback is given, so changes made in device management do not refresh this
        // screen.
        AuthDialogMobile.showWithEntitlements(
                getChildFragmentManager(),
                Collections.singletonList("free"),
                AuthViewModel.AuthStep.MANAGE_DEVICES, null);
        return true;
    }

    @Override
    public void onComplete() {
        // View-model completion re-runs the account refresh.
        refreshAccountPreference();
    }

    /**
     * The host activity implements this, and codes passed to it become that activity's result, as
     * SettingsActivity.onResult shows.
     */
    public interface ResultListener {
        void onResult(int resultCode);
    }
}
