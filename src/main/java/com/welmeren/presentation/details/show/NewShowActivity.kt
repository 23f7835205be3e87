package com.welmeren.presentation.details.show

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.welmeren.common.data.models.base.ShowPayload

/**
 * The show page (area M). Here only its launch contract, so that the screens opening a show can
 * come in first: the show's payload, the section it was opened from and the referrer go with the
 * intent, and the page shows the show's title.
 */
class NewShowActivity : BaseActivity() {

    override fun injectDependencies() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = intent.getSerializableExtra(EXTRA_PAYLOAD) as ShowPayload?
        setContentView(TextView(this).apply { text = payload?.title })
    }

    companion object {
        const val EXTRA_PAYLOAD = "SHOW_PAYLOAD"
        const val EXTRA_SECTION_ID = "SECTION_ID"
        const val EXTRA_SECTION_TITLE = "SECTION_TITLE"
        const val EXTRA_REFERRER = "REFERRER"

        @JvmStatic
        fun start(context: Context, payload: ShowPayload, referrer: String?) {
            startFromSection(context, payload, null, null, referrer)
        }

        @JvmStatic
        fun startFromSection(context: Context, payload: ShowPayload, sectionId: String?, sectionTitle: String?, referrer: String?) {
            val intent = Intent(context, NewShowActivity::class.java)
                .putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_SECTION_TITLE, sectionTitle)
                .putExtra(EXTRA_REFERRER, referrer)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
