/*
 * Holds the main screen's state across its tabs. The tab ids and the page are plain fields that
 * the activity reads and writes. Errors, banner and alert messages and refreshData are LiveData
 * the activity observes. inject must run before reloadConfig, since apiService comes from
 * MainActivityComponent. The nested UserRepository reads the stored user id, reloads the account
 * and then posts refreshData.
 */
package com.welmeren.presentation.main;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welmeren.presentation.webview.WebViewActivity;

import java.util.List;

import analytics.AnalyticsManager;
import app.viewmodel.BaseViewModel;
import data.repository.ApiService;
import datasource.SharedPrefDataSource;
import di.ActivityViewModelOwner;

/**
 * The main screen's state: the selected and previous tab, the messages it shows (banner, alert,
 * errors), reloading the settings and the account after sign-in, and the links its tabs leave to
 * it.
 */
public class MainViewModel extends BaseViewModel {
    /** Posted true when the tabs are to load their content again (e.g. after sign-in). */
    public final MutableLiveData<Boolean> refreshData = new MutableLiveData<>();
    public SharedPrefDataSource sharedPrefs;
    public AnalyticsManager analytics;
    ApiService apiService;
    /**
     * Receives the failures of reloadConfig; getError exposes it read-only.
     */
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    private final MutableLiveData<String> bannerMessage = new MutableLiveData<>();
    private final MutableLiveData<String> alertMessage = new MutableLiveData<>();
    /**
     * An inner class, so it reaches this view model's data sources and refreshData.
     */
    private final UserRepository userRepository = new UserRepository();
    private int selectedTabId;
    private int previousTabId;
    private int page;

    @Override
    public void inject(ActivityViewModelOwner owner) {
        ((MainActivityComponent) owner).inject(this);
    }

    /**
     * The signed-in user's account; refresh() loads its purchases again from the server and then
     * asks the tabs to refresh.
     */
    public final class UserRepository {
        public void refresh() {
            // No stored user id means nobody is signed in, so nothing is fetched and no refresh is
            // posted.
            String userId = getSharedPrefDataSource().getUserId();
            // postValue may be called from any thread, so the completion can publish wherever
            // fetchAccount runs it.
            if (userId != null) fetchAccount(userId, () -> refreshData.postValue(true));
        }
    }

    public UserRepository getUserRepository() {
        return userRepository;
    }

    /** Loads the settings again (flags, pop-ups, ads) and drops the texts read so far. */
    public void reloadConfig() {
        addDisposable(apiService.getSettings().subscribe(settings -> {
            // The settings are saved before the resource provider refreshes, in that order.
            getSharedPrefDataSource().saveSettings(settings);
            getResourceProvider().refresh();
        }, error::setValue));
    }

    public boolean isLoggedOut() {
        return !getAccountDataSource().isLoggedIn();
    }

    public int getSelectedTabId() {
        return selectedTabId;
    }

    public void setSelectedTabId(int selectedTabId) {
        this.selectedTabId = selectedTabId;
    }

    public int getPreviousTabId() {
        return previousTabId;
    }

    public void setPreviousTabId(int previousTabId) {
        this.previousTabId = previousTabId;
    }

    /** The page of the selected tab's content; a newly opened tab starts at 0. */
    public void setPage(int page) {
        this.page = page;
    }

    public LiveData<Throwable> getError() {
        return error;
    }

    /** A message for the banner under the toolbar; empty hides it. */
    public MutableLiveData<String> getBannerMessage() {
        return bannerMessage;
    }

    /** A message shown in an alert. */
    public MutableLiveData<String> getAlertMessage() {
        return alertMessage;
    }

    /** A page of the main screen was viewed, with the trail that led to it. */
    public void trackPageView(String pageName, List<?> breadcrumbs) {
        trackWithBreadcrumbs(pageName, breadcrumbs);
    }

    /**
     * Opens what a link names that the tabs do not: an article (its publishedUrl) in the web view.
     * True when it opened something; the callback, if any, hears it.
     */
    public boolean handleDeepLink(Activity activity, Uri uri, String id, Callback callback) {
        // Opaque URIs have no query, and getQueryParameter throws on them, so they are treated as
        // having no publishedUrl.
        String publishedUrl = uri.isHierarchical() ? uri.getQueryParameter("publishedUrl") : null;
        // A missing activity, or a missing or empty publishedUrl, returns false so the caller can
        // route the link elsewhere.
        if (activity == null || TextUtils.isEmpty(publishedUrl)) return false;
        WebViewActivity.start(activity, publishedUrl, "", true);
        // The callback runs only when something was opened; a false return never reaches it.
        if (callback != null) callback.onComplete();
        return true;
    }
}
