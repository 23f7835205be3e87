/*
 * Tests the settings menu after the start-up chain has stored its settings. The titles and entries
 * helpers read the preference adapter's rows in order, and tap scrolls to a row and clicks it. The
 * first test walks through each entry that leads to another screen, app or dialog, and checks the
 * intent or web page it produces. The other two tests check which account entries a guest and a
 * signed-in user see. They also check the result code the menu returns to its caller when it asks
 * for sign-in or after sign-out completes.
 */
package com.welmeren.presentation.settings;

import static com.welmeren.auth.AuthDialogDriver.dialog;
import static com.welmeren.presentation.settings.SettingsScreens.entries;
import static com.welmeren.presentation.settings.SettingsScreens.prefs;
import static com.welmeren.presentation.settings.SettingsScreens.tap;
import static com.welmeren.presentation.settings.SettingsScreens.titles;
import static com.welmeren.auth.AuthDialogDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tnmarketing.craftsy.R;
import com.welmeren.auth.AuthDialogMobile;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.StubServerRule;
import webauth.WebAuthFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final SettingsScreens screens = new SettingsScreens();

    @Before
    public void setUp() {
        stub.server.reset();
    }

    @Test
    public void theMenuListsTheStartUpSettingsAndEachEntryHandsOver() throws Exception {
        SettingsActivity menu = screens.startUp().openMenu();
        // The last entry has an empty title; it carries the version and country summary checked on
        // the next line, at index 10.
        assertEquals(List.of("Log in", "Pair a TV", "Settings", "Support", "Share the app", "Rate the app",
                "Terms and conditions", "Privacy policy", "Cookie policy", "Privacy settings", ""), titles(menu));
        assertEquals("Version 1.0 (1)\nYour country: United Kingdom (GB)", String.valueOf(entries(menu).get(10).getSummary()));
        // Share and Rate both point at the store listing built from the test application's package
        // name.
        String store = "https://play.google.com/store/apps/details?id=" + screens.app.getPackageName();

        tap(menu, "Share the app");
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, so the share text is
        // read from the inner intent.
        Intent share = screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Watch on Stream: " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        tap(menu, "Rate the app");
        assertEquals(store, screens.nextStarted().getDataString());
        tap(menu, "Support");
        Intent mail = screens.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        tap(menu, "Settings");
        assertEquals(DownloadSettingsActivity.class.getName(), screens.nextStarted().getComponent().getClassName());
        tap(menu, "Terms and conditions");
        // Terms open in the auth dialog's web step on the menu's preference fragment rather than
        // in a new activity. The wait needs both the dialog and its web view before the loaded URL
        // can be checked.
        await(() -> dialog(prefs(menu).getChildFragmentManager()) != null && terms(menu) != null);
        // The expected URL is built on the stub server's base URL, so the page must be requested
        // from the stub.
        assertEquals(stub.server.url() + "pages/terms", shadowOf(terms(menu)).getLastLoadedUrl());
        assertFalse(menu.isFinishing());
    }

    /** The page of the auth dialog's web step that the menu opened, or null. */
    private static WebView terms(SettingsActivity menu) {
        // Finds the dialog's current step in authFragmentContainer. Any step other than
        // WebAuthFragment gives null, which keeps the await in the caller polling.
        Fragment step = dialog(prefs(menu).getChildFragmentManager()).getChildFragmentManager().findFragmentById(R.id.authFragmentContainer);
        return step instanceof WebAuthFragment ? (WebView) step.getView() : null;
    }

    @Test
    public void aGuestSeesSignInNotSignOutAndSigningInGoesBackToTheCaller() throws Exception {
        SettingsActivity menu = screens.startUp().openMenu();
        assertTrue(titles(menu).contains("Log in"));
        assertFalse(titles(menu).contains("Log out"));
        assertFalse(titles(menu).contains("Account"));
        assertFalse(titles(menu).contains("Manage devices"));
        tap(menu, "Log in");
        // Tapping Log in does not sign in from the menu. The menu finishes with result 6789, which
        // leaves sign-in to the caller.
        assertEquals(6789, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aSignedInUserSignsOutFromTheAccountEntryAndTheCallerIsTold() throws Exception {
        // Sign-in runs over the caller before the menu is opened, so the menu is built with the
        // signed-in entries.
        screens.startUp().signIn("viewer@example.com", "Secret123!");
        SettingsActivity menu = screens.openMenu();
        assertTrue(titles(menu).contains("Manage devices"));
        assertFalse(titles(menu).contains("Log in"));
        tap(menu, "Account");
        // The account dialog, its view and its Log out control appear in stages, so all three are
        // checked inside the await.
        await(() -> dialog(prefs(menu).getChildFragmentManager()) != null
                && dialog(prefs(menu).getChildFragmentManager()).getView() != null
                && withText(dialog(prefs(menu).getChildFragmentManager()).requireView(), "Log out") != null);
        AuthDialogMobile account = dialog(prefs(menu).getChildFragmentManager());
        withText(account.requireView(), "Log out").performClick();
        // The first Log out click opens a "Log out?" confirmation; the second click confirms it.
        await(() -> withText(account.requireView(), "Log out?") != null);
        withText(account.requireView(), "Log out").performClick();
        await(menu::isFinishing);
        // Result 6889 tells the caller about the sign-out, and the stored access token must be
        // cleared as well.
        assertEquals(6889, shadowOf(menu).getResultCode());
        assertNull(screens.deps.sharedPrefDataSource().getAccessToken());
    }
}
