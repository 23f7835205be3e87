/*
 * Keeps the count and the label in separate fields and rebuilds the shown text from both whenever
 * either changes. Setting one therefore never loses the other.
 */
package com.welmeren.presentation.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * One countdown figure (days, hours, minutes or seconds): the count, shown with at least two
 * digits, over its label. setCount sets the count and setText the label.
 */
public class DigitalClock extends AppCompatTextView {
    private Integer count;
    private CharSequence label;

    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        super.setText(compose(), BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        label = text;
        super.setText(compose(), type);
    }

    private CharSequence compose() {
        // Until setCount is first called, only the label shows.
        if (count == null) return label;
        // Example: 5 becomes "05", while 123 stays "123". Locale.US keeps the digits ASCII.
        String figure = String.format(Locale.US, "%02d", count);
        // A null or empty label shows the figure alone; otherwise the label goes on the line below
        // it.
        return label == null || label.length() == 0 ? figure : figure + "\n" + label;
    }
}
