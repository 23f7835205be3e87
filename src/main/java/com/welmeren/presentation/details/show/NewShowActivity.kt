/*
 * Shows one show's page. onCreate paints the title and picture carried in the launch payload at
 * once. It then observes the view model's show and asks for a load only when no show is held yet.
 * Every show that arrives is bound in full by bindShow, which also wires the play button. Play
 * checks the plan requirement when tapped, and again when the auth dialog reports back, so a plan
 * chosen there lets playback start. The companion builds the launching intent with the payload,
 * section and referrer extras.
 */
package com.welmeren.presentation.details.show

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.auth.AuthEligibility
import com.welmeren.common.data.models.base.ShowPayload
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.presentation.player.ExoPlayerActivity
import imageloading.ImageLoader

/**
 * The page of a show: its picture, title and collapsible description from the server, its guidance
 * and course notes (PDF), play (behind the plan check), "add to my list", and its related sections.
 */
class NewShowActivity : DetailPage() {

    /**
     * Falls back to "show" when no referrer extra is present, which includes start called with a
     * null referrer.
     */
    override val analyticsOrigin: String
        get() = intent.getStringExtra(EXTRA_REFERRER) ?: "show"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The payload is required: the cast throws when the extra is missing or of another type.
        // startFromSection always puts it.
        val payload = intent.getSerializableExtra(EXTRA_PAYLOAD) as ShowPayload
        binding.seriesTitleTv.text = payload.title
        // Shows the payload's picture straight away, before the full show has loaded.
        ImageLoader.with(binding.seriesHeaderImage).load(payload.imageUrl).into(binding.seriesHeaderImage)
        viewModel.show.observe(this, ::bindShow)
        // Loading only when no value is held keeps a configuration change from fetching the show
        // again. The observer registered above still receives the value already held.
        if (viewModel.show.value == null) viewModel.loadShow(payload)
    }

    private fun bindShow(show: ShowUiModel) {
        binding.seriesTitleTv.text = show.title
        (show.backgroundUrl ?: show.coverUrl)?.let { ImageLoader.with(binding.seriesHeaderImage).load(it).into(binding.seriesHeaderImage) }
        binding.collapsibleDescriptionTv.text = show.description
        // The safe call covers layouts where this view is absent, since view binding then makes
        // the field nullable.
        binding.shadowedTextLayout?.visibility = if (show.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        setupCollapsibleDescription(binding.collapsibleDescriptionTv)
        binding.showGuidance.visibility = if (show.guidance.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener captures this show's guidance, and each later bind replaces it.
        binding.showGuidance.setOnClickListener { showGuidanceDialog(show.guidance) }
        bindPdfLink(show.pdfUrl, binding.pdfTv, resourceProvider)
        // The padlock only marks the button: play stays visible and routes through the plan check
        // when tapped.
        binding.lockIcon.visibility = if (needsPlan(show)) View.VISIBLE else View.GONE
        binding.btnPlay.visibility = View.VISIBLE
        binding.btnPlay.setOnClickListener { play(show) }
        offerWatchlist(show.id, show.title)
    }

    /**
     * Evaluated afresh at every call, so a plan taken in the auth dialog changes the answer.
     */
    private fun needsPlan(show: ShowUiModel): Boolean =
        AuthEligibility.needsPlanSelection(show.subscriptions, show.showType, accountDataSource, featureFlagDataSource, viewModel.sharedPrefDataSource)

    /** Plays the show when no plan is needed for it; otherwise the auth dialog offers one, and it plays once none is needed. */
    private fun play(show: ShowUiModel) {
        if (!needsPlan(show)) {
            ExoPlayerActivity.start(this, PlaybackItem.fromShow(show, 0, ""), analyticsOrigin)
        } else {
            AuthDialogMobile.showWithEntitlements(supportFragmentManager, show.subscriptions, null) { _, _ ->
                if (!needsPlan(show)) ExoPlayerActivity.start(this, PlaybackItem.fromShow(show, 0, ""), analyticsOrigin)
            }
        }
    }

    companion object {
        const val EXTRA_PAYLOAD = "SHOW_PAYLOAD"
        const val EXTRA_SECTION_ID = "SECTION_ID"
        const val EXTRA_SECTION_TITLE = "SECTION_TITLE"
        const val EXTRA_REFERRER = "REFERRER"

        @JvmStatic
        fun start(context: Context, payload: ShowPayload, referrer: String?) {
            // Opening outside a section leaves the section id and title extras null.
            startFromSection(context, payload, null, null, referrer)
        }

        @JvmStatic
        fun startFromSection(context: Context, payload: ShowPayload, sectionId: String?, sectionTitle: String?, referrer: String?) {
            val intent = Intent(context, NewShowActivity::class.java)
                .putExtra(EXTRA_PAYLOAD, payload)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_SECTION_TITLE, sectionTitle)
                .putExtra(EXTRA_REFERRER, referrer)
            // A context that is not an activity, such as the application, needs a new task to
            // start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
