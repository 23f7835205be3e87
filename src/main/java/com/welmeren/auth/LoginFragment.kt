/*
 * Runs the login screen inside a parent auth dialog fragment. It builds form sections for the
 * "login" entry of the shared auth config, and it shows the title, subtitle and register controls
 * depending on that config. Clicks either validate the sections and pass email and password to the
 * AuthViewModel, or push a REGISTER or FORGOT_PASSWORD step onto its subject. When
 * continueRegistrationLive emits true, the login layout is hidden and a ViewStub is inflated to
 * show a complete-registration form. A back-press callback on the parent's dialog steps back from
 * that form, pops the parent's child back stack, or dismisses the dialog and reports the account
 * state to the listener set through setCallback.
 */
package com.welmeren.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.CompleteRegistrationBinding
import app.binding.LoginFragmentBinding
import app.tiles.ClientUtils
import app.tiles.ResourceProvider
import com.welmeren.common.auth.AuthDialog
import com.welmeren.common.auth.BackPressDialog
import com.welmeren.common.auth.AuthViewModel
import com.tnmarketing.craftsy.R

class LoginFragment : Fragment() {

    /**
     * Obtained from the parent fragment's ViewModelProvider, so it is the same instance as
     * anything else that asks that parent for AuthViewModel; it is assigned only in onViewCreated
     * and only when a parent exists.
     */
    private lateinit var viewModel: AuthViewModel
    /**
     * Copied from the view model in onViewCreated; until then it is null and every label read
     * through it resolves to null.
     */
    private var strings: ResourceProvider? = null

    /**
     * Both bindings are cleared in onDestroyView; secondaryBinding stays null until the stub is
     * inflated.
     */
    private var binding: LoginFragmentBinding? = null
    private var secondaryBinding: CompleteRegistrationBinding? = null
    /**
     * Created once per fragment instance; the null check in onViewStateRestored stops a second
     * callback from being added when the view is recreated.
     */
    private var backPressCallback: BackPressCallback? = null

    private var callback: AuthDialog.FlowCompletionListener? = null

    /**
     * Labels come from the resource provider, while the "underlined" format comes from the
     * fragment's own getString; the safe call makes this do nothing when no binding exists.
     */
    private fun updateButtonTexts() {
        binding?.apply {
            loginButton.text =
                strings?.getString(R.string.login_continue_button_text)

            // The forgot-password label is substituted into the underlined format string, and the
            // result goes through ClientUtils.underline before it is set.
            forgotPasswordText.text = ClientUtils.underline(
                getString(
                    R.string.underlined,
                    strings?.getString(R.string.forgot_password)
                )
            )

            dontHaveAccountText.text =
                strings?.getString(R.string.do_not_have_an_account)

            registerButton.text =
                strings?.getString(R.string.login_register_btn_text)
        }
    }

    /**
     * Fires from stub.inflate(), so secondaryBinding is already set when the code after that call
     * reads its views.
     */
    private fun onStubInflated(stub: ViewStub?, view: View) {
        secondaryBinding = CompleteRegistrationBinding.bind(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = LoginFragmentBinding.inflate(layoutInflater)

        // The listener must be attached before any inflate call; otherwise the
        // complete-registration views would never get a binding.
        binding?.completeRegistrationStub
            ?.setOnInflateListener { stub, view ->
                onStubInflated(stub, view)
            }

        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        secondaryBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no parent, viewModel stays unassigned, and the read on the next line throws
        // because the property is lateinit.
        parentFragment?.let { parent ->
            viewModel = ViewModelProvider(parent)[AuthViewModel::class.java]
        }

        strings = viewModel.resourceProvider

        val authContainer = binding?.viewContainer

        // The same section list is read later by both the login button and the
        // complete-registration confirm button.
        val authConfigSections = AuthFormFactory.buildSections(
            "login",
            authContainer,
            strings,
            viewModel.sharedPrefDataSource,
            resources
        )

        val authConfig = viewModel.sharedPrefDataSource?.getAuthConfig()

        // The title is shown whenever the config map has any entry, even one other than "login";
        // in that case loginConfig is null and the title text is set to null.
        if (!authConfig?.data.isNullOrEmpty()) {

            val loginConfig = authConfig?.data?.get("login")

            binding?.title?.isVisible = true
            binding?.title?.text = loginConfig?.title

            // The subtitle stays hidden when it is missing or blank, so " " leaves it hidden.
            loginConfig?.subtitle?.let {
                if (!it.isBlank()) {
                    binding?.subtitle?.isVisible = true
                    binding?.subtitle?.text = loginConfig?.subtitle
                }
            }
        }

        updateButtonTexts()

        // The comparison "== true" turns a null anywhere in the chain into false, so with no
        // config the register controls are hidden.
        val hasRegister =
            viewModel.sharedPrefDataSource
                .getAuthConfig()
                ?.data
                ?.containsKey("register") == true

        binding?.apply {

            // GONE rather than INVISIBLE, so hidden register controls give up their layout space.
            val visibleState =
                if (hasRegister)
                    View.VISIBLE
                else
                    View.GONE

            registerButton.visibility = visibleState
            dontHaveAccountText.visibility = visibleState
            horizontalDecoration.visibility = visibleState

            registerButton.setOnClickListener {
                // The step switches to REGISTER, and the registration flag is reset with
                // postValue, which delivers the value on the main thread later rather than
                // immediately.
                viewModel.authStepSubject.onNext(AuthViewModel.AuthStep.REGISTER)
                viewModel.continueRegistrationLive.postValue(false)
            }

            loginButton.setOnClickListener {

                // The fields are read only when every section validates. A field is found by type
                // and key, for example type "text" with key "email".
                if (AuthFormValidator.validateAll(
                        authConfigSections
                    )
                ) {

                    val email =
                        AuthFormValidator.getFieldValue(
                            authConfigSections,
                            "text",
                            "email"
                        )

                    val password =
                        AuthFormValidator.getFieldValue(
                            authConfigSections,
                            "password",
                            "password"
                        )

                    viewModel.signInWithPassword(
                        email,
                        password
                    )
                }
            }

            forgotPasswordText.setOnClickListener {
                viewModel.authStepSubject.onNext(
                    AuthViewModel.AuthStep.FORGOT_PASSWORD
                )
            }
        }

        // The observer is tied to viewLifecycleOwner, so it stops with the view; a false emission
        // does nothing here.
        viewModel.continueRegistrationLive.observe(
            viewLifecycleOwner
        ) { needsCompleteRegistration ->

            if (needsCompleteRegistration) {

                // isInvisible keeps the login layout's space, unlike GONE, and the back handler
                // later undoes it with isVisible.
                binding?.loginLayout?.isInvisible = true

                // The stub has a parent only before its first inflate, because inflating removes
                // it from the hierarchy; so the form is built at most once per view, and later
                // true emissions only re-show it.
                binding
                    ?.completeRegistrationStub
                    ?.let { stub ->

                        if (stub.parent != null) {

                            stub.inflate()

                            // These sections are built after inflate, because their container
                            // exists only once the stub has been replaced.
                            val completeSections =
                                AuthFormFactory.buildSections(
                                    "complete_registration",
                                    secondaryBinding
                                        ?.completeRegistrationViewContainer,
                                    strings,
                                    viewModel.sharedPrefDataSource,
                                    resources
                                )

                            val completeAuthConfig =
                                viewModel.sharedPrefDataSource
                                    ?.getAuthConfig()

                            if (!completeAuthConfig?.data.isNullOrEmpty()) {

                                val completeConfig =
                                    completeAuthConfig
                                        ?.data
                                        ?.get("complete_registration")

                                secondaryBinding?.completeRegistrationTitle?.isVisible =
                                    true

                                secondaryBinding?.completeRegistrationTitle?.text =
                                    completeConfig?.title

                                completeConfig?.subtitle?.let {

                                    if (!it.isBlank()) {

                                        secondaryBinding
                                            ?.completeRegistrationSubtitle
                                            ?.isVisible = true

                                        secondaryBinding
                                            ?.completeRegistrationSubtitle
                                            ?.text = completeConfig?.subtitle
                                    }
                                }
                            }

                            secondaryBinding
                                ?.confirmCompleteRegistration
                                ?.text =
                                strings?.getString(
                                    R.string.confirm
                                )

                            secondaryBinding
                                ?.confirmCompleteRegistration
                                ?.setOnClickListener {

                                    if (
                                        AuthFormValidator.validateAll(
                                            completeSections
                                        )
                                    ) {

                                        // Credentials are taken from the login form
                                        val email =
                                            AuthFormValidator.getFieldValue(
                                                authConfigSections,
                                                "text",
                                                "email"
                                            )

                                        val password =
                                            AuthFormValidator.getFieldValue(
                                                authConfigSections,
                                                "password",
                                                "password"
                                            )

                                        // The extra fields come from the complete-registration
                                        // sections, while the credentials come from the login
                                        // sections built earlier.
                                        viewModel
                                            .registerWithFormData(
                                                email,
                                                password,
                                                viewModel
                                                    .collectFormValues(
                                                        completeSections
                                                    ),
                                                true
                                            )
                                    }
                                }
                        }
                    }

                // This runs on every true emission, including one that arrives after a back press
                // hid the already-inflated form.
                secondaryBinding
                    ?.root
                    ?.isVisible = true
            }
        }
    }

    /**
     * The callback is added with the parent as lifecycle owner, so it stays registered until the
     * parent's lifecycle is destroyed. The parent must be an AuthDialogMobile and its dialog a
     * BackPressDialog, or the casts throw.
     */
    override fun onViewStateRestored(
        savedInstanceState: Bundle?
    ) {
        super.onViewStateRestored(savedInstanceState)

        if (backPressCallback == null) {

            backPressCallback =
                BackPressCallback()

            val dialog =
                (parentFragment as AuthDialogMobile)
                    .dialog as BackPressDialog

            dialog.onBackPressedDispatcher
                .addCallback(
                    parentFragment as AppCompatDialogFragment,
                    backPressCallback!!
                )
        }
    }

    fun setCallback(callback: AuthDialog.FlowCompletionListener?) {
        this.callback = callback
    }

    /**
     * Passing true makes the callback enabled as soon as it is constructed.
     */
    inner class BackPressCallback :
        OnBackPressedCallback(true) {

        /**
         * isEnabled is set to false so that later back presses skip this callback. The return
         * value is the listener's result, or null when no listener has been set.
         */
        private fun dismissAndNotify(): Unit? {

            val dialog =
                (parentFragment as AuthDialogMobile)
                    .dialog as AppCompatDialog

            dialog.dismiss()

            isEnabled = false

            return callback?.let {

                // Both the login state and the entitlements come from the account returned by
                // ensureAccount, which is called once for each.
                it.onComplete(
                    viewModel
                        .ensureAccount()
                        .isLoggedIn(),
                    viewModel
                        .ensureAccount()
                        .getEntitlements()
                )
            }
        }

        /**
         * The steps are tried in order: close the complete-registration form, then pop the
         * parent's child stack, then dismiss the dialog.
         */
        override fun handleOnBackPressed() {

            val showingSecondary =
                secondaryBinding
                    ?.root
                    ?.isVisible == true

            // Only the form is closed here; the return leaves the back stack and the dialog
            // untouched.
            if (showingSecondary) {

                binding
                    ?.loginLayout
                    ?.isVisible = true

                secondaryBinding
                    ?.root
                    ?.isVisible = false

                return
            }

            // With two entries, popping returns to the earlier auth screen; with one entry, this
            // screen is the last one, so the dialog is dismissed instead.
            parentFragment
                ?.childFragmentManager
                ?.let { manager ->

                    if (
                        manager.backStackEntryCount > 1
                    ) {

                        parentFragment
                            ?.childFragmentManager
                            ?.popBackStack()
                    } else {

                        dismissAndNotify()
                    }
                } ?: { dismissAndNotify() }
        }
    }
}
