/*
 * Robolectric tests for what the main screen lays over its tabs: the promo pop-up, the service
 * banner, the rate prompt, consent, the ad container, the cast item and offline mode. Each test
 * edits a stub data document with serve or the saved settings with settings, then opens
 * MainActivity directly with launch or through the splash with startUp. setUp resets the server,
 * clears settings and points the start-up config's base_url at the stub; tearDown puts the static
 * consent answer back to dismissed. The rate test reuses MainActivityTest.tapTile.
 */
package com.welmeren.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.popup.PopUpDialogMobile;
import com.welmeren.presentation.startup.StartUpActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cmp.CmpClient;
import cmp.CmpConsent;
import dependencies.AppDependencies;
import testing.StubServerRule;

/** What the main screen shows over its tabs (area D): pop-up, banner, prompts, consent, ads, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainPromptsTest {
    /**
     * Annotated as both rule kinds, the one static server is applied around the whole class and
     * around every test.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        // Clears every setting; unlike MainActivityTest, this helper takes the whole settings
        // document, not only the flags.
        settings("{}");
        // Points the start-up config at the stub so the splash in startUp loads its config and
        // settings from it.
        deps.sharedPrefDataSource().setStartUpConfig("{\"base_url\": \"" + stub.server.url() + "\"}");
    }

    @After
    public void tearDown() {
        // CmpClient's answer is static, so a test that sets it would otherwise pass its answer on
        // to the tests after it.
        CmpClient.answer(CmpConsent.DISMISSED, "");
    }

    private void settings(String json) {
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson(json, SettingsResponse.class));
    }

    /** Serves the data document with that change. */
    private static void serve(String document, Consumer<JsonObject> change) throws Exception {
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", document)))).getAsJsonObject();
        change.accept(json);
        // The edited text is served under the same name, and the reset in setUp undoes it for the
        // next test.
        stub.server.put(document, json.toString());
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Runs the splash, which loads the server's config and settings, and the main screen it opens. */
    private MainActivity startUp() throws InterruptedException {
        // Granted before the splash runs, as in MainActivityTest.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // Waits for the splash's intent without removing it, then builds MainActivity from that
        // intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void thePromoPopUpShowsTheServersOfferFollowsItsLinkAndWaitsItsFrequency() throws Exception {
        // Turns the pop-up on in the served settings, which the splash loads, so this test must go
        // through startUp.
        serve("settings.json", settings -> settings.getAsJsonObject("startUpPopUp").addProperty("popUpEnabled", true));
        MainActivity activity = startUp();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("popup") != null);
        PopUpDialogMobile popUp = (PopUpDialogMobile) activity.getSupportFragmentManager().findFragmentByTag("popup");
        View view = popUp.requireView();
        assertEquals("Seven days of classes, free", text(view, R.id.pop_up_title));
        // The title takes the colour the server sends.
        assertEquals(Color.parseColor("#FFD54F"), ((TextView) view.findViewById(R.id.pop_up_title)).getCurrentTextColor());
        assertEquals("Watch every class live and on demand.", text(view, R.id.pop_up_description));
        assertEquals("Watch live now", text(view, R.id.pop_up_button));
        assertEquals("Already a member?", text(view, R.id.pop_up_already_subscribed));
        assertEquals(app.getColor(R.color.windowBackground), ((ColorDrawable) view.findViewById(R.id.pop_up_background).getBackground()).getColor());

        // Sign-in opens the auth fragment inside the pop-up's own child fragment manager, not the
        // activity's.
        view.findViewById(R.id.pop_up_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(popUp.getChildFragmentManager().findFragmentByTag("auth"));
        // Called directly with the current configuration, so the button tap below runs after that
        // path.
        popUp.onConfigurationChanged(app.getResources().getConfiguration());
        view.findViewById(R.id.pop_up_button).performClick();
        // Idling one second of looper time lets the pop-up close and the tab switch happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("popup"));
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // The offer button switched the bottom bar to the Live tab.
        assertEquals("Live", navigation.getMenu().findItem(navigation.getSelectedItemId()).getTitle().toString());

        // A second launch must not show the pop-up again, because its frequency has not yet
        // passed.
        MainActivity again = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("popup"));
    }

    @Test
    public void aPromoPopUpWithNoTitleColourShowsItsTitleInTheDefaultColour() throws Exception {
        // With the title colour removed, the title keeps the default colour, which here is
        // Color.MAGENTA.
        serve("settings.json", settings -> settings.getAsJsonObject("startUpPopUp").remove("titleTextColour"));
        MainActivity activity = startUp();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("popup") != null);
        View view = ((PopUpDialogMobile) activity.getSupportFragmentManager().findFragmentByTag("popup")).requireView();
        assertEquals(Color.MAGENTA, ((TextView) view.findViewById(R.id.pop_up_title)).getCurrentTextColor());
    }

    @Test
    public void theServiceMessageShowsInTheBannerUntilClosed() throws Exception {
        // Adds an Android message to the home page's service messages in the served sections
        // document.
        serve("sections.json", sections -> sections.getAsJsonObject("pages").getAsJsonObject("home").getAsJsonObject("serviceMessages")
                .getAsJsonObject("messages").addProperty("messageAndroid", "Maintenance tonight from 2am"));
        MainActivity activity = launch();
        await(() -> activity.findViewById(R.id.service_alert_group).getVisibility() == View.VISIBLE);
        assertEquals("Maintenance tonight from 2am", text(activity.getWindow().getDecorView(), R.id.service_alert_text));
        // Closing hides the banner at once, with no idling needed.
        activity.findViewById(R.id.service_alert_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.service_alert_group).getVisibility());
    }

    @Test
    public void afterEnoughVideosTheRateDialogOpensTheStorePage() throws Exception {
        MainActivity home = launch();
        // Five plays: each waits for the watched counter to reach that play's number, then closes
        // the player so the next tap starts a fresh one.
        for (int played = 1; played <= 5; played++) {
            MainActivityTest.tapTile(home, "Craft News Live");
            ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // Effectively final copy of the loop variable for the lambda.
            int watched = played;
            await(() -> deps.sharedPrefDataSource().getVideosWatchedCount() == watched);
            player.pause().stop().destroy();
        }
        // Launching after the fifth play shows the rate dialog, taken as the first dialog shown in
        // this test.
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Enjoying Stream? Please rate us in the store.", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // Accepting the prompt resets the watched counter to zero.
        assertEquals(0, deps.sharedPrefDataSource().getVideosWatchedCount());
    }

    @Test
    public void theConsentGivenIsKeptForTheApp() {
        // Set before launch so the consent step receives this answer and string.
        CmpClient.answer(CmpConsent.ACCEPTED, "CQ-all-purposes");
        // Giving the consent setting an init URL turns the consent step on.
        settings("{\"mailOnlineCmpSetting\": {\"initUrl\": \"https://example.com/cmp\"}}");
        launch();
        assertEquals("CQ-all-purposes", deps.sharedPrefDataSource().getConsentString());
    }

    @Test
    public void adsAndCastRunAgainstTheirStandIns() {
        // Turns on casting and banner ads with a unit id.
        settings("{\"featureFlags\": {\"castEnabled\": true}, \"googleAds\": {\"enabled\": true, \"bannerUnitId\": \"banner-1\"}}");
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_ad_container).getVisibility());
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Even with casting on, the media route item stays hidden.
        assertFalse(menu.findItem(R.id.media_route_menu_item).isVisible());
    }

    @Test
    public void offlineOnlyDownloadsOpenAndTheReturningNetworkRestartsTheApp() {
        settings("{\"featureFlags\": {\"downloadsEnabled\": true}}");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the test can bring the network back later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the app start offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity activity = launch();
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        // Offline, the first tab (Home) is disabled while the tab the screen selected stays
        // enabled.
        assertFalse(tabs.getItem(0).isEnabled());
        assertTrue(tabs.findItem(((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId()).isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network and broadcasting the change makes the main screen start the splash
        // again and finish itself.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StartUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
