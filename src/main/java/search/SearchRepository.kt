/*
 * Runs searches against the content API and turns each returned section into a header over its
 * cards. It also keeps a history of queries as a JSON string array in preferences under one key.
 * getSearchHistory decodes that array, and addToHistory rewrites the whole array with the new
 * query first. clearSearchHistory stores null under the key.
 */
package search

import app.tiles.ClientUtils
import app.tiles.ResourceProvider
import com.google.gson.Gson
import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.Section
import datasource.Preferences
import io.reactivex.Observable
import mapper.ApiModelMapper
import ui.ArticleCard
import ui.HeaderItem

/**
 * Searches the content API and keeps the queries searched on this device.
 */
class SearchRepository(
    private val apiDataSource: APIDataSource,
    private val resourceProvider: ResourceProvider,
    private val preferences: Preferences
) {
    /**
     * One Gson instance serves both reading and writing the history array.
     */
    private val gson = Gson()

    /** The sections of content matching the query, each as a header over its tiles' cards. */
    fun search(query: String): Observable<List<HeaderItem>> =
        apiDataSource.search(query, ClientUtils.getApiPlatformId(resourceProvider.getPlatform(), false))
            .map { body -> body.response?.sections.orEmpty().filter { !it.tiles.isNullOrEmpty() }.map(::toHeader) }

    /**
     * The section's id and title fill both the header's own fields and its source fields, so
     * clicks report the API section. Sections with no tiles never reach here, because search
     * filters them out.
     */
    private fun toHeader(section: Section) = HeaderItem(
        section.id, section.title, section.id, section.title,
        section.tiles.orEmpty().map { ArticleCard(ApiModelMapper.mapTile(it)) }
    )

    /** The queries searched, newest first. */
    fun getSearchHistory(): List<String> =
        preferences.getString(SEARCH_HISTORY)?.let { gson.fromJson(it, Array<String>::class.java).toList() }.orEmpty()

    /** Puts the query first in the history; an earlier search for it moves up. */
    fun addToHistory(query: String) {
        // Matching ignores case. Adding "knit" to ["Knit", "quilt"] gives ["knit", "quilt"]: the
        // old spelling is dropped and the new one leads.
        val history = listOf(query) + getSearchHistory().filterNot { it.equals(query, true) }
        // Only the newest 10 are stored. With 10 already kept, adding a query not in the history
        // drops the oldest one.
        preferences.putString(SEARCH_HISTORY, gson.toJson(history.take(MAX_HISTORY)))
    }

    fun clearSearchHistory() {
        preferences.putString(SEARCH_HISTORY, null)
    }

    private companion object {
        const val SEARCH_HISTORY = "search_history"
        const val MAX_HISTORY = 10
    }
}
