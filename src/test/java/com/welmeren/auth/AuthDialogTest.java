/*
 * Drives the sign-in dialog end to end against a stub server, checking what each step shows and
 * what it stores. Before every test the start-up screen runs so settings and auth config are
 * loaded, and then the dialog opens at the login step on a bare host activity. Tests then fill its
 * forms and click its buttons. They poll with await until the dialog reports back through its
 * callback, shows an error alert or moves to another step. The stub's recorded calls and the saved
 * preferences show whether anything reached the server or was stored.
 */
package com.welmeren.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.presentation.startup.StartUpActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import testing.StubServerRule;
import webauth.WebAuthFragment;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogTest {
    /**
     * Marked as both class rule and rule on one static field, so one stub server serves the whole
     * class while still taking part in each test.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity host;
    /**
     * Stays null until the dialog's completion callback runs, so await(loggedIn != null) waits
     * exactly for the dialog to finish.
     */
    private Boolean loggedIn;

    /** The app's start-up loads the settings and the auth config; then a screen opens the dialog. */
    @Before
    public void startUpAndOpenTheDialog() throws Exception {
        // Clears whatever an earlier test put on the shared stub, such as the config override in
        // aConfiguredResetPageOpensTheWebStepInstead.
        stub.server.reset();
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // Start-up launching its next activity is the sign that settings and auth config have
        // finished loading.
        await(() -> shadowOf(app).getNextStartedActivity() != null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup() inflates any views, because the material text
        // fields need an AppCompat-based theme.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
        AuthDialogMobile.showWithEntitlements(host.getSupportFragmentManager(), Collections.singletonList("free"),
                AuthViewModel.AuthStep.LOGIN, (success, entitlements) -> loggedIn = success);
        // Any child fragment with a view will do here, since the first step differs by device: the
        // login form on phones, the web step on TVs.
        await(() -> step(Fragment.class) != null);
    }

    /**
     * Returns null until the dialog tagged "auth" is added and its container holds a fragment of
     * the given type with a created view, so it can be polled safely from await.
     */
    private Fragment step(Class<? extends Fragment> type) {
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("auth");
        if (dialog == null || !dialog.isAdded()) return null;
        Fragment current = dialog.getChildFragmentManager().findFragmentById(R.id.authFragmentContainer);
        return type.isInstance(current) && current.getView() != null ? current : null;
    }

    /**
     * Collects text input layouts depth first in layout order, so index 0 is the first field on
     * screen. Nested layouts inside one are not searched.
     */
    private static List<TextInputLayout> fields(View root) {
        List<TextInputLayout> fields = new ArrayList<>();
        if (root instanceof TextInputLayout) {
            fields.add((TextInputLayout) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) fields.addAll(fields(((ViewGroup) root).getChildAt(i)));
        }
        return fields;
    }

    /**
     * Fills the first values.length fields in layout order. For example, two values fill email and
     * then password, and a form with fewer fields throws IndexOutOfBoundsException.
     */
    private static void type(View form, String... values) {
        List<TextInputLayout> fields = fields(form);
        for (int i = 0; i < values.length; i++) {
            EditText editText = fields.get(i).getEditText();
            editText.setText(values[i]);
        }
    }

    private static String errorDialogMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text "null", so any alert at all ends a
        // wait on this being non-null.
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    private void signIn(String email, String password) {
        View login = step(LoginFragment.class).getView();
        type(login.findViewById(R.id.loginViewContainer), email, password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void loginSavesTheSessionAndCompletesTheDialog() throws Exception {
        signIn("viewer@example.com", "Secret123!");
        await(() -> loggedIn != null);
        assertTrue(loggedIn);
        SSApplication application = (SSApplication) app;
        // The user id and email come from the stubbed login answer and must be in preferences once
        // the callback reports success.
        assertEquals("3f1c2a9e-0d4b-4c1e-9a57-1b2c3d4e5f60", application.preferences.getUserId());
        assertEquals("viewer@example.com", application.preferences.getEmail());
        assertTrue(SSApplication.getAppComponent(app).accountDataSource().getEntitlements().contains("premium"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndSavesNothing() throws Exception {
        signIn("viewer@example.com", "wrong");
        await(() -> errorDialogMessage() != null);
        assertEquals("These credentials do not match our records.", errorDialogMessage());
        // A failed login must leave no user id saved.
        assertNull(((SSApplication) app).preferences.getUserId());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyCall() throws Exception {
        signIn("", "Secret123!");
        TextInputLayout email = fields(step(LoginFragment.class).getView().findViewById(R.id.loginViewContainer)).get(0);
        assertEquals("Please enter your email.", String.valueOf(email.getError()));
        // Validation fails on the client, so the stub must have recorded no call to the login path
        // at all.
        assertTrue(stub.server.calls("/auth/login").isEmpty());
    }

    private void register(String email, String password) throws Exception {
        step(LoginFragment.class).getView().findViewById(R.id.loginRegisterButton).performClick();
        await(() -> step(RegisterFragment.class) != null);
        View register = step(RegisterFragment.class).getView();
        // The password is typed twice to fill the password and confirmation fields, which follow
        // the email field in that order.
        type(register.findViewById(R.id.registerViewContainer), email, password, password);
        register.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void registerCreatesTheAccountAndSignsIn() throws Exception {
        register("new.viewer@example.com", "Fresh123!");
        await(() -> loggedIn != null);
        assertTrue(loggedIn);
        assertEquals("new.viewer@example.com", ((SSApplication) app).preferences.getEmail());
    }

    @Test
    public void registeringATakenEmailShowsItsError() throws Exception {
        register("viewer@example.com", "Fresh123!");
        await(() -> errorDialogMessage() != null);
        assertEquals("The email has already been taken.", errorDialogMessage());
    }

    @Test
    public void unfinishedRegistrationLeadsToTheCompleteRegistrationStep() throws Exception {
        signIn("halfway@example.com", "Halfway1!");
        // Waiting for the confirm button shows that the login fragment swapped its form for the
        // complete-registration form instead of finishing.
        await(() -> step(LoginFragment.class).getView().findViewById(R.id.confirmCompleteRegistration) != null);
        View complete = step(LoginFragment.class).getView().findViewById(R.id.completeRegistrationViewContainer);
        // Fills the three fields of that form in layout order.
        type(complete, "Hal Fway", "halfway@example.com", "Halfway1!");
        step(LoginFragment.class).getView().findViewById(R.id.confirmCompleteRegistration).performClick();
        await(() -> loggedIn != null);
        assertTrue(loggedIn);
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsTheAnswer() throws Exception {
        step(LoginFragment.class).getView().findViewById(R.id.forgotPasswordTv).performClick();
        await(() -> step(ForgotPasswordFragment.class) != null);
        View forgot = step(ForgotPasswordFragment.class).getView();
        ((EditText) forgot.findViewById(R.id.email_edit_text)).setText("viewer@example.com");
        forgot.findViewById(R.id.resetPasswordButton).performClick();
        TextView result = forgot.findViewById(R.id.sendResetLinkResult);
        // The result text is empty until the reset answer arrives.
        await(() -> result.getText().length() > 0);
        assertEquals("We have emailed your password reset link.", result.getText().toString());
    }

    @Test
    public void aConfiguredResetPageOpensTheWebStepInstead() throws Exception {
        // The override is served only from here on, so start-up is run again to load it into the
        // dialog opened by the @Before step.
        stub.server.put("config.json", "{\"forgot_password_url\": \"{base}password/reset\"}");
        Robolectric.buildActivity(StartUpActivity.class).setup();
        await(() -> shadowOf(app).getNextStartedActivity() != null);
        step(LoginFragment.class).getView().findViewById(R.id.forgotPasswordTv).performClick();
        await(() -> step(WebAuthFragment.class) != null);
    }

    /** On TVs the steps are the sign-in service's pages; a page's token signs the user in. */
    @Test
    @Config(qualifiers = "television")
    public void webSignInHandsItsTokenToTheSession() throws Exception {
        await(() -> step(WebAuthFragment.class) != null);
        // Only the page's address is checked, against the stub's web-auth path.
        String page = shadowOf((android.webkit.WebView) step(WebAuthFragment.class).requireView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith(stub.server.url() + "web-auth/"));
        // Gets a real token by posting straight to the stub's login path. Asking for output makes
        // HttpURLConnection send a POST.
        HttpURLConnection login = (HttpURLConnection) new URL(stub.server.url() + "auth/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("{\"username\": \"viewer@example.com\", \"password\": \"Secret123!\"}".getBytes());
        String token = new String(login.getInputStream().readAllBytes());
        ((WebAuthFragment) step(WebAuthFragment.class)).new Bridge().login(token);
        await(() -> loggedIn != null);
        assertTrue(loggedIn);
    }
}
