/*
 * Two stateless helpers for the live guide's views.
 */
package utils;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.joda.time.DateTime;

import java.util.List;
import java.util.Set;

/**
 * View helpers of the live guide.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /**
     * Shows the labels in the container, one text each, the read ones (by id) in a lighter style;
     * no container, nothing shown.
     */
    public static void bindLabels(List<String> labels, ViewGroup container, Set<String> readIds) {
        if (container == null) return;
        // Clearing first makes a rebind replace the labels rather than add to them.
        container.removeAllViews();
        for (String label : labels) {
            TextView text = new TextView(container.getContext());
            text.setText(label);
            // readIds is matched against the label text itself. A label counts as read only when
            // the set holds that exact string.
            boolean read = readIds.contains(label);
            text.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
            text.setAlpha(read ? 0.6f : 1f);
            container.addView(text);
        }
    }

    /** When a programme runs, as "HH:mm - HH:mm"; "" when either time is unknown. */
    public static String formatDuration(DateTime start, DateTime end) {
        if (start == null || end == null) return "";
        // HH is 24-hour time in each DateTime's own zone. For example, 9:00 to 22:30 gives "09:00
        // - 22:30".
        return start.toString("HH:mm") + " - " + end.toString("HH:mm");
    }
}
