package com.welmeren.presentation.showmore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import base.BaseActivity

/**
 * The "show more" list of a section (area M). Here only its launch contract, so that the screens
 * opening it can come in first: the section's id, its title and whether it shows as a grid go with
 * the intent, and the page shows the title.
 */
class NewShowMoreActivity : BaseActivity() {

    override fun injectDependencies() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_TITLE) })
    }

    companion object {
        const val EXTRA_ID = "SHOW_MORE_ID"
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_IS_GRID = "IS_GRID"

        @JvmStatic
        fun start(context: Context, id: String?, title: String?, isGrid: Boolean) {
            val intent = Intent(context, NewShowMoreActivity::class.java)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_IS_GRID, isGrid)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
