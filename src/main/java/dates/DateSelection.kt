/*
 * Lists seven days, today plus one to six, each holding its offset from today. The first two take
 * their titles from string resources and the rest from the locale's weekday name. fromTitle maps a
 * picked title back by rebuilding every title and comparing it.
 */
package dates

import android.content.Context
import com.tnmarketing.craftsy.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The days the live guide can show, from today on; the guide's date picker lists their titles.
 */
enum class DateSelection(private val daysFromToday: Int) {
    TODAY(0), TOMORROW(1), IN_2_DAYS(2), IN_3_DAYS(3), IN_4_DAYS(4), IN_5_DAYS(5), IN_6_DAYS(6);

    /** "Today", "Tomorrow", then the weekday's name. */
    fun getTitle(context: Context?): String = when (this) {
        // With no context the English word is used, so fromTitle must get the same context, or
        // null, that built the title, or the titles will not match.
        TODAY -> context?.getString(R.string.date_today) ?: "Today"
        TOMORROW -> context?.getString(R.string.date_tomorrow) ?: "Tomorrow"
        else -> SimpleDateFormat("EEEE", Locale.getDefault()).format(getDate(daysFromToday))
    }

    /** The day index days from today, at this time of day. */
    fun getDate(index: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, index) }.time

    companion object {
        /** The day with that title; today for an unknown title. */
        @JvmStatic
        fun fromTitle(context: Context?, title: String?): DateSelection = values().firstOrNull { it.getTitle(context) == title } ?: TODAY
    }
}
