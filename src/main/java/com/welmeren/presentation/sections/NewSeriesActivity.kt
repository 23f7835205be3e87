package com.welmeren.presentation.sections

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import base.BaseActivity

/**
 * The series page (area M). Here only its launch contract, so that the screens opening a series
 * can come in first: the series, the season and episode to show, the section it was opened from,
 * its image and the referrer go with the intent, and the page shows the series' title.
 */
class NewSeriesActivity : BaseActivity() {

    override fun injectDependencies() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_TITLE) })
    }

    companion object {
        const val EXTRA_SERIES_ID = "SERIES_ID"
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_SEASON = "SEASON"
        const val EXTRA_EPISODE = "EPISODE"
        const val EXTRA_SECTION_ID = "SECTION_ID"
        const val EXTRA_SECTION_TITLE = "SECTION_TITLE"
        const val EXTRA_IMAGE_URL = "IMAGE_URL"
        const val EXTRA_REFERRER = "REFERRER"

        @JvmStatic
        fun start(context: Context?, seriesId: String?, title: String?, season: Int?, episode: Int?, sectionId: String?,
                  sectionTitle: String?, imageUrl: String?, referrer: String?) {
            context ?: return
            val intent = Intent(context, NewSeriesActivity::class.java)
                .putExtra(EXTRA_SERIES_ID, seriesId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SEASON, season)
                .putExtra(EXTRA_EPISODE, episode)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_SECTION_TITLE, sectionTitle)
                .putExtra(EXTRA_IMAGE_URL, imageUrl)
                .putExtra(EXTRA_REFERRER, referrer)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
