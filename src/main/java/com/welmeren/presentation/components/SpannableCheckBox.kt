/*
 * Wraps a checkbox and a separate text view, inflated from one layout, into a single
 * ConstraintLayout. Text, movement method, error and checked-state calls are passed straight to
 * one of those two child views.
 */
package com.welmeren.presentation.components

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SpannableCheckBoxBinding

/**
 * A checkbox with separate text that may contain spans such as links.
 * Clicking the text toggles the checked state of the checkbox.
 */
class SpannableCheckBox @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Inflating with attachToParent set to true makes the layout's views children of this layout
   * during construction, so the init block below can already reach binding.text.
   */
  private val binding = SpannableCheckBoxBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    binding.text.setOnClickListener(View.OnClickListener {
      toggleCheckBox(it)
    })
  }

  /**
   * The clicked view is ignored. Flipping isChecked also fires any listener set through
   * setOnCheckedChangedListener.
   */
  private fun toggleCheckBox(@Suppress("UNUSED_PARAMETER") it: View?) {
    binding.checkBox.isChecked = !binding.checkBox.isChecked
  }

  /**
   * Spans such as links in the text react to taps only after a movement method is set here.
   */
  fun setMovementMethod(movementMethod: MovementMethod) {
    binding.text.movementMethod = movementMethod
  }

  fun getText(): CharSequence? {
    return binding.text.text
  }

  fun setText(text: CharSequence) {
    binding.text.text = text
  }

  fun isChecked(): Boolean {
    return binding.checkBox.isChecked
  }

  fun setError(error: CharSequence?) {
    binding.checkBox.error = error
  }

  /**
   * The listener fires for taps on the box itself and for taps on the text, because both change
   * isChecked.
   */
  fun setOnCheckedChangedListener(listener: CompoundButton.OnCheckedChangeListener?) {
    binding.checkBox.setOnCheckedChangeListener(listener)
  }
}
