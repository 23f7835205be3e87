/*
 * A RecyclerView decoration whose single Paint is coloured once in the constructor and reused for
 * every divider drawn in onDraw.
 */
package com.welmeren.presentation.settings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line in the given colour under each row but the last, to set the settings
 * menu's entries apart.
 */
public class HighlightItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public HighlightItemDecoration(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Loops over the attached children, not the adapter's items, and skips the last one laid
        // out; onDraw paints beneath the rows, before the children draw.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line under its row while the row is animated.
            float bottom = child.getBottom() + child.getTranslationY();
            canvas.drawRect(parent.getPaddingLeft(), bottom - 1, parent.getWidth() - parent.getPaddingRight(), bottom, paint);
        }
    }
}
