/*
 * Provides a Glide transformation for tile images, sized from the current theme and the screen
 * density.
 */
package app.tiles

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.tnmarketing.craftsy.R

/**
 * Image settings of tiles.
 */
object AuthConfig {
    /**
     * Rounds the top corners of a tile's image by the theme's tileCornerRadius (in dp, 4 when the
     * theme sets none), in pixels of this screen.
     */
    @JvmStatic
    fun createImageTransformation(theme: Resources.Theme, displayMetrics: DisplayMetrics): BitmapTransformation {
        val value = TypedValue()
        // getDimension converts the attribute's own unit to pixels; the fallback converts 4 dp,
        // which is 8 px on a density 2 screen.
        val radius = if (theme.resolveAttribute(R.attr.tileCornerRadius, value, true)) value.getDimension(displayMetrics)
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, displayMetrics)
        // The top-left and top-right corners get the radius, and the bottom corners stay square.
        return GranularRoundedCorners(radius, radius, 0f, 0f)
    }
}
