/*
 * Shows a single-choice dialog of the labels with one entry checked. A tap reports the position
 * and the dialog itself to the listener.
 */
package com.welmeren.presentation.sections

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/**
 * The county picker of the sign-in forms: a list of labels, the chosen one checked.
 */
class AuthConfig(
    private val context: Context,
    private val labels: List<String>?,
    private val selectedIndex: Int,
    private val listener: CountyPickerListener
) {
    fun interface CountyPickerListener {
        fun onCountyPicked(position: Int, dialog: Dialog)
    }

    fun show() {
        // The dialog is lateinit because the click lambda must refer to it before create()
        // returns; the lambda only runs after show(), by which time it is set.
        lateinit var dialog: AlertDialog
        // Null labels show an empty list; an index of -1 checks no entry. The dialog is not closed
        // here, so the listener must dismiss it.
        dialog = AlertDialog.Builder(context)
            .setSingleChoiceItems(labels.orEmpty().toTypedArray(), selectedIndex) { _, position -> listener.onCountyPicked(position, dialog) }
            .create()
        dialog.show()
    }
}
