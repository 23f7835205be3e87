package com.welmeren.presentation.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * One countdown figure (days, hours, minutes or seconds), shown with at least two digits.
 */
public class DigitalClock extends AppCompatTextView {
    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        setText(String.format(Locale.US, "%02d", count));
    }
}
