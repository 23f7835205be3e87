/*
 * Shows a change-password form built from the stored auth config and submits it through the shared
 * AuthViewModel. The form sections come from AuthFormFactory and go to the view model only after
 * AuthFormValidator passes them. The view model's response LiveData drives PasswordResultDialog,
 * which shows a success or failure pop-up for each emission. Confirming a successful result moves
 * the flow on through goToDone. Any dismissal clears the password fields.
 */
package com.welmeren.auth

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.LaravelAPIResponse
import com.welmeren.common.data.models.api.MmAuthConfigSectionUiModel
import com.welmeren.common.data.models.api.MmAuthConfigUiModel
import com.tnmarketing.craftsy.R
import binding.ChangePasswordBinding
import app.tiles.ResourceProvider

/**
 * Fragment shown when the user is on the change-password flow.
 * Builds the form from the auth config in a custom view container and shows a Confirm button.
 * On confirm, validates input and submits the password change.
 */
class ChangePasswordFragment : Fragment() {

    private var binding: ChangePasswordBinding? = null
    private var stringProvider: ResourceProvider? = null
    /**
     * Taken from the parent fragment's ViewModelProvider, so this fragment shares the same
     * AuthViewModel instance with its parent and sibling auth screens.
     */
    private lateinit var viewModel: AuthViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ChangePasswordBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    @SuppressWarnings("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parentFragment?.let { parent ->
            viewModel = ViewModelProvider(parent).get(AuthViewModel::class.java)
        }
        // Read here because the onSaveClicked and dialog code read the stringProvider field later.
        stringProvider = viewModel.resourceProvider

        val authConfigSections = AuthFormFactory.buildSections(
            appName = "change_password",
            form = binding?.formCardCustomView,
            textHandler = stringProvider,
            preferences = viewModel.sharedPrefDataSource,
            resources = resources
        )

        // Evaluates to this screen's config entry, or null when no config or an empty map is
        // stored; in the null case the title stays hidden.
        val authConfigUiModel = viewModel.sharedPrefDataSource?.getAuthConfig()?.data?.run {
            if (isNotEmpty()) {
                // The title is made visible whenever the map is non-empty, even if the key has no
                // entry and the text ends up null.
                this[FORM_EVENT_KEY].also {
                    binding?.formTitle?.visibility = View.VISIBLE
                    binding?.formTitle?.text = it?.title
                }
            } else null
        }

        binding?.formCardCustomView?.apply {
            // The button is only enabled and given a click listener when the form container holds
            // at least one child view; an empty container leaves it disabled.
            if (childCount > 0) {
                binding?.changePasswordButton?.apply {
                    isEnabled = true
                    text = stringProvider?.getString(R.string.confirm)
                    setOnClickListener { onSaveClicked(authConfigSections, this@ChangePasswordFragment, it) }
                }
            } else {
                binding?.changePasswordButton?.isEnabled = false
            }
        }

        // The built sections are bundled with the config title and subtitle so the dialog can
        // later reach each field's view; with no config entry the model is null and nothing is
        // cleared on dismiss.
        val onResponse = PasswordResultDialog(authConfigUiModel?.let { MmAuthConfigUiModel(it.title, it.subtitle, authConfigSections) })
        // Tied to viewLifecycleOwner, so the observer stops with the view; each new response
        // builds and shows a fresh dialog.
        viewModel.laravelResponseLive.observe(viewLifecycleOwner) { onResponse(it) }
    }

    private fun onSaveClicked(
        authConfigSections: List<MmAuthConfigSectionUiModel>,
        fragment: ChangePasswordFragment,
        view: View
    ) {
        // Nothing is sent unless every section passes validation; the result arrives later through
        // laravelResponseLive.
        if (AuthFormValidator.validateAll(authConfigSections)) {
            val formValues = fragment.viewModel.collectFormValues(authConfigSections)
            fragment.viewModel.saveProfile(formValues)
        }
    }

    /**
     * Implements the function type so one instance can be handed directly to observe; being inner
     * gives it access to stringProvider and viewModel.
     */
    private inner class PasswordResultDialog(
        private val authConfigUiModel: MmAuthConfigUiModel?
    ) : (LaravelAPIResponse) -> Unit {
        override fun invoke(response: LaravelAPIResponse) {
            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(R.layout.edit_account_confirmation_pop_up, null, false)
            val dialog = AlertDialog.Builder(context).setView(layout).setCancelable(true).create()

            val image = layout.findViewById<ImageView>(R.id.editAccountImage)
            val title = layout.findViewById<AppCompatTextView>(R.id.editAccountTitle)
            val message = layout.findViewById<AppCompatTextView>(R.id.editAccountMessage)
            val button = layout.findViewById<AppCompatButton>(R.id.editAccountConfirm)

            val errors = response.errors
            // A null or empty error map counts as success.
            if (!errors.isNullOrEmpty()) {
                val msg = StringBuilder()
                for ((_, error) in errors) msg.append(error.text).append("\n")
                // Drops the trailing newline; for errors a and b, "a\nb\n" becomes "a\nb". At
                // least one error exists here, so a newline is always found.
                msg.replace(msg.lastIndexOf("\n"), msg.length, "")
                image.setImageResource(R.drawable.ic_edit_account_failed)
                title.text = response.message
                message.text = msg.toString()
                button.text = stringProvider?.getString(R.string.edit_account_pop_up_confirm)
            } else {
                image.setImageResource(R.drawable.ic_edit_account_success)
                title.text = stringProvider?.getString(R.string.change_password_pop_up_title)
                message.text = stringProvider?.getString(R.string.edit_account_pop_up_message)
                button.text = stringProvider?.getString(R.string.edit_account_pop_up_confirm)
            }

            button.setOnClickListener { onConfirmClicked(dialog, response, this@ChangePasswordFragment, it) }
            // Runs on every dismissal, whether from the button or a cancel, after both success and
            // failure.
            dialog.setOnDismissListener { clearInputs(authConfigUiModel, it) }
            dialog.show()
        }

        private fun onConfirmClicked(
            dialog: AlertDialog,
            response: LaravelAPIResponse,
            fragment: ChangePasswordFragment,
            view: View
        ) {
            dialog.dismiss()
            // Only move on when the response carried no errors
            if (response.errors.isNullOrEmpty()) {
                // A failed result only closes the dialog, so the user stays on the form.
                fragment.viewModel.goToDone()
            }
        }

        private fun clearInputs(authConfigUiModel: MmAuthConfigUiModel?, di: DialogInterface) {
            authConfigUiModel?.data?.forEach { section ->
                val view = section?.view
                // Sections whose view is not a TextInputLayout keep their contents.
                if (view is TextInputLayout) view.editText?.text?.clear()
            }
        }
    }

    companion object {
        /**
         * Key into the auth config map; it has the same value as the appName passed to
         * buildSections.
         */
        private const val FORM_EVENT_KEY = "change_password"
    }
}
