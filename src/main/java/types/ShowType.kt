/*
 * Maps each kind to its API name. fromValue looks a name up ignoring case, so "VOD" and "vod" both
 * give VOD, while null or an unknown name gives null.
 */
package types

/**
 * The kinds of content a card or show can be; typeName is the API's name for it.
 */
enum class ShowType(val typeName: String) {
    SHOW_ALL("show_all"),
    LIVE("live"),
    REPLAY("replay"),
    PROGRAMME("programme"),
    VOD("vod"),
    SERIES("series"),
    COMPETITION("competition"),
    LIVE_EVENT("live_event"),
    RADIO("radio"),
    ARTICLE("article");

    /**
     * Returns the same value as typeName, for callers that use a getter.
     */
    fun getValue(): String = typeName

    companion object {
        /** The type with that API name, ignoring case, or null. */
        @JvmStatic
        fun fromValue(value: String?): ShowType? = values().firstOrNull { it.typeName.equals(value, true) }
    }
}
