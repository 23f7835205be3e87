/*
 * Shows a single-choice list of strings in a plain dialog with the current choice pre-checked;
 * every tap goes straight to the caller's callback together with the dialog.
 */
package com.welmeren.presentation.sections

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * A dialog listing the options with the selected one checked; a tap on an option hands its index
 * and the dialog to onSelected.
 */
class SelectionDialog(
    context: Context,
    private val options: ArrayList<String>,
    private val selectedIndex: Int,
    private val onSelected: (Int, Dialog) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(context)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, options)
        list.setItemChecked(selectedIndex, true)
        // The dialog does not dismiss itself; onSelected receives it so the caller can close it or
        // keep it open.
        list.setOnItemClickListener { _, _, position, _ -> onSelected(position, this) }
        setContentView(list)
    }
}
