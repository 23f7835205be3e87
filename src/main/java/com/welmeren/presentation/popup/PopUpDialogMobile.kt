/*
 * Shows a start-up pop-up whose images, texts, colours, sizes and actions all come from a
 * serialized StartUpPopUp held in the fragment arguments. After the view state is restored, an
 * observer on the activity lifecycle reads the settings back. It then calls loadBackgroundImage,
 * which starts the image request and calls bindViews to reveal and fill the hidden content group.
 * Clicks go through handleDeepLink, which either opens the auth dialog or hands the link to
 * MainActivity. A static flag, raised by show and cleared in onDismiss, tracks whether a pop-up is
 * up.
 */
package com.welmeren.presentation.popup

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import base.BaseDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.models.StartUpPopUp
import com.welmeren.presentation.main.MainActivity
import com.tnmarketing.craftsy.R
import app.binding.PopUpLayoutBinding
import imageloading.GlideApp
import app.tiles.TileHelper
import viewmodel.AppViewModel

class PopUpDialogMobile : BaseDialog<AppViewModel>() {

    private lateinit var binding: PopUpLayoutBinding

    /**
     * Uses the landscape image when the is_tablet resource is true and the portrait one otherwise.
     * The background shows the window colour while loading and keeps it on failure, then turns
     * transparent once the image is ready. Both listener methods return false, so Glide still does
     * its default handling of the target. With a null or blank URL no request is made and the
     * background is left as it was, but the views are still bound.
     */
    private fun loadBackgroundImage() {
        val isTablet = resources.getBoolean(R.bool.is_tablet)
        val imageUrl = if (isTablet) {
            settings?.imageLandscape
        } else {
            settings?.imagePortrait
        }

        if (imageUrl != null && !imageUrl.isBlank()) {
            binding.popUpBackground.setBackgroundColor(
                ContextCompat.getColor(binding.popUpBackground.context, R.color.windowBackground)
            )
            GlideApp.with(binding.popUpBackground.context)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.popUpBackground.setBackgroundColor(
                            ContextCompat.getColor(binding.popUpBackground.context, R.color.windowBackground)
                        )
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.popUpBackground.setBackgroundColor(Color.TRANSPARENT)
                        return false
                    }
                })
                .into(binding.popUpBackground)
        }

        // Binding here, not in the Glide callbacks, shows the texts and buttons without waiting
        // for the image to load or fail.
        bindViews(isTablet)
    }

    /**
     * bindTitle must run before bindDescription: the title's constraint set is cloned from the
     * XML, and applying it afterwards would reset the description's connections.
     */
    private fun bindViews(isTablet: Boolean) {
        binding.popUpGroup.visibility = View.VISIBLE

        bindCloseButton()
        bindTitle(isTablet)
        bindDescription(isTablet)
        bindCtaButton()
        bindSignInSection()
    }

    private fun bindCloseButton() {
        // Only an explicit true shows the button; a null settings object or flag hides it.
        if (settings?.exitOptionEnabled == true) {
            binding.popUpClose.visibility = View.VISIBLE
            context?.let {
                binding.popUpClose.setImageDrawable(
                    ContextCompat.getDrawable(it, R.drawable.ic_close_24dp_focusable)
                )
            }
            binding.popUpClose.setOnClickListener { onCloseClicked() }

            // The same SRC_ATOP tint is applied on every API level, as a BlendMode filter from
            // Android Q and through the deprecated PorterDuff overload below it. SRC_ATOP paints
            // the colour only over the icon's opaque pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.popUpClose.drawable.colorFilter = BlendModeColorFilter(
                    TileHelper.parseColorOrDefault(settings?.otherTextColours),
                    BlendMode.SRC_ATOP
                )
            } else {
                @Suppress("DEPRECATION")
                binding.popUpClose.drawable.setColorFilter(
                    TileHelper.parseColorOrDefault(settings?.otherTextColours),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            binding.popUpClose.visibility = View.GONE
        }
    }

    private fun bindTitle(isTablet: Boolean) {
        if (settings?.titleEnabled == true) {
            binding.popUpTitle.visibility = View.VISIBLE
            binding.popUpTitle.text = viewModel?.resourceProvider?.getLocalisedString(settings?.titleLocalisationKey)
                ?: settings?.titleLocalisationKey
            binding.popUpTitle.setTextColor(TileHelper.parseColorOrDefault(settings?.titleTextColour))

            // A size such as "20" is parsed and set through the textSize property, which TextView
            // reads as scaled pixels, giving 20sp. A missing or unparseable value such as "20sp"
            // falls back to the dimension resource in raw pixels, since getDimension has already
            // converted it. The elvis works because the let block ends in an assignment and
            // returns Unit, never null.
            if (isTablet) {
                settings?.titleTextSizeLandscape?.toFloatOrNull()?.let {
                    binding.popUpTitle.textSize = it.toFloat()
                } ?: binding.popUpTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                )
                // An offset in dp moves the title by translation and keeps its XML constraints;
                // only without one are the constraints rewritten. For example, "12" at a density
                // of 2.0 becomes a 24 pixel translation.
                val offset = settings?.titleOffsetLandscape?.toFloatOrNull()
                if (offset != null) {
                    applyVerticalOffset(binding.popUpTitle, offset.toFloat().toPixels())
                } else {
                    applyTitleConstraints()
                }
            } else {
                settings?.titleTextSizePortrait?.toFloatOrNull()?.let {
                    binding.popUpTitle.textSize = it.toFloat()
                } ?: binding.popUpTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.start_up_pop_up_title_text_size)
                )
                val offset = settings?.titleOffsetPortrait?.toFloatOrNull()
                if (offset != null) {
                    applyVerticalOffset(binding.popUpTitle, offset.toFloat().toPixels())
                } else {
                    applyTitleConstraints()
                }
            }
        } else {
            binding.popUpTitle.visibility = View.GONE
        }
    }

    /**
     * Starts from the constraints in the layout XML, not the live ones, so earlier runtime changes
     * are dropped. The title is pinned to the parent top, and its bottom to the description's top
     * with a 2 pixel margin.
     */
    private fun applyTitleConstraints() {
        val cs = ConstraintSet()
        cs.clone(context, R.layout.pop_up_layout)

        cs.connect(
            binding.popUpTitle.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        cs.connect(
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            2
        )

        cs.applyTo(binding.root)
    }

    private fun bindDescription(isTablet: Boolean) {
        if (settings?.descriptionEnabled == true) {
            binding.popUpDescription.visibility = View.VISIBLE
            binding.popUpDescription.text = viewModel?.resourceProvider?.getLocalisedString(settings?.descriptionLocalisationKey)
                ?: settings?.descriptionLocalisationKey
            binding.popUpDescription.setTextColor(
                TileHelper.parseColorOrDefault(settings?.otherTextColours)
            )

            if (isTablet) {
                settings?.descriptionTextSizeLandscape?.toFloatOrNull()?.let {
                    binding.popUpDescription.textSize = it.toFloat()
                } ?: binding.popUpDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.start_up_pop_up_description_text_size)
                )
                val offset = settings?.descriptionOffsetLandscape?.toFloatOrNull()
                if (offset != null) {
                    applyVerticalOffset(binding.popUpDescription, offset.toFloat().toPixels())
                } else {
                    applyDescriptionConstraints()
                }
            } else {
                settings?.descriptionTextSizePortrait?.toFloatOrNull()?.let {
                    binding.popUpDescription.textSize = it.toFloat()
                } ?: binding.popUpDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.start_up_pop_up_description_text_size)
                )
                val offset = settings?.descriptionOffsetPortrait?.toFloatOrNull()
                if (offset != null) {
                    applyVerticalOffset(binding.popUpDescription, offset.toFloat().toPixels())
                } else {
                    applyDescriptionConstraints()
                }
            }
        } else {
            binding.popUpDescription.visibility = View.GONE
        }
    }

    private fun applyDescriptionConstraints() {
        val cs = ConstraintSet()
        // Cloned from the current layout, so the title's connections set just before are kept.
        cs.clone(binding.root)

        // When both constraint sets are applied, this link and the title's bottom link form a
        // two-way pair, which ConstraintLayout treats as a vertical chain ending at the button.
        cs.connect(
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            2
        )
        cs.connect(
            binding.popUpDescription.id,
            ConstraintSet.BOTTOM,
            binding.popUpButton.id,
            ConstraintSet.TOP
        )

        cs.applyTo(binding.root)
    }

    /**
     * The button is always shown. Only its text, tint, text colour and click action come from the
     * settings, and the tint replaces any colour filter already on the background drawable.
     */
    private fun bindCtaButton() {
        binding.popUpButton.text = viewModel?.resourceProvider?.getLocalisedString(settings?.ctaButtonLocalisationKey)
            ?: settings?.ctaButtonLocalisationKey

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.popUpButton.background.colorFilter = BlendModeColorFilter(
                TileHelper.parseColorOrDefault(settings?.ctaButtonColour),
                BlendMode.SRC_ATOP
            )
        } else {
            @Suppress("DEPRECATION")
            binding.popUpButton.background.setColorFilter(
                TileHelper.parseColorOrDefault(settings?.ctaButtonColour),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        binding.popUpButton.setTextColor(
            TileHelper.parseColorOrDefault(settings?.ctaButtonTextColour)
        )

        binding.popUpButton.setOnClickListener { onCtaClicked() }
    }

    /**
     * Both views appear only when the mobile sign-in flag is true and the account reports not
     * being a subscriber. With no view model or no account the let is skipped, the comparison with
     * true fails, and both views are hidden.
     */
    private fun bindSignInSection() {
        val shouldShow = settings?.existingSignInEnabledMobile == true &&
            viewModel?.ensureAccount()?.let { !it.isAlreadySubscriber } == true

        if (shouldShow) {
            binding.popUpAlreadySubscribed.visibility = View.VISIBLE
            binding.popUpAlreadySubscribed.text = viewModel?.resourceProvider?.getLocalisedString(
                settings?.alreadySubscriberLocalisationKey
            ) ?: settings?.alreadySubscriberLocalisationKey
            binding.popUpAlreadySubscribed.setTextColor(
                TileHelper.parseColorOrDefault(settings?.otherTextColours)
            )

            binding.popUpSignIn.visibility = View.VISIBLE
            val signInText = viewModel?.resourceProvider?.getLocalisedString(settings?.signInLocalisationKey)
                ?: settings?.signInLocalisationKey
            val content = SpannableString(signInText)
            content.setSpan(UnderlineSpan(), 0, signInText?.length ?: 0, 0)
            binding.popUpSignIn.text = content
            binding.popUpSignIn.setTextColor(
                TileHelper.parseColorOrDefault(settings?.otherTextColours)
            )
            binding.popUpSignIn.setOnClickListener { onSignInClicked() }
        } else {
            binding.popUpAlreadySubscribed.visibility = View.GONE
            binding.popUpSignIn.visibility = View.GONE
        }
    }

    private fun onCtaClicked() {
        handleDeepLink(settings?.ctaButtonDeeplink)
    }

    /**
     * Sends the login link through handleDeepLink, so a guest gets the in-dialog login flow rather
     * than the activity's handler.
     */
    private fun onSignInClicked() {
        handleDeepLink(getString(R.string.deep_link_login))
    }

    private fun onCloseClicked() {
        dismiss()
    }

    /**
     * Waits 500 ms before reloading. It then drops Glide's request on the view and both image
     * sources, so the previous image is gone before the new request. loadBackgroundImage then
     * rebinds every view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reload the image so the orientation-specific artwork is picked up
        binding.popUpBackground.postDelayed({
            // Skipped once the dialog has been dismissed in the meantime.
            if (!isAdded) return@postDelayed
            Glide.with(binding.popUpBackground.context)
                .clear(binding.popUpBackground)
            binding.popUpBackground.setImageDrawable(null)
            binding.popUpBackground.setImageResource(0)
            loadBackgroundImage()
        }, 500)
    }

    /**
     * Cases are checked in order. A guest with the login or register link gets the auth dialog at
     * that step, and the pop-up closes only on success. A logged-in user with a subscription link
     * gets the plan picker. Any other non-null link, including a subscription link from a user who
     * isn't logged in, goes to MainActivity when it hosts this dialog.
     */
    private fun handleDeepLink(deeplink: String?) {
        // A subscription link is the subscribe deep link or one of the group names "yearly" and
        // "monthly". The same value is used below as the key into the subscription groups.
        val isSubscription = getString(R.string.deep_link_subscribe) == deeplink ||
            "yearly" == deeplink ||
            "monthly" == deeplink

        if (getString(R.string.deep_link_login) == deeplink && viewModel?.isGuest() == true) {
            AuthDialogMobile.showWithEntitlements(
                childFragmentManager,
                listOf("free"),
                AuthViewModel.AuthStep.LOGIN
            ) { success, _ ->
                if (success) dismiss()
            }
            return
        }

        if (getString(R.string.deep_link_register) == deeplink && viewModel?.isGuest() == true) {
            AuthDialogMobile.showWithEntitlements(
                childFragmentManager,
                listOf("free"),
                AuthViewModel.AuthStep.REGISTER
            ) { success, _ ->
                if (success) dismiss()
            }
            return
        }

        val isLoggedIn = viewModel?.ensureAccount()?.isLoggedIn() == true

        // For "monthly" with groups mapping "monthly" to a non-empty plan list, packId is the
        // first plan's id. With the key absent, the list empty or no groups at all, packId is
        // "free". The pop-up stays open while the picker shows.
        if (isLoggedIn && isSubscription) {
            val groups = viewModel?.ensureAccount()?.subscriptionGroups?.groups
            val packs = groups?.get(deeplink)
            val hasPacks = groups != null && packs != null && packs.isNotEmpty()
            val packId = if (hasPacks) {
                viewModel?.ensureAccount()?.subscriptionGroups?.groups
                    ?.get(deeplink)?.get(0)?.planId
            } else {
                "free"
            }

            AuthDialogMobile.showWithPlan(
                childFragmentManager,
                listOf(packId),
                AuthViewModel.AuthStep.PICK_PLAN,
                deeplink,
                null
            )
        } else if (activity is MainActivity && deeplink != null) {
            // The pop-up closes only when MainActivity reports it handled the link; a null link or
            // another host activity leaves it open.
            val success = (activity as MainActivity).handleDeepLink(Uri.parse(deeplink))
            if (success) dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PopUpLayoutBinding.inflate(layoutInflater, container, false)
        // Kept hidden until bindViews runs, so nothing unstyled shows before the settings are
        // read.
        binding.popUpGroup.visibility = View.GONE
        return binding.root
    }

    /**
     * The callback runs unless the activity is finishing or destroyed. With no activity, both
     * checks compare null with true and pass, so it still runs. Clearing it afterwards keeps any
     * later onDismiss on this instance silent.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        shown = false
        if (activity?.isFinishing != true && activity?.isDestroyed != true) {
            callback?.onDismissed()
        }
        callback = null
    }

    companion object {
        /**
         * A process-wide flag shared by all instances. show sets it before the fragment
         * transaction, and onDismiss clears it.
         */
        private var shown = false

        @JvmStatic
        fun isShowing(): Boolean = shown

        fun setShowing(value: Boolean) {
            shown = value
        }

        /**
         * The settings go into the arguments bundle, under the key read back in
         * onViewStateRestored. The callback is only assigned to this instance's field.
         * DialogFragment.show commits asynchronously, so isShowing is already true before the
         * dialog is attached.
         */
        @JvmStatic
        fun show(fm: FragmentManager, popUp: StartUpPopUp, callback: Callback?) {
            setShowing(true)
            val dialog = PopUpDialogMobile()
            dialog.callback = callback
            val b = Bundle()
            b.putSerializable("popup_settings_key", popUp)
            dialog.arguments = b
            dialog.show(fm, "popup")
        }
    }

    /**
     * A newly added lifecycle observer is brought up to the activity's current state. So onCreate
     * runs at once if the activity is already created, and the observer then removes itself. Each
     * restored view registers a fresh observer, which reads the settings and loads again.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                // The progress bar follows the logout live data, and the observation ends with the
                // view lifecycle.
                viewModel
                    ?.getLogoutLiveData()
                    ?.observe(viewLifecycleOwner) { isVisible ->
                        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
                    }

                // Below Android 13 the untyped result is kept only if it is a StartUpPopUp;
                // otherwise settings stays unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    settings = arguments?.getSerializable("popup_settings_key", StartUpPopUp::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    val popup = arguments?.getSerializable("popup_settings_key")
                    if (popup != null && popup is StartUpPopUp) {
                        settings = popup
                    }
                }
                // Must come after settings is assigned, since the image URLs and every bound view
                // read it.
                loadBackgroundImage()
            }
        })
    }

    /** Moves the view down by the offset (pixels) from where the layout puts it. */
    private fun applyVerticalOffset(view: View, offset: Int) {
        // Shifts the drawn view without another layout pass, and replaces any earlier translation,
        // so repeated binds don't add up.
        view.translationY = offset.toFloat()
    }

    /** These density-independent pixels in pixels of this screen. */
    private fun Float.toPixels(): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics).toInt()
}
