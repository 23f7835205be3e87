/*
 * Robolectric tests that launch WebViewActivity through its static start methods from a plain
 * caller activity, then build the activity from the intent the caller recorded. They check the
 * action bar title, the loaded URL and the extra request headers that the shadowed WebView saw.
 * Each test must call start before open, because open takes the intent that the caller's shadow
 * has queued.
 */
package com.welmeren.presentation.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the web view is opened from. */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Opens the activity with the intent that the last start call sent. */
    private WebViewActivity open() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start call
        // can be opened only once. It gives null if nothing was started.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView page(WebViewActivity activity) {
        // The web view is taken as the first child of fragment_container. The cast fails if the
        // activity puts any other view first.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    @Test
    public void startShowsThePageUnderItsTitle() {
        WebViewActivity.start(caller, "https://example.com/terms", "Terms", false);
        WebViewActivity activity = open();
        assertEquals("Terms", activity.getSupportActionBar().getTitle().toString());
        assertEquals("https://example.com/terms", shadowOf(page(activity)).getLastLoadedUrl());
    }

    @Test
    public void consentIsSentWithThePageWhenAsked() {
        SSApplication.getAppComponent(app).sharedPrefDataSource().setConsentString("CONSENT-1");
        WebViewActivity.start(caller, "https://example.com/privacy", "", true);
        // With the consent flag true, the stored consent string is added as a gdpr_consent query
        // parameter. Here "CONSENT-1" turns the privacy URL into
        // "...privacy?gdpr_consent=CONSENT-1".
        assertEquals("https://example.com/privacy?gdpr_consent=CONSENT-1", shadowOf(page(open())).getLastLoadedUrl());
    }

    @Test
    public void mainScreensFormSendsTheArticleMapAsHeaders() {
        HashMap<String, String> articles = new HashMap<>();
        articles.put("42", "https://example.com/articles/42");
        WebViewActivity.start(caller, "https://example.com/articles/42", "", false, new HashMap<>(articles));
        WebView page = page(open());
        assertEquals("https://example.com/articles/42", shadowOf(page).getLastLoadedUrl());
        // assertEquals uses Map equality, so the immutable Map.of literal matches whatever map
        // type reached loadUrl, as long as it holds the same single entry.
        assertEquals(Map.of("42", "https://example.com/articles/42"), shadowOf(page).getLastAdditionalHttpHeaders());
    }
}
