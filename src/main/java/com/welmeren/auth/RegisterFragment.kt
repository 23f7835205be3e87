/*
 * Shows the registration form and registers the user through the shared AuthViewModel. Form
 * sections come from AuthFormFactory. The title and optional subtitle come from the stored auth
 * config. The register button validates all sections, then sends the email, password and every
 * collected value to registerWithFormData. The login button switches the auth step to LOGIN. A
 * legal line with terms and privacy links is built from an HTML template.
 */
package com.welmeren.auth

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.MmAuthConfigSectionUiModel
import com.tnmarketing.craftsy.R
import app.binding.RegisterFragmentV2Binding
import app.tiles.ClientUtils
import app.tiles.ResourceProvider

class RegisterFragment : Fragment() {

    private var binding: RegisterFragmentV2Binding? = null
    private var stringProvider: ResourceProvider? = null
    /**
     * Stays null when there is no parent fragment; every later use goes through a safe call, so
     * those steps then do nothing.
     */
    private var viewModel: AuthViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RegisterFragmentV2Binding.inflate(layoutInflater)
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

        stringProvider = viewModel?.resourceProvider

        val authConfigSections = AuthFormFactory.buildSections(
            appName = FORM_EVENT_KEY,
            form = binding?.registerViewContainer,
            textHandler = stringProvider,
            preferences = viewModel?.sharedPrefDataSource,
            resources = resources
        )

        // Title and subtitle are only touched when the stored config map is non-empty.
        viewModel?.sharedPrefDataSource?.getAuthConfig()?.data?.run {
            if (isNotEmpty()) {
                val registerConfig = this[FORM_EVENT_KEY]
                binding?.registerTitle?.visibility = View.VISIBLE
                binding?.registerTitle?.text = registerConfig?.title
                // The subtitle stays hidden for a null, empty or whitespace-only value.
                if (!registerConfig?.subtitle.isNullOrBlank()) {
                    binding?.registerSubtitle?.visibility = View.VISIBLE
                    binding?.registerSubtitle?.text = registerConfig?.subtitle
                }
            }
        }

        binding?.registerLoginButton?.setOnClickListener {
            onLoginClicked(this@RegisterFragment, it)
        }

        binding?.registerButton?.setOnClickListener {
            onRegisterClicked(authConfigSections, this@RegisterFragment, it)
        }

        // Labels are set after the listeners, from the resource provider rather than the layout.
        applyLabels()
        applyLegalText()
    }

    private fun applyLabels() {
        binding?.registerButton?.text = stringProvider?.getString(R.string.register_continue_button_text)
        binding?.alreadyHaveAccount?.text = stringProvider?.getString(R.string.register_already_have_an_account)
        binding?.registerLoginButton?.text = stringProvider?.getString(R.string.register_login_btn_text)
    }

    private fun applyLegalText() {
        // Needed so links in the HTML text respond to taps instead of rendering as plain text.
        binding?.termsAndPolicyTextView?.movementMethod = LinkMovementMethod.getInstance()
        // Each piece falls back to an empty string when the view model or its source is null, so
        // the template can still be formatted.
        val termsUrl = viewModel?.clientConfigDataSource?.termsUrl ?: ""
        val termsOfUse = viewModel?.resourceProvider?.getString(R.string.register_terms_of_use) ?: ""
        val privacyUrl = viewModel?.clientConfigDataSource?.privacyUrl ?: ""
        val privacyPolicy = viewModel?.resourceProvider?.getString(R.string.register_privacy_policy) ?: ""
        // The template's two placeholders are filled in order with the terms anchor and then the
        // privacy anchor, each formatted from the a_href resource with its URL and label.
        stringProvider?.getString(R.string.registration_privacy_text)?.let { template ->
            binding?.termsAndPolicyTextView?.text = ClientUtils.fromHtml(
                template.format(
                    getString(R.string.a_href, termsUrl, termsOfUse),
                    getString(R.string.a_href, privacyUrl, privacyPolicy)
                )
            )
        }
    }

    private fun onLoginClicked(fragment: RegisterFragment, view: View) {
        // Emitting LOGIN on the shared step subject hands navigation to whatever observes it,
        // rather than switching screens here.
        fragment.viewModel?.authStepSubject?.onNext(AuthViewModel.AuthStep.LOGIN)
    }

    private fun onRegisterClicked(
        authConfigSections: List<MmAuthConfigSectionUiModel>,
        fragment: RegisterFragment,
        view: View
    ) {
        if (AuthFormValidator.validateAll(authConfigSections)) {
            // Email and password are looked up by field type and key, then passed separately
            // alongside the full collected form values.
            val email = AuthFormValidator.getFieldValue(authConfigSections, "text", "email")
            val password = AuthFormValidator.getFieldValue(authConfigSections, "password", "password")
            fragment.viewModel?.let { model ->
                model.registerWithFormData(
                    email, password, model.collectFormValues(authConfigSections), false
                )
            }
        }
    }

    companion object {
        /**
         * Used both as the appName for buildSections and as the key into the auth config map.
         */
        private const val FORM_EVENT_KEY = "register"
    }
}
