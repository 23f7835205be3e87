/*
 * Each call forwards to Glide.with and returns its RequestManager as is; nothing is configured
 * here.
 */
package imageloading

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide, as Glide's generated API would name it: GlideApp.with(context).
 */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
