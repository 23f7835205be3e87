/*
 * Opens a section's full card list on top of DetailPage. start() packs the section id, title and
 * layout choice into the intent; onCreate shows the title and asks the view model for sections
 * once, and onSections passes them to showSections with the same grid choice.
 */
package com.welmeren.presentation.showmore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tnmarketing.craftsy.R
import com.welmeren.presentation.details.show.DetailPage
import ui.HeaderItem

/**
 * The "show more" list of a section: its title and its cards from the server, as a grid or as a
 * list (one column). A tablet's grid shows every section of the list's page.
 */
class NewShowMoreActivity : DetailPage() {

    override val analyticsOrigin: String
        get() = "show_more"

    /**
     * Read from the intent on every access; an intent without the extra gives the one-column list.
     */
    private val isGrid: Boolean
        get() = intent.getBooleanExtra(EXTRA_IS_GRID, false)

    /**
     * The grid's column count comes from a resource, so it can differ per screen configuration;
     * the list is always one column.
     */
    override val spanCount: Int
        get() = if (isGrid) resources.getInteger(R.integer.section_grid_span) else 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.seriesTitleTv.text = intent.getStringExtra(EXTRA_TITLE)
        // Loads only while the view model holds no sections, so one that already has them is not
        // asked again.
        if (viewModel.sections.value == null) viewModel.loadSections(intent.getStringExtra(EXTRA_ID))
    }

    override fun onSections(sections: List<HeaderItem>) {
        showSections(sections, isGrid)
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
            // A non-activity context has no task to add to, so the start needs a new task or the
            // platform may reject it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
