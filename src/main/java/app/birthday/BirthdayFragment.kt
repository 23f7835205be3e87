/*
 * Runs a birthday sign-up form that collects a child's and a parent's details, a profile picture
 * and a terms agreement, then passes them to BirthdayViewModel. onCreateView must run first
 * because it sets binding; onViewCreated then builds the Dagger component, which injects
 * resourceProvider, gets the view model, and wires listeners and LiveData observers. A picked
 * image goes through the activity-result launcher, a size check and a MIME check before
 * selectedUri is stored and the image is previewed. Submitting asks the view model to upload the
 * picture; when submitRequest emits a bitmap, the fragment reads the text fields and calls
 * submitBirthday, and submissionStatus either replaces the fragment or shows an error dialog.
 */
package app.birthday

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.welmeren.common.SSApplication
import com.welmeren.presentation.webview.WebViewActivity
import com.tnmarketing.craftsy.R
import app.binding.BirthdayBinding
import app.tiles.ResourceProvider
import di.ComponentProvider
import java.io.FileNotFoundException
import java.util.Calendar

class BirthdayFragment : Fragment() {

    /**
     * Assigned in onCreateView; touching it before that throws, so every listener and observer
     * depends on the view existing.
     */
    private lateinit var binding: BirthdayBinding

    private lateinit var viewModel: BirthdayViewModel

    /**
     * Stays null until a picked URI passes both the size limit and the image MIME check;
     * onSubmitClick passes whatever it holds, null included, to uploadProfilePicture.
     */
    private var selectedUri: Uri? = null

    private lateinit var component: BirthdayComponent

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * being constructed, before it starts; each result from the chooser goes to
     * handleFilePickerResult.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it ->
            handleFilePickerResult(it)
        }

    /**
     * Ignores anything but RESULT_OK, so a cancelled picker changes nothing. The URI must be
     * present, within the size limit and have a MIME type containing "image". For example, with a
     * limit of 5, a 4.2 MB image is shown and a 5.3 MB one brings up the limit dialog.
     */
    private fun handleFilePickerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val pickedUri = result.data?.data
            if (pickedUri != null) {
                // The resource integer is read as megabytes and compared with the base-10 value
                // from getFileSizeMb.
                val fileSizeLimit = resources.getInteger(R.integer.uploadSizeLimit)
                val fileSizeMB = getFileSizeMb(pickedUri)
                if (fileSizeMB <= fileSizeLimit) {
                    try {
                        val mimeType = requireContext().contentResolver.getType(pickedUri)
                        // A substring check, so "image/png" and "image/jpeg" both pass, while a
                        // null type is rejected.
                        if (mimeType != null && mimeType.contains("image")) {
                            selectedUri = pickedUri
                            // The whole stream is decoded into a bitmap, and use closes the stream
                            // even when decoding fails.
                            val bitmap =
                                requireContext().contentResolver.openInputStream(pickedUri).use {
                                    BitmapFactory.decodeStream(it)
                                }
                            Glide.with(this)
                                .load(bitmap)
                                .into(binding.profilePicture)
                        } else {
                            Toast.makeText(
                                requireContext(),
                                resourceProvider.getLocalisedString(R.string.contentSelectionError),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    } catch (e: FileNotFoundException) {
                        // Raised when the content can't be opened; the user sees the same toast as
                        // for a non-image pick.
                        e.printStackTrace()
                        Toast.makeText(
                            requireContext(),
                            resourceProvider.getLocalisedString(R.string.contentSelectionError),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                } else {
                    // The dialog can't be cancelled, so only its OK button, routed through
                    // dismissDialog, closes it; the message is formatted with the limit.
                    AlertDialog.Builder(requireContext())
                        .setMessage(
                            resourceProvider.getFormattedString(
                                R.string.uploadSizeLimitError,
                                fileSizeLimit,
                            ),
                        )
                        .setCancelable(false)
                        .setPositiveButton(
                            resourceProvider.getLocalisedString(R.string.dialog_ok_text),
                        ) { di: DialogInterface, pos: Int ->
                            dismissDialog(
                                di, pos,
                            )
                        }
                        .show()
                }
            } else {
                // Reached when the result is OK but carries no data URI.
                Toast.makeText(
                    requireContext(),
                    resourceProvider.getLocalisedString(R.string.contentSelectionError),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    /**
     * Reads statSize from a read-only file descriptor. A null descriptor, a missing file or a size
     * that isn't positive gives 0.0, which always passes the limit check. For example, 2,500,000
     * bytes gives 2.5.
     */
    private fun getFileSizeMb(uri: Uri): Double {
        var fileSizeBytes = 0L
        try {
            val pfd = requireContext().contentResolver.openFileDescriptor(
                uri,
                "r",
            )
            fileSizeBytes = pfd?.statSize ?: 0
            // Only reached when opening succeeded, so the descriptor is closed on the success
            // path.
            pfd?.close()
        } catch (e: FileNotFoundException) {
            // size is treated as unknown
        }
        return if (fileSizeBytes > 0) {
            // Base-10 megabytes (1 MB = 1000 * 1000 bytes)
            fileSizeBytes / 1000.0 / 1000.0
        } else {
            0.0
        }
    }

    /**
     * Used as the OK handler of the size-limit dialog; it just dismisses the dialog.
     */
    private fun dismissDialog(
        @Suppress("UNUSED_PARAMETER") di: DialogInterface,
        @Suppress(
            "UNUSED_PARAMETER",
        ) pos: Int,
    ) {
        di.dismiss()
    }

    /**
     * Uses the root view's window token, so it works whichever field holds focus.
     */
    private fun hideKeyboard() {
        val inputMethodManager: InputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            binding.root.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS,
        )
    }

    /**
     * The dialog opens on the current date from the device calendar.
     */
    private fun showDatePicker(@Suppress("UNUSED_PARAMETER") view: View) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            requireContext(),
            { picker, pickedYear, pickedMonth, pickedDay ->
                onDateSet(
                    picker,
                    pickedYear,
                    pickedMonth,
                    pickedDay,
                )
            },
            year,
            month,
            day,
        ).show()
    }

    private fun onDateSet(
        @Suppress("UNUSED_PARAMETER") view: DatePicker,
        year: Int,
        month: Int,
        day: Int,
    ) {
        // DatePicker months are zero-based, so day 5 with month index 2 gives "05/03/" followed by
        // the year.
        val date = "${day.padTwoDigits()}/${(month + 1).padTwoDigits()}/$year"
        binding.dateOfBirth.setText(date)
    }

    /**
     * Asks for openable image content through a chooser; the pick comes back through
     * filePickerLauncher.
     */
    private fun openFilePicker(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent =
            Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
        filePickerLauncher.launch(
            Intent.createChooser(
                intent,
                "File Browser",
            ),
        )
    }

    private fun onTermsCheckedChanged(
        @Suppress("UNUSED_PARAMETER") button: CompoundButton,
        isChecked: Boolean,
    ) {
        // Submit is dimmed to half opacity and disabled while the box is unchecked.
        binding.submitButton.alpha = if (isChecked) 1.0f else 0.5f
        binding.submitButton.isEnabled = isChecked
    }

    /**
     * Only the picture is sent here; the text fields are read later, when submitRequest emits.
     */
    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        clearErrors()
        hideKeyboard()
        viewModel.uploadProfilePicture(context, selectedUri)
    }

    /**
     * Clears the errors on all six fields and the terms box, so errors from an earlier attempt
     * don't carry over.
     */
    private fun clearErrors() {
        binding.childFirstName.error = null
        binding.dateOfBirth.error = null
        binding.parentFirstName.error = null
        binding.parentLastName.error = null
        binding.parentPhone.error = null
        binding.parentEmail.error = null
        binding.termsCheckBox.setError(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; the returned root is attached by the fragment framework.
        binding = BirthdayBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Inside the also block, the component is built and injected first, because
        // resourceProvider and the view model are both used right after.
        super.onViewCreated(view, savedInstanceState).also {
            component =
                DaggerBirthdayComponent.builder()
                    .appComponent(SSApplication.getAppComponent(context))
                    .build().also {
                        it.inject(this)
                    }
            // The view model comes from the component, scoped to this fragment.
            viewModel = ComponentProvider.getViewModel(BirthdayViewModel::class.java, component, this)
            // Set hints
            binding.childFirstName.hint = resourceProvider.getLocalisedString(R.string.firstName)
            binding.dateOfBirth.hint = resourceProvider.getLocalisedString(R.string.dateOfBirth)
            binding.dateOfBirth.setOnClickListener {
                showDatePicker(it)
            }
            binding.uploadButton.setOnClickListener {
                openFilePicker(it)
            }

            binding.parentFirstName.hint = resourceProvider.getLocalisedString(R.string.firstName)
            binding.parentLastName.hint = resourceProvider.getLocalisedString(R.string.lastName)
            binding.parentPhone.hint = resourceProvider.getLocalisedString(R.string.phoneNumber)
            binding.parentEmail.hint = resourceProvider.getLocalisedString(R.string.email)

            binding.childInfoHeader.text = resourceProvider.getLocalisedString(R.string.childInfoHeader)
            binding.parentInfoHeader.text = resourceProvider.getLocalisedString(R.string.parentInfoHeader)
            binding.profilePictureHeader.text =
                resourceProvider.getLocalisedString(
                    R.string.birthday_profile_picture_header,
                )

            binding.uploadButton.text = resourceProvider.getLocalisedString(R.string.upload)

            // The link span covers the whole title, so any tap on it opens the terms page.
            val tcLink = SpannableString(resourceProvider.getLocalisedString(R.string.birthday_TC_title))
            tcLink.setSpan(
                createLinkSpan(
                    resourceProvider.getLocalisedString(R.string.birthday_TC_link),
                    resourceProvider.getLocalisedString(R.string.settings_terms),
                ),
                0,
                tcLink.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            val privacyLink =
                SpannableString(resourceProvider.getLocalisedString(R.string.birthday_privacy_title))
            privacyLink.setSpan(
                createLinkSpan(
                    resourceProvider.getLocalisedString(R.string.birthday_privacy_link),
                    resourceProvider.getLocalisedString(R.string.settings_privacy),
                ),
                0,
                privacyLink.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // Formatting the policies string with "^1" and "^2" turns its format arguments into
            // template placeholders; if the string were "Accept %1$s and %2$s", it would become
            // "Accept ^1 and ^2".
            val formattedTCPrivacyString =
                String.format(resourceProvider.getLocalisedString(R.string.birthday_policies), "^1", "^2")

            // expandTemplate puts the spanned titles into the placeholders and keeps their spans,
            // which a plain String.format would drop.
            val tcCombinedLink = TextUtils.expandTemplate(formattedTCPrivacyString, tcLink, privacyLink)
            binding.termsCheckBox.setText(tcCombinedLink)
            // Without LinkMovementMethod, the ClickableSpans in the checkbox text would not
            // receive taps.
            binding.termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance())
            binding.termsCheckBox.setOnCheckedChangedListener { button, checked ->
                onTermsCheckedChanged(button, checked)
            }

            binding.submitButton.text = resourceProvider.getLocalisedString(R.string.birthday_submit)
            binding.submitButton.setOnClickListener {
                onSubmitClick(it)
            }

            // Each bitmap emitted after an upload triggers submitBirthday with the field values as
            // they are at that moment.
            viewModel.submitRequest.observe(viewLifecycleOwner) { bitmap ->
                viewModel.submitBirthday(
                    binding.childFirstName.text.toString(),
                    binding.dateOfBirth.text.toString(),
                    binding.parentFirstName.text.toString(),
                    binding.parentLastName.text.toString(),
                    binding.parentPhone.text.toString(),
                    binding.parentEmail.text.toString(),
                    bitmap,
                )
            }

            viewModel.submissionStatus.observe(viewLifecycleOwner) {
                if (it.submissionSuccessful) {
                    // On success the activity's fragment manager swaps in AuthComponent; if the
                    // fragment has no activity, nothing happens.
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(1234, AuthComponent())
                        ?.commit()
                } else {
                    // On failure a non-cancellable dialog shows the view model's error message,
                    // and the OK label comes from the view model's resourceProvider.
                    AlertDialog.Builder(requireContext(), R.style.PopErrorDialog)
                        .setTitle(resourceProvider.getLocalisedString(R.string.birthday_submission_error_title))
                        .setMessage(it.errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(
                            viewModel.resourceProvider.getLocalisedString(R.string.dialog_ok_text),
                        ) { di, _ -> di.dismiss() }
                        .show()
                }
            }

            // While loading is true, the submit button is disabled and dimmed and the progress bar
            // is shown; after it, submit follows the terms box again.
            viewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
                if (loading) {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.submitButton.alpha = 0.5f
                    binding.submitButton.isEnabled = false
                } else {
                    binding.progressBar.visibility = View.GONE
                    binding.submitButton.alpha = if (binding.termsCheckBox.isChecked()) 1.0f else 0.5f
                    binding.submitButton.isEnabled = binding.termsCheckBox.isChecked()
                }
            }
        }
    }

    /**
     * Builds a span that opens the given link in WebViewActivity with linkTitle; taps after the
     * fragment is detached have no context and do nothing.
     */
    private fun createLinkSpan(
        link: String,
        linkTitle: String,
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                context?.let {
                    WebViewActivity.start(it, link, linkTitle, false)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // linkColor must be set before super.updateDrawState, which uses it as the text
                // color.
                ds.linkColor =
                    ResourcesCompat.getColor(resources, R.color.highlight_100, null)
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
    }

    /**
     * Adds a leading zero to single-digit values: 7 becomes "07" and 12 stays "12".
     */
    private fun Int.padTwoDigits(): String {
        return if (this < 10) {
            "0$this"
        } else {
            this.toString()
        }
    }

    /**
     * Filled by component.inject in onViewCreated; reading it earlier throws an
     * uninitialized-property exception.
     */
    lateinit var resourceProvider: ResourceProvider
}
