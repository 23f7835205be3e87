/*
 * Wraps a Glide RequestManager in a small builder. with ties the load to a context or a view, load
 * and prepare record a source and options, and into hands both to Glide in a single call.
 */
package imageloading

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/**
 * Loads images into views (through Glide): ImageLoader.with(context or view).load(url).into(view).
 */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): Request = Request(Glide.with(context))

    @JvmStatic
    fun with(view: View): Request = Request(Glide.with(view))

    class Request internal constructor(private val requests: RequestManager) {
        // Typed Any so that either a Uri or a String fits; the last load call wins, and a null is
        // passed to Glide unchanged.
        private var source: Any? = null
        private var options = RequestOptions()

        fun load(uri: Uri?): Request = apply { source = uri }

        fun load(url: String?): Request = apply { source = url }

        /** Crops the image to fill its view. */
        fun prepare(): Request = apply { options = options.centerCrop() }

        fun into(view: ImageView) {
            requests.load(source).apply(options).into(view)
        }
    }
}
