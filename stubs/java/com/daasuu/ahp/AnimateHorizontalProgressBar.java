package com.daasuu.ahp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the AnimateHorizontalProgressBar library (com.daasuu:AnimateHorizontalProgressBar),
 * which is not served here: a horizontal ProgressBar. Callers use only ProgressBar's own max and
 * progress, so it adds no members.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {
    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Reads none of the library's ahp_ attributes and lacks its setProgressWithAnim and
     * setMaxWithAnim.
     */
    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
