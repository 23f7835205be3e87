package app.tiles

import android.content.Context
import datasource.SharedPrefDataSource

/**
 * The app's strings and other resources.
 */
class ResourceProvider(private val context: Context, private val sharedPrefDataSource: SharedPrefDataSource) {
    fun getContext(): Context = context
}
