/*
 * Maps API section type strings to a small set of section layouts.
 */
package com.welmeren.common.data.models

/**
 * How a section lays out its cards; value is the API's section type. Sections of other types are
 * plain rows.
 */
enum class DisplayType(val value: String) {
    /**
     * fromValue compares against these values, so changing one changes which API type matches.
     * "Carousel" still maps to CAROUSEL, and null matches nothing.
     */
    ARTICLE("article"),
    CAROUSEL("carousel"),
    PORTRAIT_ROW_2x3("portrait_row_2x3");

    companion object {
        /** The display type of that API section type, ignoring case, or null for a plain row. */
        @JvmStatic
        fun fromValue(value: String?): DisplayType? = values().firstOrNull { it.value.equals(value, true) }
    }
}
