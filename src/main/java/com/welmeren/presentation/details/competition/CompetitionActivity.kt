package com.welmeren.presentation.details.competition

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.welmeren.common.presentation.models.CompetitionUiModel

/**
 * A competition's page (area M). Here only its launch contract, so that the screens opening it can
 * come in first: the competition goes with the intent, and the page shows its title.
 */
class CompetitionActivity : BaseActivity() {

    override fun injectDependencies() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val competition = intent.getSerializableExtra(EXTRA_COMPETITION) as CompetitionUiModel?
        setContentView(TextView(this).apply { text = competition?.title })
    }

    companion object {
        const val EXTRA_COMPETITION = "COMPETITION"

        @JvmStatic
        fun createIntent(context: Context, competition: CompetitionUiModel): Intent =
            Intent(context, CompetitionActivity::class.java).putExtra(EXTRA_COMPETITION, competition)
    }
}
