/*
 * Tests the download settings screen against settings that the stub server serves. serve() merges
 * feature-flag or consent entries into the stored settings document. open() then runs the start-up
 * chain, so the screen reads those entries as the app would. Both the java.util and the Joda
 * default time zones are pinned to America/New_York before each test and restored afterwards,
 * because the time zone checkbox both shows and changes the process default. The tests cover the
 * Wi-Fi-only and UK-time toggles, clearing locally kept consent, and which controls hide when
 * their features are off.
 */
package com.welmeren.presentation.settings;

import static com.welmeren.presentation.settings.SettingsScreens.serve;
import static com.welmeren.auth.AuthDialogDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.StubServerRule.await;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.tnmarketing.craftsy.R;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import datasource.SharedPrefDataSource;
import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    /**
     * Turns on auth, login and downloads; the first test relies on downloadsEnabled to make the
     * Wi-Fi-only checkbox visible.
     */
    private static final String FLAGS = "{\"authEnabled\": true, \"loginEnabled\": true, \"downloadsEnabled\": true}";
    /**
     * Consent config with enabled set to true; the delete test relies on it to show the delete
     * button.
     */
    private static final String SOURCEPOINT = "{\"enabled\": true, \"accountId\": 22, \"propertyName\": \"stream.app\", \"privacyManagerId\": \"1234\"}";

    private final SettingsScreens screens = new SettingsScreens();
    /**
     * Captured when the test instance is built, before setUp changes the defaults, so restoreZones
     * can put the earlier zones back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @Before
    public void setUp() {
        stub.server.reset();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
    }

    @After
    public void restoreZones() {
        TimeZone.setDefault(deviceZone);
        DateTimeZone.setDefault(jodaZone);
    }

    private DownloadSettingsActivity open() throws InterruptedException {
        screens.startUp();
        DownloadSettingsActivity.start(screens.caller);
        // The screen is not started for a result here, so its intent is taken from the caller's
        // next started activity instead of through launchStarted.
        return Robolectric.buildActivity(DownloadSettingsActivity.class, org.robolectric.Shadows.shadowOf(screens.caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void wifiOnlyAndTheTimeZoneAreSavedAndPutToUse() throws Exception {
        serve(stub.server, "settings.json", "featureFlags", FLAGS);
        DownloadSettingsActivity screen = open();
        SharedPrefDataSource settings = screens.deps.sharedPrefDataSource();

        CheckBox wifiOnly = screen.findViewById(R.id.wifi_only_check_box);
        assertEquals("Download over Wi-Fi only", wifiOnly.getText().toString());
        // Wi-Fi-only starts checked. One click must change both the stored preference and the
        // download controller, which shows the change is applied and not only saved.
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertFalse(settings.isDownloadOverWifiOnly());
        assertFalse(screens.deps.downloadController().isWifiOnly());

        CheckBox timeZone = screen.findViewById(R.id.time_zone_check_box);
        // The label names the current default zone. Because setUp pinned America/New_York, the box
        // starts unchecked and the label shows New York.
        assertEquals("UK time (selected: America/New_York)", timeZone.getText().toString());
        assertFalse(timeZone.isChecked());
        // Checking the box stores Europe/London and makes it the Joda default. The second click
        // stores America/New_York again and makes it the default, which was the zone in force
        // before.
        timeZone.performClick();
        assertEquals("Europe/London", settings.getTimeZone());
        assertEquals("Europe/London", DateTimeZone.getDefault().getID());
        assertEquals("UK time (selected: Europe/London)", timeZone.getText().toString());
        timeZone.performClick();
        assertEquals("America/New_York", settings.getTimeZone());
        assertEquals("America/New_York", DateTimeZone.getDefault().getID());
    }

    @Test
    public void deleteMyDataDeletesTheConsentKeptOnTheDevice() throws Exception {
        serve(stub.server, "settings.json", "sourcepoint", SOURCEPOINT);
        DownloadSettingsActivity screen = open();
        // Stores a known consent string so the test can check that the delete button removes it.
        screens.deps.sharedPrefDataSource().setConsentString("CONSENT-1");

        View delete = screen.findViewById(R.id.sourcepoint_delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The confirmation dialog shows after a delay. The consent is already gone while it is
        // showing, and it is still gone after the positive button closes it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(withText(done.getWindow().getDecorView(), "Data deleted"));
        assertNull(screens.deps.sharedPrefDataSource().getConsentString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !done.isShowing());
        assertNull(screens.deps.sharedPrefDataSource().getConsentString());
    }

    @Test
    public void withoutDownloadsOrSourcepointOnlyTheTimeZoneShows() throws Exception {
        // Empty objects for both entries turn off downloads and consent, which leaves only the
        // time zone checkbox visible.
        serve(stub.server, "settings.json", "featureFlags", "{}", "sourcepoint", "{}");
        DownloadSettingsActivity screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.wifi_only_check_box).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.sourcepoint_delete_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_zone_check_box).getVisibility());
    }
}
