/*
 * Resolves strings by resource id or by name, letting a start-up config stored as JSON in shared
 * preferences override the bundled resources. The config is parsed lazily on the first lookup and
 * then cached, and refresh clears the cache so that a newly stored config takes effect. Plain
 * getString, getText and the other resource getters bypass the config.
 */
package app.tiles

import android.content.Context
import com.tnmarketing.craftsy.R
import datasource.SharedPrefDataSource
import org.json.JSONObject

/**
 * The app's strings and other resources. Strings may be replaced by the start-up config that the
 * server sends, which holds translations and urls under the resources' names.
 */
class ResourceProvider(private val context: Context, private val sharedPrefDataSource: SharedPrefDataSource) {
    /**
     * Null until the first read; a missing or unparsable stored config is cached as an empty
     * object.
     */
    private var config: JSONObject? = null

    fun getContext(): Context = context

    /** Drops the config read so far; the next lookup reads the stored one again. */
    fun refresh() {
        config = null
    }

    private fun config(): JSONObject =
        config ?: (sharedPrefDataSource.getStartUpConfig()?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject())
            .also { config = it }

    /** The config's value for a key, or null. */
    fun getTranslation(key: String): String? = config().optString(key).takeIf { it.isNotEmpty() }

    /**
     * Looks up the config by the resource's entry name, so R.string.master_key is looked up under
     * "master_key".
     */
    private fun configured(id: Int): String? = getTranslation(context.resources.getResourceEntryName(id))

    /**
     * Reads the resource only; no config override applies here.
     */
    fun getString(id: Int, vararg args: Any?): String = if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

    fun getText(id: Int): CharSequence = context.getText(id)

    fun getBoolean(id: Int): Boolean = context.resources.getBoolean(id)

    fun getDimension(id: Int): Float = context.resources.getDimension(id)

    /** The string in the user's language: the config's translation, else the resource. */
    fun getLocalisedString(id: Int): String = configured(id) ?: context.getString(id)

    /** The config's text for a localisation key, or null (no key, or no text for it). */
    fun getLocalisedString(key: String?): String? = key?.let(::getTranslation)

    /**
     * A title the server sent, in the user's language: the config's translation under titleId, else
     * the title, else the app's string of that name (empty when there is none).
     */
    fun getLocalisedString(title: String?, titleId: String?): String =
        titleId?.let { getTranslation(it) } ?: title?.takeIf { it.isNotEmpty() }
            ?: titleId?.let { context.resources.getIdentifier(it, "string", context.packageName) }?.takeIf { it != 0 }?.let { context.getString(it) }
            ?: ""

    /**
     * Formats the localised string, so a config override must have placeholders that match args.
     */
    fun getFormattedString(id: Int, vararg args: Any?): String = String.format(getLocalisedString(id), *args)

    /** A url or other raw value: the config's value, else the resource. */
    fun getRawString(id: Int): String = configured(id) ?: context.getString(id)

    /** The platform name the API knows this app by. */
    fun getPlatform(): String = context.getString(if (context.resources.getBoolean(R.bool.is_tv)) R.string.platform_tv else R.string.platform_mobile)
}
