/*
 * Checks the auth form fields built from config sections and marks each field with a helper or
 * error message. Each section holds its view, and validateAll picks a check by the view's type:
 * text input, checkbox or button. A failed check shows the section's mandatory message in the
 * error color. A passing check shows the description in a muted color, or for checkboxes removes
 * the message added earlier. getFieldValue reads a text field back by type and name.
 */
package com.welmeren.auth

import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.welmeren.common.data.models.api.MmAuthConfigSectionUiModel
import com.tnmarketing.craftsy.R

abstract class AuthFormValidator {

    companion object {

        /**
         * Checks every section without stopping at the first failure, so all invalid fields show
         * their messages at once. It returns true only when none failed. Null sections and views
         * of other types are skipped.
         */
        fun validateAll(authConfigSections: List<MmAuthConfigSectionUiModel?>): Boolean {
            var hasError = false
            for (section in authConfigSections) {
                val view = section?.view
                if (view is TextInputLayout) {
                    if (!validateTextInput(section)) {
                        hasError = true
                    }
                } else if (view is CheckBox) {
                    if (!validateCheckBox(section)) {
                        hasError = true
                    }
                } else if (view is Button) {
                    if (!validateButton(section)) {
                        hasError = true
                    }
                }
            }
            return !hasError
        }

        /**
         * Returns the text of the first section that matches both type and name, or null when none
         * match. The matching section's view must be a TextInputLayout, or the cast throws.
         */
        fun getFieldValue(authConfigSections: List<MmAuthConfigSectionUiModel?>, type: String, name: String): String? {
            for (section in authConfigSections) {
                if (type == section?.type && name == section.name) {
                    val textInputLayout = section.view as TextInputLayout
                    return textInputLayout.editText?.text.toString()
                }
            }
            return null
        }

        fun validateTextInput(section: MmAuthConfigSectionUiModel?): Boolean {
            val textInputLayout = section?.view as TextInputLayout
            val value = textInputLayout.editText?.text.toString()

            var valid = true

            // Only a field that is enabled, mandatory and empty fails. A disabled or optional
            // field always passes.
            if (section.isEnabled == true
                && section.isMandatory == true
                && TextUtils.isEmpty(value)
            ) {
                valid = false
            }

            if (valid) {
                // The error slot doubles as helper text: on success it shows the description in
                // the muted color instead of being cleared.
                textInputLayout.error = section.description
                textInputLayout.setErrorTextColor(ContextCompat.getColorStateList(textInputLayout.context, R.color.color_text_60))
            } else {
                textInputLayout.error = section.mandatoryMessage
                textInputLayout.setErrorTextColor(ContextCompat.getColorStateList(textInputLayout.context, R.color.color_error_100))
            }

            return valid
        }

        fun validateCheckBox(section: MmAuthConfigSectionUiModel?): Boolean {
            var valid = true
            val checkBox = section?.view as CheckBox

            if (section.isEnabled == true) {
                if (section.isMandatory == true && !checkBox.isChecked) {
                    valid = false
                }
            }

            val mandatoryMessage = section.mandatoryMessage

            if (valid) {
                // getEditableText returns null unless the text was set as an editable buffer. With
                // a plain buffer, no message is added or removed.
                val editable: Editable? = checkBox.editableText
                if (editable != null && mandatoryMessage != null) {
                    // Removes the separator and message added by an earlier failure, plus
                    // everything after them, leaving the original label.
                    val index = editable.indexOf("\n\n$mandatoryMessage")
                    if (index > -1) {
                        editable.delete(index, editable.length)
                    }
                }
            } else {
                val editable: Editable? = checkBox.editableText
                if (editable != null && mandatoryMessage != null) {
                    // Skips the append when the message is already present, so repeated failed
                    // checks do not stack copies.
                    if (editable.indexOf(mandatoryMessage) < 0) {
                        appendStyledLine(
                            editable,
                            mandatoryMessage,
                            checkBox.context,
                            R.color.color_error_100
                        )
                        // Sets the changed buffer back with the EDITABLE type, so later calls can
                        // still reach it through editableText.
                        checkBox.setText(editable, TextView.BufferType.EDITABLE)
                    }
                }
            }

            return valid
        }

        fun validateButton(section: MmAuthConfigSectionUiModel?): Boolean {
            val btn = section?.view as Button
            val text = section.errorView as TextView
            var valid = true

            if (section.isEnabled == true) {
                if (section.isMandatory == true) {
                    // A mandatory button passes only when its text equals one of the option
                    // values. For example, options {"us" to "United States"} with text "United
                    // States" passes, and empty text fails.
                    if (section.options?.containsValue(btn.text.toString()) != true) {
                        valid = false
                    }
                } else if (!TextUtils.isEmpty(btn.text)) {
                    if (section.options?.containsValue(btn.text.toString()) != true) {
                        valid = false
                    }
                }
            }

            if (valid) {
                // errorView is hidden whenever the message to show is empty, in both the valid and
                // the invalid branch.
                if (!TextUtils.isEmpty(section.description)) {
                    text.visibility = View.VISIBLE
                    text.text = section.description
                    text.setTextColor(ContextCompat.getColor(text.context, R.color.color_text_60))
                } else {
                    text.visibility = View.GONE
                }
            } else {
                if (!TextUtils.isEmpty(section.mandatoryMessage)) {
                    text.visibility = View.VISIBLE
                    text.text = section.mandatoryMessage
                    text.setTextColor(ContextCompat.getColor(text.context, R.color.color_error_100))
                } else {
                    text.visibility = View.GONE
                }
            }

            return valid
        }

        // appends the text after a small blank separator and colors it
        private fun appendStyledLine(builder: Editable, text: String, mContext: Context, color: Int) {
            if (TextUtils.isEmpty(text)) return
            builder.append("\n\n").append(text)
            // Finds the separator just appended. For "Agree" plus "Required" the buffer is
            // "Agree\n\nRequired", so start is 5.
            val start = builder.toString().lastIndexOf("\n\n")
            // The 8 dip size (true selects dip units) covers only the two newlines, positions 5 to
            // 7, which shrinks the gap. The color span runs from 7 to the end and covers the
            // message itself.
            val sizeSpan = AbsoluteSizeSpan(8, true)
            builder.setSpan(sizeSpan, start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, color)), start + 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
