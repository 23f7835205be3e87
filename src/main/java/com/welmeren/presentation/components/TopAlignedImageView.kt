package com.welmeren.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that scales its image to the width of the view and aligns it to the top.
 *
 * The MATRIX scaleType is set automatically on creation.
 */
class TopAlignedImageView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  init {
    // Only MATRIX makes the view draw with the imageMatrix set in setFrame.
    scaleType = ImageView.ScaleType.MATRIX
  }

  @Suppress("ReturnCount")
  override fun setFrame(frameLeft: Int, frameTop: Int, frameRight: Int, frameBottom: Int): Boolean {
    if (drawable == null) return super.setFrame(frameLeft, frameTop, frameRight, frameBottom)
    val drawableWidth = drawable.intrinsicWidth.toFloat()
    val viewWidth = (frameRight - frameLeft).toFloat()
    // Scale fits the drawable's width to the view: a 540 px drawable in a 1080 px view gives 2,
    // and any extra height falls below the top edge.
    val scale = viewWidth / drawableWidth
    val matrix = imageMatrix
    matrix.setScale(scale, scale, 0f, 0f)
    matrix.postTranslate((viewWidth - drawableWidth * scale) / 2, 0f)
    imageMatrix = matrix
    return super.setFrame(frameLeft, frameTop, frameRight, frameBottom)
  }
}
