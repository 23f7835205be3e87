/*
 * Drives the auth tests. startUp() runs the start-up activity to its hand-off and makes an
 * AppCompatActivity host; open() shows AuthDialogMobile at a step and records each completion as
 * text. signIn() logs in through the login step and clears those records. Static helpers walk the
 * dialog tree: dialog() finds the auth dialog by tag, step() the fragment in its container,
 * opened() the dialog a step shows over itself. Others find visible texts and labelled fields by
 * depth-first search and patch stub data documents. startUp() must come before open(step), which
 * uses the host it makes.
 */
package com.welmeren.auth;

import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.presentation.startup.StartUpActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dependencies.AppDependencies;

/**
 * Drives the auth dialog as the app opens it: the start-up chain first (it stores the settings
 * and the auth config), then the dialog's steps from a host activity.
 */
public final class AuthDialogDriver {
    final Application app = RuntimeEnvironment.getApplication();
    final AppDependencies deps = SSApplication.getAppComponent(app);
    /** What the dialogs reported, as "loggedIn entitlements". */
    final List<String> completions = new ArrayList<>();
    /**
     * Set by makeHost(); null until startUp() runs.
     */
    AppCompatActivity host;

    /** Runs the start-up chain to its hand-on to the main screen, then makes the host. */
    AuthDialogDriver startUp() throws InterruptedException {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // The start-up chain is done once it starts its next activity; that intent is cleared so
        // later checks of started activities see only new ones.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        shadowOf(app).clearNextStartedActivities();
        return makeHost();
    }

    private AuthDialogDriver makeHost() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        return this;
    }

    /** Opens the dialog at that step, for content needing these entitlements. */
    AuthDialogMobile open(AuthViewModel.AuthStep step, String... entitlements) throws InterruptedException {
        return open(host.getSupportFragmentManager(), step, entitlements);
    }

    AuthDialogMobile open(FragmentManager fm, AuthViewModel.AuthStep step, String... entitlements) throws InterruptedException {
        // With no entitlements given, the dialog is opened for content needing only "free".
        List<String> required = entitlements.length == 0 ? Collections.singletonList("free") : List.of(entitlements);
        // Each completion is stored as loggedIn, a space and owned, for example "false []" for
        // signed out with an empty list.
        AuthDialogMobile.showWithEntitlements(fm, required, step, (loggedIn, owned) -> completions.add(loggedIn + " " + owned));
        // Waits until the dialog is added and its view is created, because showing it does not
        // finish at once.
        await(() -> dialog(fm) != null && dialog(fm).getView() != null);
        return dialog(fm);
    }

    /** The auth dialog shown into that fragment manager, or null. */
    public static AuthDialogMobile dialog(FragmentManager fm) {
        // Found by the tag "auth"; null until such a fragment is added to that manager.
        return (AuthDialogMobile) fm.findFragmentByTag("auth");
    }

    /** The fragment of the dialog's current step. */
    static androidx.fragment.app.Fragment step(AuthDialogMobile dialog) {
        return dialog.getChildFragmentManager().findFragmentById(R.id.authFragmentContainer);
    }

    /** The auth dialog that the dialog's current step opened over itself. */
    static AuthDialogMobile opened(AuthDialogMobile dialog) throws InterruptedException {
        // A step shows its nested dialog into its own child fragment manager; the wait also covers
        // that dialog's first step.
        FragmentManager fm = step(dialog).getChildFragmentManager();
        await(() -> dialog(fm) != null && dialog(fm).getView() != null && step(dialog(fm)) != null);
        return dialog(fm);
    }

    /** Serves a data document with more top-level entries (name, json, ...), e.g. settings. */
    static void serve(stub.StubServer server, String document, String... entries) throws java.io.IOException {
        // Reads the named document from stubs/data, adds or replaces each entry, and serves the
        // result under the same name.
        com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data", document)))).getAsJsonObject();
        // Entries come in name, value pairs and each value is parsed as JSON, so strings need
        // their own quotes; an odd count fails with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < entries.length; i += 2) data.add(entries[i], com.google.gson.JsonParser.parseString(entries[i + 1]));
        server.put(document, data.toString());
    }

    /** Signs in through the dialog's login step. */
    void signIn(String email, String password) throws InterruptedException {
        AuthDialogMobile login = open(AuthViewModel.AuthStep.LOGIN);
        ViewGroup form = login.requireView().findViewById(R.id.loginViewContainer);
        type(form, "Email", email);
        type(form, "Password", password);
        login.requireView().findViewById(R.id.login_button).performClick();
        // Waits for the login dialog to close, then drops its completion so tests see only reports
        // from later steps.
        await(() -> !login.isAdded());
        completions.clear();
    }

    /** The text field of the form under that label. */
    public static TextView field(ViewGroup form, String label) {
        // A field is the TextInputLayout right after a TextView showing the label; stopping one
        // child short keeps i + 1 in range.
        for (int i = 0; i < form.getChildCount() - 1; i++) {
            View child = form.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())
                    && form.getChildAt(i + 1) instanceof TextInputLayout) {
                return ((TextInputLayout) form.getChildAt(i + 1)).getEditText();
            }
        }
        throw new AssertionError("no field " + label);
    }

    public static void type(ViewGroup form, String label, String text) {
        field(form, label).setText(text);
    }

    /** The shown view under root whose text is that, or null. */
    public static TextView withText(View root, String text) {
        // A hidden or gone view ends the search for its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters only, so styled text matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // Children are searched depth first in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    static void tap(View root, String text) {
        TextView view = withText(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        // The click goes to the matching TextView itself, such as a Button, not to its parent.
        view.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
