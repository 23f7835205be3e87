/*
 * Checks how the main screen handles links: which bottom tab a deep link selects, which screen it
 * starts, when the auth dialog or the offer pop-up appears, and how a push link travels through
 * the splash. Each link is opened through MainActivity.startMainActivity, and the activity is
 * built from the intent that call started, so it receives exactly what a real launch would.
 * Feature flags are saved before each open, and some links take a different route when they
 * change.
 */
package com.welmeren.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.popup.PopUpDialogMobile;
import com.welmeren.presentation.startup.StartUpActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dependencies.AppDependencies;
import testing.StubServerRule;

/** The main screen's links (area D): deep links and push links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class DeepLinkTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        settings("{\"featureFlags\": {\"myVideosEnabled\": true, \"plansEnabled\": true}}");
    }

    private void settings(String json) {
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson(json, SettingsResponse.class));
    }

    /** Opens the main screen as the splash and the push handler do, with that intent. */
    private MainActivity open(Intent intent) {
        MainActivity.startMainActivity(app, intent);
        // getNextStartedActivity takes the intent that startMainActivity recorded off the queue.
        // Later calls to next or assertNull therefore see only what the built activity starts.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private MainActivity open(String link) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static String selectedTab(MainActivity activity) {
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        MenuItem item = navigation.getMenu().findItem(navigation.getSelectedItemId());
        return item.getTitle().toString();
    }

    /** The next screen started, as "class extra", for the extra named. */
    private String next(String extra) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The greedy regex drops everything up to the last dot, so "com.a.WebViewActivity" becomes
        // "WebViewActivity", followed by the named extra's value.
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getExtras().get(extra);
    }

    @Test
    public void linksOpenTheTabsAndScreensTheyName() {
        assertEquals("Live", selectedTab(open("craftsy://?section=live")));
        assertEquals("Birthdays", selectedTab(open("craftsy://birthdays")));
        MainActivity videos = open("craftsy://watchlist");
        assertEquals("My Videos", selectedTab(videos));
        // The watchlist link lands on the My Videos tab with its fragment opened on the watchlist
        // page.
        assertEquals("watchlist", videos.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getArguments().getString("TAB_TITLE"));
        // A tab link with a subsection does two things: it selects a tab and also starts the
        // show-more screen for that subsection, which is read on the next line.
        assertEquals("Live", selectedTab(open("craftsy://tab?id=1&subsection=new-videos")));
        assertEquals("NewShowMoreActivity new-videos", next("SHOW_MORE_ID"));
        open("craftsy://link?url=https://stream.welmeren.com/offer");
        assertEquals("WebViewActivity https://stream.welmeren.com/offer", next("ENDPOINT"));
        open("craftsy://link?url=http://stream.welmeren.com/offer");
        // Only the https link on the stream host opened a web view. The http link and the link to
        // another host start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        open("craftsy://link?url=https://example.com/offer");
        assertNull(shadowOf(app).getNextStartedActivity());
        open("craftsy://playlist/new-videos");
        assertEquals("NewShowMoreActivity new-videos", next("SHOW_MORE_ID"));
        open("craftsy://live/news-now");
        assertEquals("news-now", ((PlaybackItem) shadowOf(app).getNextStartedActivity().getParcelableExtra("EXTRA_VOD")).getId());
        // With no feature flags, the same watchlist link falls back to the Home tab.
        settings("{\"featureFlags\": {}}");
        assertEquals("Home", selectedTab(open("craftsy://watchlist")));
    }

    @Test
    public void loginSubscribeAndSubscriptionLinksOpenTheAuthDialogOrTheOffer() {
        assertNotNull(open("craftsy://login").getSupportFragmentManager().findFragmentByTag("auth"));
        assertNotNull(open("craftsy://yearly").getSupportFragmentManager().findFragmentByTag("auth"));
        // Enables the deep-link pop-up with its title and colours, so the subscription link with
        // displayDeeplinkPopup=true shows the offer under the "popup" tag.
        settings("{\"deepLinkPopUp\": {\"popUpEnabled\": true, \"titleEnabled\": true, \"titleLocalisationKey\": \"Unlock every class\","
                + " \"titleTextColour\": \"#FFFFFF\", \"ctaButtonColour\": \"#E53935\", \"ctaButtonTextColour\": \"#FFFFFF\"}}");
        PopUpDialogMobile offer = (PopUpDialogMobile) open("craftsy://subscription?entitlementLevel=premium&displayDeeplinkPopup=true")
                .getSupportFragmentManager().findFragmentByTag("popup");
        assertEquals("Unlock every class", ((TextView) offer.requireView().findViewById(R.id.pop_up_title)).getText().toString());
    }

    @Test
    public void aPushUriOpensThroughTheSplashAndAnUnknownHostGoesToTheViewModel() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("craftsy://events"));
        // Checks the manifest: a plain VIEW intent for a craftsy link resolves to the splash, not
        // to MainActivity.
        assertEquals(StartUpActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Intent push = new Intent(app, StartUpActivity.class).putExtra("uri", "craftsy://story?publishedUrl=https://example.com/story");
        // Set before the splash runs, so the pop-up counts as just shown and the notification
        // permission is already held.
        deps.sharedPrefDataSource().setPopUpLastShownTime(System.currentTimeMillis());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(StartUpActivity.class, push).setup();
        // peek waits without removing the intent, so getNextStartedActivity on the next line can
        // still take it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Home", selectedTab(activity));
        // An unknown host ("story") keeps the Home tab selected and opens its publishedUrl in the
        // web view.
        assertEquals("WebViewActivity https://example.com/story", next("ENDPOINT"));
    }
}
