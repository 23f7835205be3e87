/*
 * Checks the rentals tab under Robolectric at tablet width, against a stub server that every test
 * resets and some tests reshape. Each test clears the feature flags and signs in. launch() then
 * puts a new rentals fragment into MainHost's static tab and starts that host. Rows are found by
 * polling the RecyclerView for a title. Assertions read a row's details text, the visibility of
 * its play button and overlay, the dialogs and activities a tap produces, and the server's
 * recorded calls.
 */
package app.rentals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import dependencies.AppDependencies;
import testing.MainHost;
import testing.StubServerRule;

/**
 * Runs every test with the smallest-width 600dp qualifier, so resources from sw600dp folders are
 * chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class RentalsFragmentTest {
    /**
     * As both a class rule and a rule on one static field, the stub server wraps the whole class
     * and each test; tests that count calls rely on setUp's reset().
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Dependencies come from the test application's component, the same object that sign-in and
     * flags() write through.
     */
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        // An empty string saves settings with an empty featureFlags object, so each test starts
        // with no flags unless it calls flags() itself.
        flags("");
        MainHost.signIn(deps, "viewer@example.com", "Secret123!");
    }

    private void flags(String flags) {
        // The argument is pasted inside the featureFlags braces, so it must be zero or more JSON
        // members such as "rentalsV3Enabled": true; flags("") yields {"featureFlags": {}}.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {" + flags + "}}", SettingsResponse.class));
    }

    private MainHost launch() {
        // The fragment goes into MainHost's static tab before the activity is built, for the host
        // to show; setup() then drives create, start, resume and visible.
        MainHost.tab = RentalsFragment.Factory.create();
        return Robolectric.buildActivity(MainHost.class).setup().get();
    }

    private static RecyclerView list(MainHost host) {
        return host.findViewById(R.id.recyclerView);
    }

    /** The row of the rental with that title, once the list shows it. */
    private static View row(MainHost host, String title) throws InterruptedException {
        // A one-element array holds the match because the polling lambda cannot assign a local
        // variable.
        View[] found = new View[1];
        await(() -> {
            RecyclerView list = list(host);
            // Only children currently laid out are searched, so a row below the visible area is
            // found only after the list has scrolled to it; if several children share the title,
            // the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (title.equals(((TextView) child.findViewById(R.id.title)).getText().toString())) found[0] = child;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String details(View row) {
        return ((TextView) row.findViewById(R.id.details)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rentalsShowWithTheirStatusFromTheExpiry() throws Exception {
        MainHost host = launch();
        View redeemed = row(host, "Knitting for Beginners");
        // Details is the text under a row's title; the expected strings come from the rentals stub
        // data for the signed-in user.
        assertEquals("Expires in 5 days", details(redeemed));
        assertTrue(shown(redeemed, R.id.play));
        assertEquals("Expires in 10 days", details(row(host, "The Pottery Studio")));
        View expired = row(host, "Watercolour Basics");
        assertEquals("Expired", details(expired));
        // An expired row is covered by the overlay and loses its play button.
        assertTrue(shown(expired, R.id.overlay));
        assertFalse(shown(expired, R.id.play));
        // Only the shape two digits, slash, two digits, slash, four digits, then "at" and a time
        // is checked, not a particular moment.
        assertTrue(details(row(host, "Spring Blocks")).matches("\\d\\d/\\d\\d/\\d{4} at \\d\\d:\\d\\d"));
        View lifetime = row(host, "Quilting Through the Seasons");
        // Lifetime access shows empty details and no play button.
        assertEquals("", details(lifetime));
        assertFalse(shown(lifetime, R.id.play));
        assertEquals(View.GONE, host.findViewById(R.id.rentals_not_available).getVisibility());
        // Exactly one request goes to the v2 path while the v3 flag is off.
        assertEquals(1, stub.server.calls("/v2/rentals/craftsy").size());
    }

    @Test
    public void aLongListScrolledToItsEndShowsEachRentalsOwnStatus() throws Exception {
        // The stub document maps the app key to the user's email to an array of rentals.
        JsonArray rentals = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/rentals.json"))))
                .getAsJsonObject().getAsJsonObject("craftsy").getAsJsonArray("viewer@example.com");
        JsonArray many = new JsonArray();
        // Entries 0, 1 and 3 are repeated four times, giving twelve rows before entries 2 and 4
        // (fourteen in all), so the last two are laid out only after scrolling, in views recycled
        // from other rentals.
        for (int i = 0; i < 4; i++) for (int playable : new int[]{0, 1, 3}) many.add(rentals.get(playable));
        rentals.get(4).getAsJsonObject().remove("expiresInHours"); // lifetime access has no expiry
        many.add(rentals.get(2));
        many.add(rentals.get(4));
        // Serves the rebuilt fourteen-entry array as rentals.json under the same app and user
        // keys.
        stub.server.put("rentals.json", "{\"craftsy\": {\"viewer@example.com\": " + many + "}}");
        MainHost host = launch();
        // Waiting for the first row makes sure the list is filled before scrolling starts.
        row(host, "Knitting for Beginners");
        while (list(host).canScrollVertically(1)) list(host).scrollBy(0, 50);
        // An expired row must carry no click listener, even in a view that earlier showed a
        // playable rental.
        assertFalse(row(host, "Watercolour Basics").hasOnClickListeners());
        assertEquals("", details(row(host, "Quilting Through the Seasons")));
    }

    @Test
    public void rentalsV3FlagLoadsFromTheV3Api() throws Exception {
        // The flag is saved before launch(), so the fragment created there runs with it.
        flags("\"rentalsV3Enabled\": true");
        // Waiting for a row ensures the request has been made before the count is read.
        row(launch(), "Knitting for Beginners");
        assertEquals(1, stub.server.calls("/v3/rentals/craftsy").size());
    }

    @Test
    public void notYetRedeemedRentalPlaysOnceConfirmed() throws Exception {
        row(launch(), "The Pottery Studio").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Start watching?", shadowOf(dialog).getTitle().toString());
        // Nothing starts while the confirmation is only showing.
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The player intent carries a PlaybackItem under EXTRA_VOD, expected to have the id
        // film-1.
        PlaybackItem item = shadowOf(app).getNextStartedActivity().getParcelableExtra("EXTRA_VOD");
        assertEquals("film-1", item.getId());
    }

    @Test
    public void seriesRentalOpensTheSeries() throws Exception {
        row(launch(), "Quilting Through the Seasons").performClick();
        // Read straight after the click with no wait, so the series activity must be started
        // synchronously by the click.
        Intent series = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welmeren.presentation.sections.NewSeriesActivity", series.getComponent().getClassName());
    }

    @Test
    public void expiredRentalIsNotPlayable() throws Exception {
        row(launch(), "Watercolour Basics").performClick();
        // Idling the main looper runs anything the click posted, before the test checks that no
        // activity and no dialog appeared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failingRentalsCallShowsTheNotAvailablePanel() throws Exception {
        stub.server.makeUnavailable("/v2/rentals/craftsy");
        MainHost host = launch();
        // Waiting for the failed call and then idling the main looper lets the error reach the
        // fragment before the panel is checked.
        await(() -> !stub.server.calls("/v2/rentals/craftsy").isEmpty());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.rentals_not_available).getVisibility());
        assertEquals("NO RENTALS YET", ((TextView) host.findViewById(R.id.not_available_title)).getText().toString());
        // On failure the list is hidden and the panel shows its title instead.
        assertEquals(View.GONE, list(host).getVisibility());
    }
}
