/*
 * Builds the text in one SpannableStringBuilder: the non-blank date and time joined by ", " and
 * styled bold, then the venue. A separator goes in front of the venue only when something precedes
 * it.
 */
package com.welmeren.presentation.live

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * An event's "when and where" line: the date and time in bold, then the venue. On one line the
 * venue follows after " | "; with more lines it starts the next one.
 */
fun formatDateTimeVenue(date: String?, time: String?, venue: String?, lines: Int): CharSequence {
    val text = SpannableStringBuilder()
    val dateTime = listOfNotNull(date?.takeIf { it.isNotBlank() }, time?.takeIf { it.isNotBlank() }).joinToString(", ")
    text.append(dateTime, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (!venue.isNullOrBlank()) {
        if (text.isNotEmpty()) text.append(if (lines > 1) "\n" else " | ")
        text.append(venue)
    }
    return text
}
