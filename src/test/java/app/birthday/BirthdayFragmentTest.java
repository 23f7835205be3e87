/*
 * Robolectric tests of the birthday form on the main screen's Birthdays tab, run against a stub
 * server. setUp builds MainActivity with empty feature flags and opens the tab. The helpers fill
 * the form the way a user would, through the date picker and a file chooser answered with a file
 * registered in MediaProvider. The tests check when submit is enabled, the success screen that
 * replaces the form, the error dialog for a refused email, the picture checks and the terms link.
 */
package app.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.webview.WebViewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.MediaProvider;
import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class BirthdayFragmentTest {
    /**
     * Static and marked as both class and test rule, so one stub server serves the whole class;
     * setUp resets it between tests.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The main screen's container that the form and its success screen show in. */
    private static final int CONTAINER = 1234;

    private MainActivity host;

    /** The main screen, on its Birthdays tab. */
    @Before
    public void setUp() {
        // Reset before the activity starts, so recorded calls such as /birthdays count only this
        // test's requests.
        stub.server.reset();
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        // Settings are saved before the activity is built, so it starts with no feature flags on.
        SSApplication.getAppComponent(RuntimeEnvironment.getApplication()).sharedPrefDataSource()
                .saveSettings(new Gson().fromJson("{\"featureFlags\": {}}", SettingsResponse.class));
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = host.findViewById(R.id.bottom_navigation);
        // Finds the tab by its title rather than its position, and taps it.
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            if ("Birthdays".contentEquals(navigation.getMenu().getItem(i).getTitle())) navigation.findViewById(navigation.getMenu().getItem(i).getItemId()).performClick();
        }
        // Runs the pending fragment transaction so the form's views exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /** Picks the date in the form's date-of-birth picker. */
    private void pickDateOfBirth(int year, int month, int day) {
        host.findViewById(R.id.date_of_birth).performClick();
        // The picker is the dialog that the date field just opened; its month is zero-based, so
        // month 2 is March.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps upload and answers the file picker with that file. */
    private void pickFile(File file, String mimeType) {
        // Registering the file yields a content uri that the form can open through MediaProvider.
        Uri uri = MediaProvider.add(file.getName(), file, mimeType);
        host.findViewById(R.id.upload_button).performClick();
        // The chooser started by upload is answered with RESULT_OK and the uri as data, as a
        // picker app would answer it.
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private File png() throws Exception {
        File png = folder.newFile("tom.png");
        // A real 4 by 4 PNG, so the form can decode it as a picture.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    /**
     * Fills every field the form asks for, leaving only the email to vary; the last step ticks the
     * terms box.
     */
    private void fillAndAgree(String email) throws Exception {
        type(R.id.child_first_name, "Tom");
        pickDateOfBirth(2018, 2, 5);
        type(R.id.parent_first_name, "Mary");
        type(R.id.parent_last_name, "Byrne");
        type(R.id.parent_phone, "087 123 4567");
        type(R.id.parent_email, email);
        pickFile(png(), "image/png");
        host.findViewById(R.id.check_box).performClick();
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog, which must be an alert with
        // android.R.id.message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theBirthdaysTabSendsTheFormWithTheTermsTickedAndShowsTheSuccessScreenInItsPlace() throws Exception {
        assertFalse(host.findViewById(R.id.submit_button).isEnabled());
        fillAndAgree("mary@example.com");
        // The date picked as (2018, 2, 5) shows as 05/03/2018: the day comes first, and zero-based
        // month 2 is March.
        assertEquals("05/03/2018", ((EditText) host.findViewById(R.id.date_of_birth)).getText().toString());
        assertTrue(host.findViewById(R.id.submit_button).isEnabled());

        host.findViewById(R.id.submit_button).performClick();

        // The success screen is swapped in asynchronously, so the test polls until the container
        // holds an AuthComponent. It then flushes transactions before reading the header.
        await(() -> host.getSupportFragmentManager().findFragmentById(CONTAINER) instanceof AuthComponent);
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Thank you!", ((TextView) host.findViewById(R.id.header)).getText().toString());
        assertNull(host.findViewById(R.id.submit_button));
        assertEquals(1, stub.server.calls("/birthdays").size());
    }

    @Test
    public void untickingTheTermsDisablesSubmit() {
        // Only the terms box is ticked here, and that alone enables submit; tapping the terms text
        // then turns submit off again.
        host.findViewById(R.id.check_box).performClick();
        assertTrue(host.findViewById(R.id.submit_button).isEnabled());
        host.findViewById(R.id.text).performClick();
        assertFalse(host.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void refusedBirthdayShowsTheErrorDialogAndKeepsTheForm() throws Exception {
        // An email with no @ is refused. The polling skips the date picker, which is itself a
        // dialog, to reach the error dialog.
        fillAndAgree("mary.example.com");
        host.findViewById(R.id.submit_button).performClick();

        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        assertEquals("Please enter a valid email address.", dialogMessage());
        // The form stays in the container, and submit is enabled again for another try.
        assertTrue(host.getSupportFragmentManager().findFragmentById(CONTAINER) instanceof BirthdayFragment);
        assertTrue(host.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void submitStaysDisabledWhenTheTermsAreUntickedWhileTheFormIsSent() throws Exception {
        fillAndAgree("mary.example.com");
        host.findViewById(R.id.submit_button).performClick();
        // Tapping the terms text while the request is in flight unticks the terms, so submit stays
        // off after the error comes back.
        host.findViewById(R.id.text).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        assertFalse(host.findViewById(R.id.submit_button).isEnabled());
    }

    @Test
    public void pictureOverTheSizeLimitIsRefused() throws Exception {
        File big = folder.newFile("big.png");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // 5,500,000 bytes is over the limit whether 5 MB is counted as 5,000,000 or 5,242,880
            // bytes. The size alone gets the file refused, without any image content.
            file.setLength(5_500_000);
        }
        pickFile(big, "image/png");
        assertEquals("The picture must be no larger than 5 MB.", dialogMessage());
    }

    @Test
    public void fileThatIsNotAPictureOrCannotBeOpenedIsRefused() throws Exception {
        // A PDF is refused with a toast.
        pickFile(folder.newFile("rules.pdf"), "application/pdf");
        assertEquals(host.getString(R.string.contentSelectionError), ShadowToast.getTextOfLatestToast());
        // moved.png is never written to disk, so it cannot be opened, and its refusal makes a
        // second toast.
        pickFile(new File(folder.getRoot(), "moved.png"), "image/png");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void termsLinkOpensTheTermsInTheWebView() {
        TextView text = host.findViewById(R.id.text);
        Spanned spanned = (Spanned) text.getText();
        // The sentence carries clickable spans, and the first one opens the terms.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("I agree to the terms and conditions and the privacy policy.", spanned.toString());
        links[0].onClick(text);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(host.getString(R.string.birthday_TC_link), web.getStringExtra("ENDPOINT"));
        assertEquals(host.getString(R.string.settings_terms), web.getStringExtra("TOOLBAR_TITLE"));
    }
}
