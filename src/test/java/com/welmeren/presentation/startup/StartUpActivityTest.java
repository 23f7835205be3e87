/*
 * Tests the start-up screen's branches against stub server data. launch builds the activity.
 * handOn waits for the first activity it starts and returns that intent. Each test changes what
 * the stub serves (regions, settings, an unavailable endpoint) or the device state (granted
 * permissions, a stored splash file). It then checks whether start-up stops with a message, shows
 * a dialog or screen, or hands on to the main screen or the permission request. Tests that expect
 * MainActivity straight away grant POST_NOTIFICATIONS first; without it, the first start goes
 * through the permission request screen.
 */
package com.welmeren.presentation.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.tnmarketing.craftsy.R;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.permissions.PermissionsRequestActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import datasource.AccountDataSource;
import testing.StubServerRule;
import webview.WebviewCallbacks;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetServer() {
        // The rule is static and shared, so the stub's served data is reset before each test.
        stub.server.reset();
    }

    private StartUpActivity launch(Intent intent) {
        return Robolectric.buildActivity(StartUpActivity.class, intent).setup().get();
    }

    private StartUpActivity launch() {
        return launch(new Intent(app, StartUpActivity.class));
    }

    private static boolean shown(StartUpActivity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(StartUpActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Settings with the given entries; playback analytics is off. */
    private void settings(String entries) {
        // entries is inserted as raw JSON members after the first member, so it must be
        // comma-separated members without braces, for example "\"userMigration\": {}".
        stub.server.put("settings.json", "{\"youboraAppAnalytics\": {}, " + entries + "}");
    }

    /** Runs the start with that intent to its hand-on, and returns the hand-on. */
    private Intent handOn(Intent intent) throws InterruptedException {
        launch(intent);
        // peek leaves the intent queued, and get then removes it, so a later handOn in the same
        // test sees only newer starts.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aFirstStartAsksForNotificationsThenHandsTheLinkOnAndASecondStartGoesStraightOn() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("stream://tab?id=live"));
        // The notification permission is not granted, so the first start hands on to the
        // permission request screen and not to the main screen.
        Intent rationale = handOn(link);
        assertEquals(PermissionsRequestActivity.class.getName(), rationale.getComponent().getClassName());
        PermissionsRequestActivity permissions = Robolectric.buildActivity(PermissionsRequestActivity.class, rationale).setup().get();
        assertEquals("Allow notifications", text(permissions.findViewById(R.id.permission_request_title)));
        // Declining still continues to MainActivity, and the intent carries the original link's
        // data URI.
        permissions.findViewById(R.id.permission_request_decline).performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(link.getData(), main.getData());
        // The second start in the same test goes straight to MainActivity, so the earlier decline
        // is not asked again.
        main = handOn(link);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(link.getData(), main.getData());
    }

    @Test
    public void blockedRegionStopsWithTheRegionMessage() throws Exception {
        // A region list that excludes the device's region, so start-up must stop.
        stub.server.put("regions.json", "{\"allowed\": [\"IE\"], \"blockedMessage\": \"Not here\"}");
        StartUpActivity activity = launch();
        await(() -> shown(activity, R.id.tv_geo_block));
        // The screen shows the app's own region message and not the served blockedMessage, and
        // nothing is started.
        assertEquals("Sorry this app is not allowed in your region.", text(activity, R.id.tv_geo_block));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failingSettingsShowTheGenericError() throws Exception {
        // With /settings unavailable, start-up cannot continue and shows the generic error text
        // instead.
        stub.server.makeUnavailable("/settings");
        StartUpActivity activity = launch();
        await(() -> shown(activity, R.id.tv_info));
        assertEquals(app.getString(R.string.error_generic), text(activity, R.id.tv_info));
    }

    @Test
    public void versionBelowTheMinimumShowsTheUpdateDialog() throws Exception {
        // minVersion 2 is above the app's version code, which the settings menu test shows as 1,
        // so the update dialog must appear.
        settings("\"updateApp\": {\"title\": \"Update now\", \"subtitle\": \"Newer\", \"buttontext\": \"Get it\", \"minVersion\": 2}");
        launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog is reached through a known child's root view, and its update button must open
        // the store listing for this package.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getRootView();
        assertEquals("Update now", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void userMigrationShowsItsScreenThenTheSuccessScreen() throws Exception {
        // With both entries present, the migration screen shows first. The same button first
        // switches it to the success title, and the second press lets start-up hand on.
        settings("\"userMigration\": {}, \"userMigrationSuccess\": {}");
        StartUpActivity activity = launch();
        await(() -> shown(activity, R.id.migrate_layout));
        assertEquals(app.getString(R.string.migration_title), text(activity, R.id.tv_migration_title));
        activity.findViewById(R.id.btn_migrate).performClick();
        assertEquals(app.getString(R.string.migration_success_title), text(activity, R.id.tv_migration_title));
        activity.findViewById(R.id.btn_migrate).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void withPlansOnSaleTheStartReachesTheMainScreenUnpaid() throws Exception {
        // Granting notifications skips the permission request screen, so start-up reaches
        // MainActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        StartUpActivity activity = launch();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AccountDataSource account = activity.getPresenter().getAccountDataSource();
        // The plan SKUs come from the served data. With no sign-in, there is no account, no
        // purchase and no premium entitlement.
        assertEquals(List.of("stream.yearly", "stream.monthly"), account.getPlanCollection().getSkus());
        assertNull(account.getAccount());
        assertTrue(account.getPurchases().isEmpty());
        assertFalse(account.hasEntitlement(List.of("premium")));
    }

    @Test
    public void unknownStorePurchaseAsksAGuestToSignInWhenLoginIsRequired() throws Exception {
        settings("\"featureFlags\": {\"plansEnabled\": true, \"iapV3Enabled\": true, \"loginRequired\": true}");
        StartUpActivity activity = launch();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Purchase purchase = new Purchase("{\"purchaseToken\": \"token-1\", \"productId\": \"stream.monthly\", \"packageName\": \"p\"}", "sig");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Feeds a purchase through the static billing callback as the store would. With login
        // required and no signed-in account, the presenter must set authRequired to true.
        WebviewCallbacks.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        await(() -> Boolean.TRUE.equals(activity.getPresenter().getAuthRequired().getValue()));
    }

    @Test
    public void storedSplashVideoPlaysAndAFailedOneMovesOnAtOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // An empty splash.mp4 in the files directory makes start-up show the splash video instead
        // of handing on. createNewFile returns false if the file already exists, which fails the
        // assertion.
        assertTrue(new File(app.getFilesDir(), "splash.mp4").createNewFile());
        StartUpActivity activity = launch();
        await(() -> shown(activity, R.id.splash_video));
        assertNull(shadowOf(app).getNextStartedActivity());
        VideoView video = activity.findViewById(R.id.splash_video);
        // Firing the VideoView's error listener must start MainActivity at once, without any wait.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
