/*
 * Covers pairing a TV from the phone: a signed-in user enters the code shown on the TV in the
 * dialog's device-flow step. The shared driver starts the app, signs in and opens that step. Each
 * test then types a code and waits for the step that follows, which is success, the server's
 * error, or the device-limit screen with its manage-devices page. A shadow web view captures the
 * address that page posts to, so the test can check its query and fetch it from the stub.
 */
package com.welmeren.auth;

import static com.welmeren.auth.AuthDialogDriver.shows;
import static com.welmeren.auth.AuthDialogDriver.step;
import static com.welmeren.auth.AuthDialogDriver.tap;
import static com.welmeren.auth.AuthDialogDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.StubServerRule.await;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.auth.AuthViewModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class DeviceFlowTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    /**
     * A new driver per test, holding the host activity, the app's dependencies and the completions
     * the dialog reports.
     */
    private final AuthDialogDriver driver = new AuthDialogDriver();

    /** A web view that keeps what was posted to it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url;
        }
    }

    @Before
    public void setUp() throws Exception {
        stub.server.reset();
    }

    /** Signs in and opens the pairing step, as the settings' Pair TV does. */
    private AuthDialogMobile pairing() throws InterruptedException {
        // Pairing needs a signed-in user, so sign-in comes before the step opens.
        driver.startUp().signIn("viewer@example.com", "Secret123!");
        return driver.open(AuthViewModel.AuthStep.DEVICE_FLOW_MOBILE);
    }

    private static void enter(AuthDialogMobile dialog, String code) {
        ((EditText) dialog.requireView().findViewById(R.id.device_flow_enter_code)).setText(code);
    }

    @Test
    public void aCodeFromTheTvPairsItAndDoneEndsTheFlow() throws Exception {
        AuthDialogMobile dialog = pairing();
        assertEquals("Pair your TV", text(dialog.requireView(), R.id.device_flow_title));
        assertEquals("TV code", text(dialog.requireView(), R.id.code_input_title));
        enter(dialog, "TV4821");
        await(() -> step(dialog) instanceof DeviceFlowSuccessFragment);
        assertEquals("Your TV is now signed in to Stream.", text(step(dialog).requireView(), R.id.device_flow_success_subtitle));
        tap(dialog.requireView(), "Done");
        await(() -> !dialog.isAdded());
        // Exactly one completion is expected, reported as success with the premium entitlement.
        assertEquals(List.of("true [premium]"), driver.completions);
    }

    @Test
    public void aShortCodeIsNotSent() throws Exception {
        AuthDialogMobile dialog = pairing();
        enter(dialog, "TV482");
        // A fixed sleep, because the test checks that a call never happened and there is nothing
        // to await. Five characters, one short of the six used elsewhere.
        Thread.sleep(200);
        assertTrue(stub.server.calls("/auth/device/activate").isEmpty());
        assertTrue(step(dialog) instanceof DeviceFlowPinFragmentMobile);
    }

    @Test
    public void anUnknownCodeShowsTheServersError() throws Exception {
        AuthDialogMobile dialog = pairing();
        enter(dialog, "XX0000");
        View error = dialog.requireView().findViewById(R.id.mobileDeviceFlowError);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This code is not valid.", text(dialog.requireView(), R.id.mobileDeviceFlowError));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void theDeviceLimitOpensTheLimitScreenAndItsManageDevicesPage() throws Exception {
        // Adds a second TV to the stub's accounts fixture so that pairing one more goes over the
        // limit. The replace only has an effect if the fixture holds that exact devices text.
        stub.server.put("accounts.json", new String(Files.readAllBytes(Paths.get("stubs/data/accounts.json")))
                .replace("\"devices\": [\"living-room-tv\"]", "\"devices\": [\"living-room-tv\", \"bedroom-tv\"]"));
        AuthDialogMobile dialog = pairing();
        enter(dialog, "TV4821");
        await(() -> step(dialog) instanceof DeviceLimitFragment);
        View limit = step(dialog).requireView();
        assertTrue(shows(limit, "Device limit reached"));
        assertTrue(shows(limit, "Remove a device to add this one"));
        tap(limit, "Manage devices");
        await(() -> step(dialog) instanceof ManageDevicesFragment);
        WebView page = step(dialog).requireView().findViewById(R.id.manageDevicesWebview);
        String posted = ((PostingWebView) Shadow.extract(page)).posted;
        // The manage-devices page must be posted to with the source, the saved access token and
        // the device identifier as query parameters.
        assertEquals(stub.server.url() + "devices?source=app&access_token=" + driver.deps.sharedPrefDataSource().getAccessToken()
                + "&device_identifier=" + driver.deps.sharedPrefDataSource().getDeviceIdentifier(), posted);
        HttpURLConnection site = (HttpURLConnection) new URL(posted).openConnection();
        // Fetching the captured address from the stub proves it serves an HTML page at that path.
        site.setRequestMethod("POST");
        assertEquals("text/html", site.getContentType());
    }
}
