package com.welmeren.presentation.details.competition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.presentation.models.CompetitionUiModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {

    @Test
    public void competitionPageShowsItAndEntersWithThePickedPicture() {
        CompetitionUiModel competition = new CompetitionUiModel("summer-drawing", "Summer drawing competition",
                "Draw your favourite summer day.", null, null, List.of("image"));
        Activity page = Robolectric.buildActivity(CompetitionActivity.class,
                CompetitionActivity.createIntent(RuntimeEnvironment.getApplication(), competition)).setup().get();
        assertEquals("Summer drawing competition", ((TextView) page.findViewById(R.id.competition_title)).getText().toString());

        page.findViewById(R.id.competition_enter_button).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/drawing.png")));

        Intent form = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CompetitionSubmissionActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("summer-drawing", form.getStringExtra("COMPETITION_ID"));
        assertEquals("content://media/drawing.png", form.getStringExtra("URI"));
        shadow.receiveResult(form, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.competition_entry_sent).getVisibility());
    }
}
