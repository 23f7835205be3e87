/*
 * Hosts a JavaScript-enabled WebView on a page chosen from the fragment's arguments and relays the
 * page's calls to a WebAuthListener. The url, request code and selected plan live in the arguments
 * bundle, so pageUrl reads them afresh both when the view is created and when setRequestCode
 * switches pages. Bridge calls arrive off the main thread and are posted to it before the listener
 * runs.
 */
package webauth;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.mmauth.MmAuthToken;

/**
 * A web sign-in step: shows the sign-in service's page for the request code (the client config's
 * terms, privacy or cookies page for those steps), and passes what the page reports through its
 * "WebAuth" bridge to the listener.
 */
public class WebAuthFragment extends Fragment {
    private WebAuthListener listener;
    private WebView webView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    /**
     * The values go into the arguments bundle, not fields, so they survive the fragment being
     * recreated.
     */
    public static WebAuthFragment newInstance(String url, int requestCode, String selectedPlan) {
        WebAuthFragment fragment = new WebAuthFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putInt("request_code", requestCode);
        arguments.putString("selected_plan", selectedPlan);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(WebAuthListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the page of another request code and plan.
     */
    public void setRequestCode(int requestCode, String selectedPlan) {
        // The arguments are written first, so a view created later also opens the new page; a live
        // view reloads at once.
        requireArguments().putInt("request_code", requestCode);
        requireArguments().putString("selected_plan", selectedPlan);
        if (webView != null) webView.loadUrl(pageUrl());
    }

    /**
     * The terms, privacy and cookies codes map to the client config's own pages, and url and plan
     * are then ignored. Any other code is added to the base url as a path segment, with the plan
     * as a query parameter: a base of …/auth with code 7 and plan gold gives …/auth/7?plan=gold.
     * Without a url argument, the web_auth_url resource is the base.
     */
    private String pageUrl() {
        ClientConfigDataSource clientConfig = SSApplication.getAppComponent(requireContext()).clientConfigDataSource();
        switch (requireArguments().getInt("request_code")) {
            case 5684:
                return clientConfig.getTermsUrl();
            case 5683:
                return clientConfig.getPrivacyUrl();
            case 5682:
                return clientConfig.getCookiesUrl();
        }
        String url = requireArguments().getString("url");
        if (url == null) url = SSApplication.getAppComponent(requireContext()).resourceProvider().getRawString(R.string.web_auth_url);
        return Uri.parse(url).buildUpon()
                .appendPath(String.valueOf(requireArguments().getInt("request_code")))
                .appendQueryParameter("plan", requireArguments().getString("selected_plan"))
                .build().toString();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the pages this view navigates to inside it instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page calls the Bridge methods as WebAuth.login(...) and so on.
        webView.addJavascriptInterface(new Bridge(), "WebAuth");
        webView.loadUrl(pageUrl());
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Once the view is gone, setRequestCode only updates the arguments.
        webView = null;
        super.onDestroyView();
    }

    /**
     * The calls the sign-in page makes; they reach the listener on the main thread.
     */
    public class Bridge {
        @JavascriptInterface
        public void login(String tokenJson) {
            // JavascriptInterface methods run on a WebView thread, so each call is posted to the
            // main looper. The token JSON is parsed into MmAuthToken inside that posted task.
            main.post(() -> listener.onLogin(gson.fromJson(tokenJson, MmAuthToken.class)));
        }

        @JavascriptInterface
        public void register(String tokenJson) {
            main.post(() -> listener.onRegister(gson.fromJson(tokenJson, MmAuthToken.class)));
        }

        @JavascriptInterface
        public void purchase(String planId) {
            main.post(() -> listener.onPurchase(planId));
        }

        @JavascriptInterface
        public void checkSession() {
            main.post(() -> listener.onCheckSession());
        }

        @JavascriptInterface
        public void error(String message) {
            // The page's message becomes a RuntimeException, so the listener receives a Throwable.
            main.post(() -> listener.onError(new RuntimeException(message)));
        }
    }
}
