/*
 * Prints two 24-hour times joined by a spaced dash and drops the day, so a span from 23:00 to
 * 01:00 the next day prints as 23:00 - 01:00.
 */
package dates;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Formats the time span of a programme, e.g. "18:00 - 19:30".
 */
public final class DateRangeFormatter {
    private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("HH:mm");

    private DateRangeFormatter() {
    }

    public static String format(DateTime start, DateTime end) {
        return TIME.print(start) + " - " + TIME.print(end);
    }
}
