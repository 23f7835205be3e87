/*
 * Exercises the child lock's sum challenge the way a caller meets it. open() makes a plain caller
 * activity and starts the lock from it with request code 5424. It then builds the lock from that
 * recorded start. The helpers read the question, work out the sum, and type it by finding keypad
 * buttons by their label anywhere in the window's view tree. One test answers correctly and
 * expects RESULT_OK and a finishing activity. The other answers wrongly, deletes a digit, and
 * expects the lock to stay open with the answer cleared and the same question.
 */
package com.welmeren.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tnmarketing.craftsy.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChildLockTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final SettingsScreens screens = new SettingsScreens();

    @Before
    public void setUp() {
        // The rule is static and outlives each test, so the server is reset before every test.
        stub.server.reset();
    }

    private ChildLockActivity open() {
        screens.makeCaller();
        ChildLockActivity.start(screens.caller, 5424);
        // launchStarted returns null unless the last start used 5424, so a changed request code
        // surfaces as a NullPointerException in the first helper call.
        return screens.launchStarted(ChildLockActivity.class, 5424);
    }

    /** The keypad's key with that label. */
    private static Button key(View root, String label) {
        // Depth-first search in child order that returns the first Button whose text equals the
        // label. If no view in the tree matches, it returns null, and the caller's performClick
        // then fails.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = key(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void type(ChildLockActivity lock, int number) {
        // Clicks one key per decimal digit from left to right; for example 105 clicks "1", then
        // "0", then "5".
        for (char digit : String.valueOf(number).toCharArray()) {
            key(lock.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
    }

    /** The sum the lock asks, e.g. "47 + 58 = " gives 105. */
    private static int sum(ChildLockActivity lock) {
        // Splitting "47 + 58 = " on '+' or '=' gives "47 ", " 58 " and " ". Only the first two
        // parts are trimmed and parsed, so the text after '=' is ignored.
        String[] parts = ((TextView) lock.findViewById(R.id.question_view)).getText().toString().split("[+=]");
        return Integer.parseInt(parts[0].trim()) + Integer.parseInt(parts[1].trim());
    }

    private static String answer(ChildLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.answer_view)).getText().toString();
    }

    @Test
    public void theRightSumOpensTheLock() {
        ChildLockActivity lock = open();
        type(lock, sum(lock));
        lock.findViewById(R.id.check_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongAnswerKeepsTheLockShut() {
        ChildLockActivity lock = open();
        String question = ((TextView) lock.findViewById(R.id.question_view)).getText().toString();
        // Adding 10 always gives a wrong answer of at least two digits, so deleting one digit
        // still leaves text to compare. For example, a sum of 105 types "115", and after "<" the
        // answer reads "11".
        String typed = String.valueOf(sum(lock) + 10);
        type(lock, sum(lock) + 10);
        // The "<" key must drop the last typed digit, which the next assertion checks before the
        // wrong answer is submitted.
        key(lock.getWindow().getDecorView(), "<").performClick();
        assertEquals(typed.substring(0, typed.length() - 1), answer(lock));
        lock.findViewById(R.id.check_button).performClick();
        // A wrong check leaves the activity running with RESULT_CANCELED. It clears the typed
        // answer but keeps the question, which the following lines check.
        assertFalse(lock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).getResultCode());
        assertEquals("", answer(lock));
        assertEquals(question, ((TextView) lock.findViewById(R.id.question_view)).getText().toString());
    }
}
