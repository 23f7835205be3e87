/*
 * Keeps a most-recent-first list of article ids in private shared preferences, stored as one
 * newline-joined string. get splits it back, skipping empty pieces, add rewrites it with the new
 * id first, and reset deletes the key.
 */
package history

import android.content.Context
import android.content.SharedPreferences
import ui.ArticleCard

/**
 * The articles read on this device, newest first, kept across launches. Ads are targeted with it
 * and read articles are marked in lists.
 */
class ArticleHistory private constructor(private val preferences: SharedPreferences) {

    /** The ids of the articles read, newest first. */
    fun get(): List<String> =
        preferences.getString(KEY, null)?.split(SEPARATOR)?.filter { it.isNotEmpty() }.orEmpty()

    /**
     * A set for membership checks, parsed from the stored string again on every read.
     */
    val readArticleIds: Set<String> get() = get().toSet()

    /** Puts the article first; one read earlier moves up. Cards without an id are not kept. */
    fun add(card: ArticleCard) {
        val id = card.id ?: return
        // Filtering the id out before putting it first keeps each id once. take then caps the list
        // at 50, so a 51st distinct read drops the oldest id.
        val history = (listOf(id) + get().filter { it != id }).take(MAX_SIZE)
        preferences.edit().putString(KEY, history.joinToString(SEPARATOR)).apply()
    }

    fun reset() {
        preferences.edit().remove(KEY).apply()
    }

    companion object {
        private const val KEY = "read_articles"
        private const val SEPARATOR = "\n"
        private const val MAX_SIZE = 50

        /** The history of the app that the context belongs to. */
        @JvmStatic
        fun getInstance(context: Context): ArticleHistory =
            ArticleHistory(context.applicationContext.getSharedPreferences("article_history", Context.MODE_PRIVATE))
    }
}
