/*
 * Holds the start-up file's two urls and its menu entries. The entries are private and reach
 * callers only through getMenuSettings, which turns null into an empty list.
 */
package com.welmeren.common.data.models.api.models

/**
 * The first file the app loads: where the user is and where its configuration lives.
 */
class StartUpFile(val location: String?, val configUrl: String?) {
    private val menuSettings: List<Setting>? = null

    /** The settings menu's entries (share, rate, ...), in the file's order; none when it lists none. */
    fun getMenuSettings(): List<Setting> = menuSettings.orEmpty()
}
