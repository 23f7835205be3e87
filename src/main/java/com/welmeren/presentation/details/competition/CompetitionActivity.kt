/*
 * Reads a CompetitionUiModel from the starting intent and binds it to the page. The enter button
 * either opens CompetitionSubmissionActivity straight away or first runs a content picker whose
 * pick it passes on; that activity is started through the entryForm launcher, whose OK result
 * shows the sent notice.
 */
package com.welmeren.presentation.details.competition

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.CompetitionActivityBinding
import base.BaseActivity
import com.welmeren.common.presentation.models.CompetitionUiModel
import imageloading.ImageLoader

/**
 * A competition's page: the competition it is started with (picture, title, description) and its
 * entry. Entering picks the picture or video the competition takes (none when it takes no media)
 * and opens the entry form with it; an entry the form sent is acknowledged here.
 */
class CompetitionActivity : BaseActivity() {
    private lateinit var binding: CompetitionActivityBinding
    private lateinit var competition: CompetitionUiModel

    /**
     * Registered as a field so it exists before the activity starts; an OK result also disables
     * the button against a second entry.
     */
    private val entryForm = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            binding.entrySent.visibility = View.VISIBLE
            binding.enterButton.isEnabled = false
        }
    }

    /**
     * A null uri, as when the picker is closed, opens nothing.
     */
    private val mediaPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) openEntryForm(uri.toString())
    }

    /** The page takes nothing from the application component. */
    override fun injectDependencies() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CompetitionActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra must be present and of this type, or the cast throws.
        competition = intent.getSerializableExtra(EXTRA_COMPETITION) as CompetitionUiModel
        binding.title.text = competition.title
        binding.description.text = competition.description
        ImageLoader.with(binding.image).load(competition.imageUrl).into(binding.image)
        binding.enterButton.setOnClickListener { enter() }
    }

    private fun enter() {
        val mediaTypes = competition.mediaTypes.orEmpty()
        if (mediaTypes.isEmpty()) {
            // With no media types, the form opens with an empty uri.
            openEntryForm("")
        } else {
            mediaPicker.launch(if (mediaTypes.size == 1) mediaTypes[0] + "/*" else "*/*")
        }
    }

    private fun openEntryForm(uri: String) {
        // A missing id is passed as an empty string.
        CompetitionSubmissionActivity.start(this, competition.id.orEmpty(), uri, competition.mediaTypes, entryForm)
    }

    companion object {
        const val EXTRA_COMPETITION = "COMPETITION"

        @JvmStatic
        fun createIntent(context: Context, competition: CompetitionUiModel): Intent =
            Intent(context, CompetitionActivity::class.java).putExtra(EXTRA_COMPETITION, competition)
    }
}
