/*
 * Clamps the text to three ellipsized lines and lifts the limit when expanded, with a click
 * listener that flips the state.
 */
package com.welmeren.presentation.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text that shows a few lines until it is expanded. A tap toggles it, then tells the listener.
 */
public class CollapsibleText extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public CollapsibleText(Context context) {
        this(context, null);
    }

    public CollapsibleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        // Tapping toggles even with no listener; setting the Kotlin listener replaces this one
        // with one that toggles and then calls it.
        super.setOnClickListener(v -> setExpanded(!expanded));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE removes the line limit while expanded.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    /** Runs the listener after each tap has toggled the text. */
    public void setOnClickListener(Function0<Unit> listener) {
        super.setOnClickListener(v -> {
            setExpanded(!expanded);
            // Runs after the toggle, so isExpanded already gives the new state.
            listener.invoke();
        });
    }
}
