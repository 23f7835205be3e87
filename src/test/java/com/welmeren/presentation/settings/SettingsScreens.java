/*
 * Holds the application, its dependency graph and the caller activity shared by a test's steps.
 * startUp must run before openMenu or signIn, because it stores the settings and auth config and
 * then makes the caller. Screens that need no start-up data can use makeCaller alone. Each
 * screen's static start method records an intent on the caller's shadow, and launchStarted builds
 * the screen from that intent. The static helpers find the preference fragment and its
 * RecyclerView, read rows through the adapter, and tap a row with main-looper idles before and
 * after the click.
 */
package com.welmeren.presentation.settings;

import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.tnmarketing.craftsy.R;
import com.welmeren.auth.AuthDialogDriver;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.presentation.startup.StartUpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import dependencies.AppDependencies;

/**
 * Drives the settings screens as the app opens them: the start-up chain first (it stores the
 * start-up file, the settings and the auth config), then a caller activity that starts them.
 */
final class SettingsScreens {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched once per instance; tests read preferences and controllers such as the download
     * controller through it.
     */
    final AppDependencies deps = SSApplication.getAppComponent(app);
    /**
     * Null until makeCaller or startUp runs, so launchStarted, openMenu and signIn all need one of
     * those first.
     */
    AppCompatActivity caller;

    /** Runs the start-up chain to its hand-on to the main screen, then makes the caller. */
    SettingsScreens startUp() throws InterruptedException {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // The start-up chain shows it has finished by starting its next screen. That recorded
        // start is then cleared, so later nextStarted calls return only starts made by the test.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        return makeCaller();
    }

    /** Makes the activity that starts the settings screens, as the main screen does. */
    SettingsScreens makeCaller() {
        caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set on a plain AppCompatActivity after setup, so it applies to views and
        // dialogs created over the caller afterwards, such as the auth dialog in signIn.
        caller.setTheme(R.style.AppTheme);
        return this;
    }

    /** Serves a data document with more top-level entries (name, json, ...), e.g. settings. */
    static void serve(stub.StubServer server, String document, String... entries) throws java.io.IOException {
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data", document)))).getAsJsonObject();
        // Entries alternate between a name and a JSON value, and each pair adds or replaces that
        // top-level member. For example, ("featureFlags", "{}") replaces the served flags with an
        // empty object. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < entries.length; i += 2) data.add(entries[i], com.google.gson.JsonParser.parseString(entries[i + 1]));
        server.put(document, data.toString());
    }

    /** The screen that the caller's last start asked for, launched; null unless it was for that request code. */
    <T extends Activity> T launchStarted(Class<T> type, int requestCode) {
        // Taking the recorded start consumes it, so a second call sees the start after it, or
        // null.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || started.requestCode != requestCode) return null;
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The settings menu as SettingsActivity.start opens it, once its entries are in. */
    SettingsActivity openMenu() throws InterruptedException {
        SettingsActivity.start(caller);
        // 2345 must match the request code SettingsActivity.start uses; otherwise menu is null and
        // the await below fails.
        SettingsActivity menu = launchStarted(SettingsActivity.class, 2345);
        // The preference list binds after a delay, so the menu is returned only once its adapter
        // has at least one row.
        await(() -> list(menu).getAdapter() != null && list(menu).getAdapter().getItemCount() > 0);
        return menu;
    }

    static PreferenceFragmentCompat prefs(SettingsActivity menu) {
        return (PreferenceFragmentCompat) menu.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
    }

    static RecyclerView list(SettingsActivity menu) {
        return prefs(menu).getListView();
    }

    /** The shown entries, in their order. */
    static List<Preference> entries(SettingsActivity menu) {
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) list(menu).getAdapter();
        List<Preference> entries = new ArrayList<>();
        // Takes every adapter item, including rows not laid out yet, so list indexes match adapter
        // positions as tap needs.
        for (int i = 0; i < adapter.getItemCount(); i++) entries.add(adapter.getItem(i));
        return entries;
    }

    static List<String> titles(SettingsActivity menu) {
        List<String> titles = new ArrayList<>();
        for (Preference entry : entries(menu)) titles.add(String.valueOf(entry.getTitle()));
        return titles;
    }

    /** Taps the row of the entry with that title. */
    static void tap(SettingsActivity menu, String title) {
        // indexOf picks the first matching title, so if titles repeat, the upper row is tapped.
        int position = titles(menu).indexOf(title);
        if (position < 0) throw new AssertionError("no entry " + title + " in " + titles(menu));
        RecyclerView list = list(menu);
        list.scrollToPosition(position);
        // Idling after the scroll lays out the target row so it has a view holder. Idling after
        // the click runs work the click posts, such as activity starts or dialog transactions.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from anywhere in the app. */
    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Signs in through the auth dialog's login step, shown over the caller. */
    void signIn(String email, String password) throws InterruptedException {
        // Opens the auth dialog at the login step over the caller, with a single "free"
        // entitlement.
        AuthDialogMobile.showWithEntitlements(caller.getSupportFragmentManager(), Collections.singletonList("free"),
                AuthViewModel.AuthStep.LOGIN, null);
        await(() -> AuthDialogDriver.dialog(caller.getSupportFragmentManager()) != null && AuthDialogDriver.dialog(caller.getSupportFragmentManager()).getView() != null);
        AuthDialogMobile login = AuthDialogDriver.dialog(caller.getSupportFragmentManager());
        ViewGroup form = login.requireView().findViewById(R.id.loginViewContainer);
        // The login fields are added after the dialog's view exists, so typing waits until the
        // container has children.
        await(() -> form.getChildCount() > 0);
        AuthDialogDriver.type(form, "Email", email);
        AuthDialogDriver.type(form, "Password", password);
        login.requireView().findViewById(R.id.login_button).performClick();
        // The login dialog leaving the fragment manager is taken as the end of sign-in, so the
        // test goes on only after that.
        await(() -> !login.isAdded());
    }
}
