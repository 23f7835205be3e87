/*
 * Exercises the account steps of the auth dialog under Robolectric, against a stub server whose
 * settings always enable account deletion. Each test runs the start-up chain and signs in through
 * AuthDialogDriver, then opens a step such as ACCOUNT_DETAILS, MANAGE_ACCOUNT, EDIT_ACCOUNT or
 * CHANGE_PASSWORD on the driver's host. Steps open further auth dialogs over themselves, reached
 * with opened(), while results appear in separate pop-up dialogs found through popUp(). Assertions
 * read visible texts, the server's recorded calls, the stored access token and the completions the
 * driver collected after sign-in.
 */
package com.welmeren.auth;

import static com.welmeren.auth.AuthDialogDriver.field;
import static com.welmeren.auth.AuthDialogDriver.opened;
import static com.welmeren.auth.AuthDialogDriver.serve;
import static com.welmeren.auth.AuthDialogDriver.shows;
import static com.welmeren.auth.AuthDialogDriver.step;
import static com.welmeren.auth.AuthDialogDriver.tap;
import static com.welmeren.auth.AuthDialogDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.presentation.startup.StartUpActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.StubServerRule;
import webauth.WebAuthFragment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh driver whose
     * completions start empty.
     */
    private final AuthDialogDriver driver = new AuthDialogDriver();

    @Before
    public void setUp() throws Exception {
        stub.server.reset();
        // The value is parsed as JSON, so the served settings gain a boolean
        // accountDeletionEnabled.
        serve(stub.server, "settings.json", "accountDeletionEnabled", "true");
    }

    /** The pop-up an account step shows, once it shows. */
    private static View popUp(int id) throws InterruptedException {
        // Waits until the newest dialog is showing and holds a view with that id, then returns its
        // root so that sibling buttons can be found.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id).getRootView();
    }

    private static void close(AuthDialogMobile dialog) throws InterruptedException {
        dialog.dismiss();
        // Dismissal completes later, so this waits for removal; until then opened() would still
        // find this dialog by its tag.
        await(() -> !dialog.isAdded());
    }

    /** The delete step, as the manage-account step opens it. */
    private AuthDialogMobile openDelete() throws InterruptedException {
        // Callers must sign in first; this opens the manage step and returns the dialog that its
        // Delete account tap opens.
        AuthDialogMobile manage = driver.open(AuthViewModel.AuthStep.MANAGE_ACCOUNT);
        tap(manage.requireView(), "Delete account");
        return opened(manage);
    }

    private MmUser profile() {
        // Reads the profile afresh from the server with the stored token, blocking for the first
        // result, so assertions see what was saved rather than what the form shows.
        return driver.deps.authRepository().fetchMmUser(driver.deps.sharedPrefDataSource().getAccessToken(), null).blockingFirst();
    }

    @Test
    public void accountDetailsShowTheUserAndLogoutSignsOutOnceConfirmed() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        AuthDialogMobile account = driver.open(AuthViewModel.AuthStep.ACCOUNT_DETAILS);
        View root = account.requireView();
        // The details step shows the email, the user id and the join date formatted from the
        // stub's timestamp.
        assertTrue(shows(root, "viewer@example.com"));
        assertTrue(shows(root, "3f1c2a9e-0d4b-4c1e-9a57-1b2c3d4e5f60"));
        assertTrue(shows(root, "Member since Fri Mar 05 2021"));
        // The first Log out tap asks for confirmation in the same dialog; the second tap confirms
        // and signs out.
        tap(root, "Log out");
        await(() -> shows(account.requireView(), "Log out?"));
        tap(account.requireView(), "Log out");
        await(() -> !account.isAdded());
        // signIn() cleared the list, so the only report left is loggedIn false with no
        // entitlements.
        assertEquals(List.of("false []"), driver.completions);
        assertNull(driver.deps.sharedPrefDataSource().getAccessToken());
        assertEquals(1, stub.server.calls("/auth/logout").size());
    }

    @Test
    public void aJoinDateWithoutATimeStillShowsTheAccount() throws Exception {
        // With the time cut from the join date, the account still shows and only the Member since
        // line is left out.
        stub.server.put("accounts.json", new String(Files.readAllBytes(Paths.get("stubs/data/accounts.json"))).replace("2021-03-05T14:30:00", "2021-03-05"));
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        View root = driver.open(AuthViewModel.AuthStep.ACCOUNT_DETAILS).requireView();
        assertTrue(shows(root, "viewer@example.com"));
        assertFalse(shows(root, "Member since Fri Mar 05 2021"));
    }

    @Test
    public void aSessionTheServerRefusesAtTheNextStartIsEndedThereToo() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        // With the session check failing, a fresh start-up must call logout once and clear the
        // stored token.
        stub.server.makeUnavailable("/auth/session");
        Robolectric.buildActivity(StartUpActivity.class).setup();
        await(() -> stub.server.calls("/auth/logout").size() == 1);
        assertNull(driver.deps.sharedPrefDataSource().getAccessToken());
    }

    @Test
    public void manageAccountOpensEditChangePasswordAndDelete() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        AuthDialogMobile account = driver.open(AuthViewModel.AuthStep.ACCOUNT_DETAILS);
        tap(account.requireView(), "Manage account");
        // Each choice opens a new auth dialog over the current step, and each is closed before the
        // next tap so that opened(manage) finds the new one.
        AuthDialogMobile manage = opened(account);
        assertTrue(step(manage) instanceof AccountSettingsFragment);
        tap(manage.requireView(), "Edit details");
        assertTrue(step(opened(manage)) instanceof EditAccountFragment);
        // opened(manage) returns the dialog checked just above, which close() then removes.
        close(opened(manage));
        tap(manage.requireView(), "Change password");
        assertTrue(step(opened(manage)) instanceof ChangePasswordFragment);
        close(opened(manage));
        tap(manage.requireView(), "Delete account");
        // With no web-page URL in the config, deleting opens the in-app AccountFragment.
        assertTrue(step(opened(manage)) instanceof AccountFragment);
    }

    @Test
    public void deleteAccountOpensTheWebPageWhenTheConfigNamesOne() throws Exception {
        // The URL is a JSON string with a {base} placeholder, so it carries its own quotes inside
        // the Java string.
        serve(stub.server, "config.json", "delete_account_webview_url", "\"{base}account/delete\"");
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        AuthDialogMobile manage = driver.open(AuthViewModel.AuthStep.MANAGE_ACCOUNT);
        tap(manage.requireView(), "Delete account");
        assertTrue(step(opened(manage)) instanceof WebAuthFragment);
        // The web step's view is the WebView itself.
        WebView page = (WebView) step(opened(manage)).requireView();
        // Only a path part of the loaded URL is checked, not the whole address.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/5686"));
    }

    @Test
    public void editAccountFillsTheFormFromTheProfileAndSavesIt() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        AuthDialogMobile edit = driver.open(AuthViewModel.AuthStep.EDIT_ACCOUNT);
        ViewGroup form = edit.requireView().findViewById(R.id.form_container);
        // The form is filled once the profile loads, so the test waits for its first child.
        await(() -> form.getChildCount() > 0);
        assertTrue(shows(form, "Kent"));
        // The marketing checkbox is the form's last child.
        CheckBox offers = (CheckBox) form.getChildAt(form.getChildCount() - 1);
        assertFalse(offers.isChecked());
        type(form, "Name", "Vera V");
        offers.setChecked(true);
        tap(edit.requireView(), "Confirm");
        // The result comes in a separate pop-up dialog, not in the edit step.
        View result = popUp(R.id.editAccountTitle);
        assertEquals("Details saved", ((TextView) result.findViewById(R.id.editAccountTitle)).getText().toString());
        // Reloading from the server checks the new name, the team value left as loaded and the
        // opt-in.
        MmUser saved = profile();
        assertEquals("Vera V", saved.name);
        assertEquals("kent", saved.favouriteTeam);
        assertTrue(saved.marketingOptIn);
    }

    @Test
    public void changePasswordIsCheckedThenSentAndClosesOnSuccess() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        AuthDialogMobile change = driver.open(AuthViewModel.AuthStep.CHANGE_PASSWORD);
        ViewGroup form = change.requireView().findViewById(R.id.form_card_custom_view);
        // An empty form sends nothing: the profile endpoint is checked without waiting, so
        // validation happens on the tap itself.
        tap(change.requireView(), "Confirm");
        assertTrue(stub.server.calls("/auth/profile").isEmpty());
        type(form, "Current password", "Secret123!");
        type(form, "New password", "Newer456!");
        type(form, "Confirm new password", "Newer456!");
        tap(change.requireView(), "Confirm");
        View result = popUp(R.id.editAccountTitle);
        assertEquals("Password changed", ((TextView) result.findViewById(R.id.editAccountTitle)).getText().toString());
        // Confirming the success pop-up closes the change-password dialog.
        result.findViewById(R.id.editAccountConfirm).performClick();
        await(() -> !change.isAdded());
        // blockingFirst throws if the login fails, so this line proves that the new password took
        // effect.
        driver.deps.authRepository().loginLegacy("viewer@example.com", "Newer456!").blockingFirst();
    }

    @Test
    public void aWrongCurrentPasswordShowsTheErrorAndClearsTheForm() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        AuthDialogMobile change = driver.open(AuthViewModel.AuthStep.CHANGE_PASSWORD);
        ViewGroup form = change.requireView().findViewById(R.id.form_card_custom_view);
        type(form, "Current password", "Wrong000!");
        type(form, "New password", "Newer456!");
        type(form, "Confirm new password", "Newer456!");
        tap(change.requireView(), "Confirm");
        View result = popUp(R.id.editAccountTitle);
        assertEquals("The current password is incorrect.", ((TextView) result.findViewById(R.id.editAccountMessage)).getText().toString());
        // Dismissing the error leaves the dialog open with the current-password field emptied.
        result.findViewById(R.id.editAccountConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(change.isAdded());
        assertEquals("", field(form, "Current password").getText().toString());
    }

    @Test
    public void deleteIsRefusedWhileASubscriptionIsActive() throws Exception {
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        View root = openDelete().requireView();
        // The warning appears once the step's check finishes; until then the texts below would not
        // be visible to shows().
        await(() -> root.findViewById(R.id.delete_warning_text).getVisibility() == View.VISIBLE);
        assertTrue(shows(root, "Cancel your subscription before you delete your account."));
        assertTrue(shows(root, "Cancel it in the Google Play Store."));
        assertFalse(root.findViewById(R.id.delete_account_button).isEnabled());
    }

    @Test
    public void deleteWithoutASubscriptionAsksThenDeletesAndSignsOut() throws Exception {
        // This account is expected to have no active subscription, so deletion is allowed.
        driver.startUp().signIn("guest.pass@example.com", "Welcome1!");
        AuthDialogMobile manage = driver.open(AuthViewModel.AuthStep.MANAGE_ACCOUNT);
        tap(manage.requireView(), "Delete account");
        AuthDialogMobile delete = opened(manage);
        View root = delete.requireView();
        // The delete button is used only after the step's loading view has gone.
        await(() -> root.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        root.findViewById(R.id.delete_account_button).performClick();
        // Cancelling the first confirmation keeps the account, and a second tap opens the
        // confirmation again.
        popUp(R.id.delete_account_checkbox).findViewById(R.id.delete_account_cancel).performClick();
        root.findViewById(R.id.delete_account_button).performClick();
        View confirm = popUp(R.id.delete_account_checkbox);
        Button deleteButton = confirm.findViewById(R.id.delete_account);
        // The delete button stays disabled until the checkbox is ticked.
        assertFalse(deleteButton.isEnabled());
        ((CheckBox) confirm.findViewById(R.id.delete_account_checkbox)).setChecked(true);
        deleteButton.performClick();
        // Deleting closes the manage dialog and, with it, the delete dialog opened over it.
        await(() -> !manage.isAdded());
        assertFalse(delete.isAdded());
        assertEquals(1, stub.server.calls("/auth/account").size());
        assertEquals(List.of("false []"), driver.completions);
        assertFalse(driver.deps.accountDataSource().isLoggedIn());
    }
}
