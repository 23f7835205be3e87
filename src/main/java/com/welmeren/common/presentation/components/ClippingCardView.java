/*
 * Both constructors end in the single-argument path that turns on outline clipping.
 */
package com.welmeren.common.presentation.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card that clips its content to its rounded outline.
 */
public class ClippingCardView extends CardView {
    public ClippingCardView(Context context) {
        this(context, null);
    }

    public ClippingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, children such as images draw their square corners over the card's rounded
        // ones.
        setClipToOutline(true);
    }
}
