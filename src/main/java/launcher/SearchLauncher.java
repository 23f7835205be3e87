/*
 * Builder for starting an activity: fromView, transition and requestCode only set fields. start
 * builds the activity options and picks startActivity or startActivityForResult. Nothing is reset
 * after start, so one launcher repeats the same set-up on every call.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import animation.TransitionType;

/**
 * Opens the search screen from an activity: growing out of the view that was tapped when asked,
 * and for a result when a request code is given.
 */
public class SearchLauncher {
    private final Activity activity;
    private View fromView;
    private TransitionType transition = TransitionType.NONE;
    /**
     * -1 means no result is wanted; start uses startActivityForResult only for codes of zero or
     * more.
     */
    private int requestCode = -1;

    public SearchLauncher(Activity activity) {
        this.activity = activity;
    }

    public SearchLauncher fromView(View view) {
        this.fromView = view;
        return this;
    }

    public SearchLauncher transition(TransitionType transition) {
        this.transition = transition;
        return this;
    }

    public SearchLauncher requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start(Intent intent) {
        Bundle options = null;
        // Without a view to grow from, the system's animation is used.
        if (transition == TransitionType.SCALE_UP_FROM_VIEW && fromView != null) {
            // Scales from the view's own bounds, starting at its top-left (0, 0) with its width
            // and height. For example, a 120×48 button grows out of that rectangle.
            options = ActivityOptionsCompat.makeScaleUpAnimation(fromView, 0, 0, fromView.getWidth(), fromView.getHeight()).toBundle();
        }
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivity(intent, options);
        }
    }
}
