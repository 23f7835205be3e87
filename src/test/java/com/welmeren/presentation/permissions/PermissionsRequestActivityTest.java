/*
 * Checks the screen that explains a permission before the system prompt. start launches it the way
 * the app does, and the test then taps accept, answers the captured request, and reads the stored
 * mark and the next started activity. Each step uses what the step before it produced, so the
 * order of calls matters.
 */
package com.welmeren.presentation.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.tnmarketing.craftsy.R;
import com.welmeren.presentation.main.MainActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testing.StubServerRule;

/** The rationale shown before the system's permission prompt, and the way on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestActivityTest {
    /**
     * The one static rule is both a class rule and a per-test rule, so JUnit wraps the whole class
     * and also each test with it.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("craftsy://events"));

    private PermissionsRequestActivity start(String permission, PermissionsRequestActivity.PermissionType type) {
        PermissionsRequestActivity.start(app, link, new String[] {permission}, type);
        // getNextStartedActivity takes the intent that start sent, so the activity is built
        // exactly as it would be launched. Taking it also removes it, so the later check sees only
        // the start that follows.
        return Robolectric.buildActivity(PermissionsRequestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private void assertTheLinkGoesOnToTheMainScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("craftsy://events", next.getDataString());
    }

    private boolean requested(String permission) {
        // The mark is stored as the string "true" under "permission_requested_" plus the
        // permission name. Mode 0 is MODE_PRIVATE, and a missing key gives null, which reads as
        // false.
        return "true".equals(app.getSharedPreferences("app_preferences", 0).getString("permission_requested_" + permission, null));
    }

    @Test
    public void theRationaleAsksForThePermissionsMarksThemAndHandsTheLinkOn() {
        PermissionsRequestActivity activity = start(Manifest.permission.ACCESS_FINE_LOCATION, PermissionsRequestActivity.PermissionType.LOCATION);
        assertEquals("Allow location", ((TextView) activity.findViewById(R.id.permission_request_title)).getText().toString());
        activity.findViewById(R.id.permission_request_accept).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // The answer is a denial, yet the checks below still expect both the mark and the hand-off
        // of the link, so both happen on a refusal too.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(true, requested(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTheLinkGoesOnToTheMainScreen();
    }
}
