/*
 * Shows an edit-account form inside a parent fragment, using the AuthViewModel it shares with that
 * parent. Once the user profile arrives on userLive, it sets the header texts from the stored auth
 * config and builds form sections with AuthFormFactory. The confirm button checks those sections
 * with AuthFormValidator and asks the view model to save the collected values. The save result
 * comes back through laravelResponseLive and is shown in a dialog, either as a joined error list
 * or as a success message.
 */
package com.welmeren.auth

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import binding.EditAccountBinding
import app.tiles.ResourceProvider
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.LaravelAPIResponse
import com.welmeren.common.data.models.api.MmAuthConfigSectionUiModel
import com.tnmarketing.craftsy.R

class EditAccountFragment : Fragment() {
    private lateinit var viewModel: AuthViewModel
    private var stringResources: ResourceProvider? = null
    private var binding: EditAccountBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EditAccountBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroy() {
        // Clearing the binding lets the inflated views go once the fragment is destroyed; every
        // access uses ?., so any later access does nothing.
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the provider to the parent fragment returns the parent's AuthViewModel instance,
        // so user and response data are shared with it.
        parentFragment?.let { viewModel = ViewModelProvider(it).get(AuthViewModel::class.java) }
        stringResources = viewModel.resourceProvider
        val authConfigResponse = viewModel.sharedPrefDataSource?.authConfig

        // Once the user is loaded, show the edit account form
        viewModel.userLive.observe(viewLifecycleOwner) { response ->
            binding?.loadingView?.visibility = View.GONE
            binding?.headerImage?.visibility = View.VISIBLE
            // The title and subtitle are set only when the stored config has entries; the
            // "edit_account" entry supplies them, and a blank subtitle falls back to the
            // edit_account_info string.
            if (!authConfigResponse?.data.isNullOrEmpty()) {
                val data = authConfigResponse?.data?.get("edit_account")
                binding?.titleText?.visibility = View.VISIBLE
                binding?.titleText?.text = data?.title
                if (data?.subtitle.isNullOrBlank()) {
                    binding?.subtitleText?.visibility = View.VISIBLE
                    binding?.subtitleText?.text = stringResources?.getString(R.string.edit_account_info)
                } else {
                    binding?.subtitleText?.visibility = View.VISIBLE
                    binding?.subtitleText?.text = data?.subtitle
                }
            }
            binding?.formContainer?.visibility = View.VISIBLE
            // Sections are rebuilt on each userLive emission, and the click listener is replaced
            // so it always uses the newest list.
            val authConfigSections = AuthFormFactory.buildSections("edit_account", binding?.formContainer, stringResources, viewModel.sharedPrefDataSource, resources)
            binding?.confirmButton?.visibility = View.VISIBLE
            binding?.confirmButton?.text = stringResources?.getString(R.string.confirm)
            binding?.confirmButton?.setOnClickListener { onConfirmClick(authConfigSections, it) }
        }
        // Starts the profile load; the form stays hidden behind loadingView until userLive emits.
        viewModel.loadUserProfile()
        viewModel.laravelResponseLive.observe(viewLifecycleOwner) { responseModel: LaravelAPIResponse -> showEditAccountResultPopUp(responseModel) }
    }

    /**
     * function handles button confirm
     */
    private fun onConfirmClick(
        authConfigSections: List<MmAuthConfigSectionUiModel>,
        view: View,
    ) {
        // Nothing is sent unless validateAll returns true for the whole list.
        if (AuthFormValidator.validateAll(authConfigSections)) {
            viewModel.saveProfile(viewModel.collectFormValues(authConfigSections))
        }
    }

    private fun showEditAccountResultPopUp(model: LaravelAPIResponse) {

        val inflater = LayoutInflater.from(context)

        // Inflated with no parent, because the dialog hosts this view through setView.
        val editAccountPopUpView: View = inflater.inflate(R.layout.edit_account_confirmation_pop_up, null, false)

        val alertDialog = AlertDialog.Builder(context)
            .setView(editAccountPopUpView)
            .setCancelable(true)
            .create()

        val image: ImageView = editAccountPopUpView.findViewById<ImageView>(R.id.editAccountImage)

        val title: AppCompatTextView = editAccountPopUpView.findViewById<AppCompatTextView>(R.id.editAccountTitle)

        val message: AppCompatTextView = editAccountPopUpView.findViewById<AppCompatTextView>(R.id.editAccountMessage)

        val confirm: AppCompatButton = editAccountPopUpView.findViewById<AppCompatButton>(R.id.editAccountConfirm)

        // Ensure errors are not null
        val errorsMap = model.errors
        // Any error entry marks the save as failed: each entry's text becomes one line, so entries
        // "Email taken" and "Name required" give "Email taken\nName required", and the server's
        // message becomes the title.
        if (!errorsMap.isNullOrEmpty()) {
            val concatenatedErrors = StringBuilder()
            for ((_, value) in errorsMap) {
                concatenatedErrors.append(value.text).append("\n")
            }

            // Drop the trailing line break
            val lastNewLineIndex: Int = concatenatedErrors.lastIndexOf("\n")
            // Every entry appends one break, so deleting from the last "\n" to the end removes
            // only the final break.
            concatenatedErrors.replace(lastNewLineIndex, concatenatedErrors.length, "")
            image.setImageResource(R.drawable.ic_edit_account_failed)
            title.text = model.message
            message.text = concatenatedErrors.toString()
            confirm.text = stringResources?.getString(R.string.edit_account_pop_up_confirm)
        } else {
            // Handle case where there are no errors
            image.setImageResource(R.drawable.ic_edit_account_success)
            title.text = stringResources?.getString(R.string.edit_account_pop_up_title)
            message.text = stringResources?.getString(R.string.edit_account_pop_up_message)
            confirm.text = stringResources?.getString(R.string.edit_account_pop_up_confirm)
        }

        // The button only closes the dialog; setCancelable(true) also lets the user close it with
        // back or an outside tap.
        confirm.setOnClickListener { view ->
            alertDialog.dismiss()
        }

        alertDialog.show()
    }
}
