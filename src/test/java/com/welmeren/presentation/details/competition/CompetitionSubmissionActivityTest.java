/*
 * Tests the competition entry form end to end. One test follows a home tile through the
 * competition page and the picture picker to the form; the others start the form directly. setUp
 * registers a test media provider holding a small PNG and registers a result launcher on a bare
 * host, so the form can be started the way the competition screen starts it. Helpers fill the
 * form, tick the terms, submit and read the message of the dialog that answers. The asserts cover
 * the stub server's acceptance or refusal, the client-side validation messages and the
 * unknown-error fallback.
 */
package com.welmeren.presentation.details.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welmeren.auth.AuthDialogDriver.withText;
import static testing.StubServerRule.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.presentation.main.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import dependencies.AppDependencies;
import testing.MediaProvider;
import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class CompetitionSubmissionActivityTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Taken from the application so tests can seed the same saved settings the activities read.
     */
    private final AppDependencies deps = SSApplication.getAppComponent(RuntimeEnvironment.getApplication());
    private AppCompatActivity host;
    private ActivityResultLauncher<Intent> launcher;
    private Uri picture;
    private Intent started;

    @Before
    public void setUp() throws Exception {
        stub.server.reset();
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        File png = folder.newFile("drawing.png");
        // A real 4 by 4 PNG, so the picture can be decoded.
        // aPictureThatCannotBeReadIsSentWithoutItAndRefused swaps in an empty file instead.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        picture = MediaProvider.add("drawing.png", png, "image/png");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The callback does nothing. The launcher only lets the form be started for a result; what
        // happens to that result is checked through shadow intents instead.
        launcher = host.getActivityResultRegistry().register("entry", new ActivityResultContracts.StartActivityForResult(), result -> { });
    }

    /** Starts the form as the competition screen does, for the summer drawing competition. */
    private CompetitionSubmissionActivity open(String competitionId) {
        // The form is started for a result, so it appears as the host's next started-for-result
        // intent and the activity is built from that same intent.
        CompetitionSubmissionActivity.Companion.start(host, competitionId, picture.toString(), Collections.singletonList("image"), launcher);
        started = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CompetitionSubmissionActivity.class, started).setup().get();
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void choose(Activity form, int spinnerId, String item) {
        Spinner spinner = form.findViewById(spinnerId);
        @SuppressWarnings("unchecked")
        ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) spinner.getAdapter();
        // getPosition compares items with equals, so the text must match an adapter entry exactly,
        // such as "1985".
        spinner.setSelection(adapter.getPosition(item));
    }

    /** Fills the form with a valid entry, except for the terms box. */
    private static void fill(Activity form) {
        // The terms box is left alone so that one test can show the validation error for it.
        type(form, R.id.first_name_input, "Mary");
        choose(form, R.id.parent_year_spinner, "1985");
        type(form, R.id.phone_input, "+353 87 123 4567");
        type(form, R.id.email_input, "mary@example.com");
        type(form, R.id.child_first_name_input, "Tom");
        choose(form, R.id.child_age_spinner, "7");
    }

    /** Fills the form, accepts the terms, sends it and reads the dialog that answers. */
    private static String send(Activity form) throws InterruptedException {
        fill(form);
        ((CheckBox) form.findViewById(R.id.agree_to_terms)).performClick();
        form.findViewById(R.id.submit_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        return dialogMessage();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the platform message view, so the latest dialog must be one that holds a message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void aHomeCompetitionTileOpensItsPageWhoseEntryFormSendsThePickedPictureOrShowsTheRefusal() throws Exception {
        // Saved before MainActivity is built, so the home screen starts with settings already in
        // place.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {}}", SettingsResponse.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> withText(main.getWindow().getDecorView(), "Summer drawing competition") != null);
        ((View) withText(main.getWindow().getDecorView(), "Summer drawing competition").getParent()).performClick();
        Activity page = Robolectric.buildActivity(CompetitionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Summer drawing competition", ((TextView) page.findViewById(R.id.competition_title)).getText().toString());

        page.findViewById(R.id.competition_enter_button).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        // Hands back the test picture as if the user had picked it. The page then starts the form
        // for a result.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        started = shadowOf(page).getNextStartedActivityForResult().intent;
        CompetitionSubmissionActivity form = Robolectric.buildActivity(CompetitionSubmissionActivity.class, started).setup().get();
        // Before any choice, the year spinner shows its prompt item.
        assertEquals("Your year of birth", ((Spinner) form.findViewById(R.id.parent_year_spinner)).getSelectedItem());
        fill(form);
        type(form, R.id.email_input, "mary.example.com");
        form.findViewById(R.id.submit_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Both problems come in one message, in field order, joined by a newline. Submit stays
        // enabled so the user can try again.
        assertEquals("Please enter a valid email address.\nYou must agree to the terms and conditions.", dialogMessage());
        assertTrue(form.findViewById(R.id.submit_button).isEnabled());

        type(form, R.id.email_input, "mary@example.com");
        ((CheckBox) form.findViewById(R.id.agree_to_terms)).performClick();
        form.findViewById(R.id.submit_button).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode()); // the server takes no entry without its picture
        // Passes the form's result back to the competition page, which then shows that the entry
        // was sent.
        shadowOf(page).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals(View.VISIBLE, page.findViewById(R.id.competition_entry_sent).getVisibility());
    }

    @Test
    public void closedCompetitionShowsTheServersMessage() throws Exception {
        CompetitionSubmissionActivity form = open("spring-quiz");
        assertEquals("This competition is not open for entries.", send(form));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatCannotBeReadIsSentWithoutItAndRefused() throws Exception {
        picture = MediaProvider.add("blank.png", folder.newFile("blank.png"), "image/png");
        CompetitionSubmissionActivity form = open("summer-drawing");
        assertEquals("Please choose a picture or video for your entry.", send(form));
    }

    @Test
    public void unavailableServerShowsTheUnknownError() throws Exception {
        stub.server.makeUnavailable("/competitions/submissions");
        CompetitionSubmissionActivity form = open("summer-drawing");
        // Without an answer from the server, the form shows the app's generic error and stays
        // open.
        assertEquals(form.getString(R.string.unknown_error), send(form));
        assertFalse(form.isFinishing());
    }
}
