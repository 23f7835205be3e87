/*
 * Collects a parent's and a child's details and submits them, with media, to a competition.
 * Callers open it through start(), which puts a competition id, a media URI string and optional
 * media types into intent extras that onCreate reads back. Tapping submit first asks the view
 * model to build media data from the URI. When mediaDataLiveData emits, the form is read into a
 * request body and submitted. submissionStatusLiveData then either finishes the screen with
 * RESULT_OK or shows an error dialog. A loading observer disables the submit button while work is
 * in progress.
 */
package com.welmeren.presentation.details.competition

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.tnmarketing.craftsy.R
import di.ComponentProvider
import app.binding.CompetitionSubmissionBinding
import org.joda.time.DateTime
import base.BaseActivity
import competition.CompetitionComponent
import competition.CompetitionSubmitViewModel
import competition.HintAdapter

class CompetitionSubmissionActivity : BaseActivity() {

  private lateinit var binding: CompetitionSubmissionBinding

  private lateinit var viewModel: CompetitionSubmitViewModel

  private lateinit var component: CompetitionComponent

  private fun hideKeyboard() {
    with(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager) {
      hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }

  private fun showErrorDialog(error: String) {
    AlertDialog.Builder(this)
      .setMessage(error)
      .setCancelable(false)
      .setPositiveButton(
        viewModel.resourceProvider.getLocalisedString(R.string.dialog_ok_text)
      ) { dialog, which -> dismissDialog(dialog, which) }.show()
  }

  /**
   * Builds the competition component from the app component, injects this activity, and then gets
   * the view model through that component. viewModel must be set before the body of onCreate reads
   * viewModel.resourceProvider.
   */
  @Suppress("DEPRECATION")
  override fun injectDependencies() {
    component = DaggerCompetitionComponent.builder().appComponent(SSApplication.getAppComponent(this)).build()
    component.inject(this)
    viewModel = ComponentProvider.getViewModel(CompetitionSubmitViewModel::class.java, component, this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = CompetitionSubmissionBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setupToolbar("")
    // These defaults stay in place when an extra is absent: an empty id, a null URI and null media
    // types.
    var competitionId: String? = ""
    var uri: Uri? = null
    var mediaTypes: ArrayList<String>? = null
    intent?.apply {
      if (intent.hasExtra(COMPETITION_ID_KEY)) {
        competitionId = intent.getStringExtra(COMPETITION_ID_KEY)
      }
      if (intent.hasExtra(URI_KEY)) {
        uri = Uri.parse(intent.getStringExtra(URI_KEY))
      }
      if (intent.hasExtra(MEDIA_TYPES_KEY)) {
        mediaTypes = intent.getStringArrayListExtra(MEDIA_TYPES_KEY)
      }
    }

    binding.firstNameInput.hint = viewModel.resourceProvider.getLocalisedString(R.string.firstName)
    val parentYearSpinnerAdapter = HintAdapter(this, R.layout.age_picker_main_text)
    // If the current year is Y, the parent years run from Y-100 to Y-18, which is 83 entries. That
    // keeps the parent at least 18.
    val currentYear = DateTime.now().year().get()
    parentYearSpinnerAdapter.addWithHint(
      (currentYear - 100..currentYear - 18).map { it.toString() },
      viewModel.resourceProvider.getLocalisedString(R.string.parentYearOfBirthHint)
    )
    parentYearSpinnerAdapter.setDropDownViewResource(R.layout.age_picker_dropdown_item)
    binding.parentYearSpinner.adapter = parentYearSpinnerAdapter
    binding.parentYearSpinner.setSelection(parentYearSpinnerAdapter.count)

    val childAgeSpinnerAdapter = HintAdapter(this, R.layout.age_picker_main_text)
    // Child ages run from 0 to 17, 18 entries, ending just below the parent's minimum age.
    childAgeSpinnerAdapter.addWithHint((0..17).map { it.toString() }, viewModel.resourceProvider.getLocalisedString(R.string.childAgeHint))
    childAgeSpinnerAdapter.setDropDownViewResource(R.layout.age_picker_dropdown_item)
    binding.childAgeSpinner.adapter = childAgeSpinnerAdapter
    binding.childAgeSpinner.setSelection(childAgeSpinnerAdapter.count)

    binding.childFirstNameInput.hint = viewModel.resourceProvider.getLocalisedString(R.string.firstName)
    binding.phoneInput.hint = viewModel.resourceProvider.getLocalisedString(R.string.phoneNumber)
    binding.emailInput.hint = viewModel.resourceProvider.getLocalisedString(R.string.email)
    binding.childInfoHeader.text = viewModel.resourceProvider.getLocalisedString(R.string.childInfoHeader)
    binding.parentInfoHeader.text = viewModel.resourceProvider.getLocalisedString(R.string.parentInfoHeader)
    binding.agreeToTerms.text = viewModel.resourceProvider.getLocalisedString(R.string.agreeToTerms)
    binding.agreeToTerms.setOnClickListener { hideKeyboard() }
    binding.submitButton.text = viewModel.resourceProvider.getLocalisedString(R.string.continueToSubmit)
    // Submitting takes two steps. This click only requests media data, and the real submit happens
    // in the mediaDataLiveData observer below.
    binding.submitButton.setOnClickListener {
      hideKeyboard()
      viewModel.buildMediaDataUri(this, uri, mediaTypes)
    }
    // The form fields are read when media data arrives, not when submit is clicked, so any edits
    // made in between are sent. Each spinner's selected item is sent as its text.
    viewModel.mediaDataLiveData.observe(this) {
      viewModel.submitCompetition(
        CompetitionSubmissionRequestBody(
          competitionId,
          binding.firstNameInput.text.toString(),
          binding.childAgeSpinner.selectedItem.toString(),
          binding.childFirstNameInput.text.toString(),
          binding.phoneInput.text.toString(),
          binding.emailInput.text.toString(),
          binding.parentYearSpinner.selectedItem.toString(),
          binding.agreeToTerms.isChecked,
          "android",
          it
        )
      )
    }
    viewModel.submissionStatusLiveData.observe(this, { submissionStatus ->
      if (submissionStatus.submissionSuccessful) {
        // RESULT_OK tells the caller's ActivityResultLauncher callback that the submission
        // succeeded.
        setResult(RESULT_OK)
        finish()
      } else {
        // The dialog cannot be cancelled, so the user must press OK, and the screen stays open for
        // another try.
        showErrorDialog(submissionStatus.errorMessage)
      }
    })
    // The submit button stays disabled and dimmed until loading ends, so it cannot be tapped again
    // while a request is running.
    viewModel.getLoadingState().observe(this, { isInProgress ->
      if (isInProgress) {
        binding.progress.visibility = View.VISIBLE
        binding.submitButton.alpha = 0.5F
        binding.submitButton.isEnabled = false
      } else {
        binding.progress.visibility = View.GONE
        binding.submitButton.alpha = 1F
        binding.submitButton.isEnabled = true
      }
    })
  }

  private fun dismissDialog(dialog: DialogInterface, buttonPosition: Int) = dialog.dismiss()

  companion object {
    private const val COMPETITION_ID_KEY = "COMPETITION_ID"
    private const val URI_KEY = "URI"
    private const val MEDIA_TYPES_KEY = "MEDIA_TYPES"
    // Extras use the same private keys that onCreate reads. A null mediaTypes list is stored as a
    // null extra, which onCreate reads back as null. The result comes back through the given
    // launcher.
    fun start(
      activity: Activity, competitionId: String, uriAsString: String, mediaTypes: List<String>?,
      activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
      val intent = Intent(activity, CompetitionSubmissionActivity::class.java)
      intent.putExtra(COMPETITION_ID_KEY, competitionId)
      intent.putExtra(URI_KEY, uriAsString)
      intent.putExtra(MEDIA_TYPES_KEY, mediaTypes?.let { ArrayList(it) })
      activityResultLauncher.launch(intent)
    }
  }
}
