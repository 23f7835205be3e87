/*
 * Shows details of a live program. loadProgram fetches a ShowUiModel through ShowViewModel on an
 * io thread, stores it in currentShow on the main thread, and bindShow fills the text, images,
 * badges and next-up block from it. Clicks on the favorite, notify-me and subscription badges open
 * the auth dialog with this fragment as listener, and onComplete may then call play. The live-now
 * badge calls play directly. onCreate must inject before any handler runs, and loadProgram needs
 * the binding that onCreateView creates.
 */
package com.welmeren.presentation.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.auth.AuthDialog
import com.welmeren.common.auth.AuthEligibility
import com.welmeren.common.auth.AuthFlowSettings
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.ExternalPlayerManager
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.presentation.player.ExoPlayerActivity
import com.tnmarketing.craftsy.R
import types.ShowType
import app.binding.FragmentDetailsInfoBinding
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import base.ActivityComponent
import imageloading.ImageLoader
import javax.inject.Inject
import di.ComponentLookup
import di.ComponentProvider
import disposables.DisposableBag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.tiles.ClientUtils
import app.tiles.ResourceProvider
import viewmodel.ShowViewModel

/**
 * Implementing FlowCompletionListener lets the auth dialog opened from the badge handlers report
 * back to onComplete.
 */
class LiveProgramDetailsFragment : Fragment(), AuthDialog.FlowCompletionListener {

    /**
     * This field is not injected. onCreate builds it, and onComplete also reads its
     * sharedPrefDataSource.
     */
    lateinit var showViewModel: ShowViewModel
    @Inject lateinit var externalPlayerManager: ExternalPlayerManager
    @Inject lateinit var featureFlagDataSource: FeatureFlagDataSource
    @Inject lateinit var resourceProvider: ResourceProvider
    @Inject lateinit var accountDataSource: AccountDataSource
    /**
     * Holds the subscription from loadProgram. It is emptied at the start of each load and in
     * onDestroy.
     */
    private val disposables = DisposableBag()
    lateinit var binding: FragmentDetailsInfoBinding
    private var currentShow: ShowUiModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single activity component both builds the view model and injects the @Inject fields
        // below.
        val activityComponent = ComponentLookup.lookup(activity, ActivityComponent::class.java)
        showViewModel =
            ComponentProvider.getViewModel(ShowViewModel::class.java,
                activityComponent,
                this)
        // The lateinit @Inject fields have no value until this line runs, and reading one earlier
        // throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentDetailsInfoBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The favorite and notify-me handlers are identical. Each opens the auth dialog at the
        // LOGIN step with no TVOD plans, and a click before any show has loaded does nothing.
        binding.infoImage.favoriteBadge.setOnClickListener {
            currentShow?.let { show ->
                AuthDialogMobile.showWithSettings(
                    parentFragmentManager,
                    AuthFlowSettings(
                        contentId = show.id,
                        firstStep = AuthViewModel.AuthStep.LOGIN,
                        tvodPlans = listOf()
                    ),
                    this
                )
            }
        }
        binding.infoImage.notifyMeBadge.setOnClickListener {
            currentShow?.let { show ->
                AuthDialogMobile.showWithSettings(
                    parentFragmentManager,
                    AuthFlowSettings(
                        contentId = show.id,
                        firstStep = AuthViewModel.AuthStep.LOGIN,
                        tvodPlans = listOf()
                    ),
                    this
                )
            }
        }
        // Unlike the two handlers above, this one leaves firstStep to the AuthFlowSettings
        // default.
        binding.infoImage.subscriptionBadge.setOnClickListener {
            currentShow?.let { show ->
                AuthDialogMobile.showWithSettings(
                    parentFragmentManager,
                    AuthFlowSettings(
                        contentId = show.id,
                        tvodPlans = listOf()
                    ),
                    this
                )
            }
        }
        // Live-now skips the auth dialog and plays right away.
        binding.infoImage.liveNowBadge.setOnClickListener {
            play()
        }
    }

    private fun play() {
        // With no loaded show, play does nothing.
        currentShow?.let { show ->
            // Channels with a known type go to the external player when that feature is on
            if (show.channelType != null && featureFlagDataSource.isExternalPlayerEnabled()) {
                externalPlayerManager.play(
                    requireActivity(),
                    show.channelType,
                    show.channelId,
                    resourceProvider
                )
            } else {
                // Every show with a null channelType, and every show while the external-player
                // flag is off, plays in-app under the fixed label "Live TV".
                ExoPlayerActivity.start(
                    context,
                    PlaybackItem.fromShow(show, 0, ""),
                    "Live TV"
                )
            }
        }
    }

    private fun bindShow(show: ShowUiModel) {
        // Glide.with(this) ties both image requests to the fragment's lifecycle.
        Glide.with(this).load(show.coverUrl).into(binding.infoImage.cover)
        Glide.with(this).load(show.backgroundUrl).into(binding.infoImage.background)

        binding.titleText.text = show.title
        binding.collapsibleText.text = show.description
        // Each flag maps true to VISIBLE and false to GONE, so a hidden badge takes no layout
        // space.
        binding.contentBlockBanner.visibility = if (show.showContentBlockBanner) View.VISIBLE else View.GONE
        binding.infoImage.favoriteBadge.visibility = if (show.showFavoriteBadge) View.VISIBLE else View.GONE
        binding.infoImage.notifyMeBadge.visibility = if (show.showNotifyMeBadge) View.VISIBLE else View.GONE
        binding.infoImage.subscriptionBadge.visibility = if (show.showSubscriptionBadge) View.VISIBLE else View.GONE
        binding.infoImage.liveNowBadge.visibility = if (show.showLiveNowBadge) View.VISIBLE else View.GONE

        binding.airedTimeText.text = ClientUtils.formatAiredTime(show.airTime, resourceProvider)

        // The first tile of the first related card is shown as "next up"
        val cards = show.relatedCards
        // The three checks run in order, so the index and the cast below cannot fail. For example,
        // a first card whose first item holds some other data type falls through to the else
        // branch.
        if (cards.isNotEmpty() && cards[0].items.isNotEmpty() && cards[0].items[0].data is TileItemUiModel) {
            val currentTile = (cards[0].items[0].data as TileItemUiModel)
            binding.relatedNextUpGroup.visibility = View.VISIBLE
            binding.relatedHeadingText.text = resourceProvider.getString(R.string.next_up_title)
            // The heading uses the card's title, while the date and thumbnail come from the tile.
            binding.relatedTileTitle.text = cards[0].title
            binding.relatedDateText.text = ClientUtils.formatNextUpTime(currentTile.startTime, resourceProvider)
            ImageLoader.with(requireContext()).load(currentTile.thumbnailUrl).into(binding.relatedThumbnail)
        } else {
            // The group is hidden explicitly because an earlier show may have left it visible.
            binding.relatedNextUpGroup.visibility = View.GONE
        }
    }

    fun loadProgram(programId: String, channelId: String, tileType: ShowType) {
        // Emptying the bag before adding means it only ever holds the latest load's subscription.
        disposables.clear()
        binding.progressIndicator.visibility = View.VISIBLE
        val disposable = showViewModel.loadProgramDetails(
            programId,
            channelId,
            tileType,
            false
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { show ->
                    binding.progressIndicator.visibility = View.GONE
                    // Set before binding so the badge handlers and onComplete act on the show
                    // now on screen; until a load succeeds it stays null and those handlers do
                    // nothing.
                    currentShow = show
                    bindShow(show)
                },
                { error: Throwable ->
                    binding.progressIndicator.visibility = View.GONE
                    // On error the spinner is hidden and the stack trace printed. currentShow and
                    // the bound views keep the previous show, if any.
                    error.printStackTrace()
                }
            )
        disposables.add(disposable)
    }

    fun setLoadingVisible(visible: Boolean) {
        // This toggles headerContainer, not the progress spinner that loadProgram controls.
        binding.headerContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Playback starts only when needsPlanSelection finds that the current show's entitlements and
     * type need no plan.
     */
    override fun onComplete(authenticated: Boolean, entitlements: List<String>?) {
        // The authenticated and entitlements arguments are not read. The decision uses the current
        // show's subscriptions and showType together with the account, feature-flag and
        // shared-preference sources.
        currentShow?.let {
            if (!AuthEligibility.needsPlanSelection(
                    it.subscriptions,
                    it.showType,
                    accountDataSource,
                    featureFlagDataSource,
                    showViewModel.sharedPrefDataSource
                )
            ) {
                // Playback goes through play, so the same external-or-in-app routing as the
                // live-now badge applies.
                play()
            }
        }
    }
}
