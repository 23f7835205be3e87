/*
 * Shows a live TV or radio guide for one channel: the programme airing now, the programmes still
 * to come, a horizontal channel switcher, a date picker and an optional inline player. newInstance
 * puts the arguments in a bundle and onCreate reads them. onViewCreated sets up the view model's
 * LiveData observers, and onResume then requests now-playing data and the guide for the selected
 * date. The sections observer binds the current programme through bindCurrentProgram, and the
 * epgGroups observer rebinds it to whichever item is airing and lists the later ones.
 * selectedChannelId, selectedDateIndex and inlinePlayerVisible are shared by the observers, the
 * click handlers and the inline player callbacks, which move the player between its slot,
 * fullscreen and closed.
 */
package epg

import adapters.CardAdapter
import adapters.ChannelAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.window.layout.WindowMetricsCalculator
import cards.CardGroup
import ui.ArticleCard
import ui.HeaderItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.api.models.ExternalProductUiModel
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.common.service.NewRadioService
import com.welmeren.presentation.live.LiveProgramDetailsFragment
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.player.ExoPlayerActivity
import com.welmeren.presentation.player.ExoPlayerFragment
import com.welmeren.presentation.player.InlinePlayerListener
import com.welmeren.presentation.sections.DaggerSectionsComponent
import com.welmeren.presentation.sections.SelectionDialog
import com.welmeren.presentation.webview.WebViewActivity
import com.tnmarketing.craftsy.R
import app.binding.FragmentEpgLiveBinding
import dates.DateSelection
import app.home.cards.SpacingItemDecoration
import base.ActivityComponent
import di.ComponentLookup
import di.ComponentProvider
import history.ArticleHistory
import playback.ExoPlayerManager
import app.tiles.ResourceProvider
import app.tiles.AuthConfig
import app.tiles.ClientUtils
import utils.UiUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import org.joda.time.DateTime
import types.ShowType

/**
 * Implements InlinePlayerListener so the embedded player can report fullscreen changes, a channel
 * change and closing back to this guide.
 */
class EpgLiveFragment : Fragment(), InlinePlayerListener {
    /**
     * Full guide endpoint from the arguments; loadEpg strips the base EPG URL from it to get the
     * path prefix, and loadSelectedChannel passes it to loadNowPlaying.
     */
    private lateinit var epgUrl: String
    private lateinit var binding: FragmentEpgLiveBinding
    private lateinit var viewModel: EpgViewModel

    /**
     * Id of the channel whose programmes are shown; null means the first section or group is used.
     * The sections and group lookups and the channel click handler all read it.
     */
    private var selectedChannelId: String? = null
    /**
     * Index into DateSelection.values() for the chosen day; 0 until the date picker changes it,
     * and kept across onResume reloads.
     */
    private var selectedDateIndex = 0

    /**
     * Channel switcher position saved at the last channel click, so it can be restored after
     * setupChannelList replaces the list.
     */
    private var scrollPosition = 0
    private var isRadio = false
    /**
     * True while the inline player fragment is shown; on phones it hides the title area and
     * progress bar in updateTitleVisibility and updateProgress.
     */
    private var inlinePlayerVisible =  false

    @Inject
    lateinit var exoPlayerManager: ExoPlayerManager

    @Inject
    lateinit var resourceProvider: ResourceProvider

    /**
     * Tapping a tile in the list of upcoming programmes opens that programme's details pane.
     */
    private val tileAdapter = TileAdapter { showProgramDetails(it) }
    /**
     * Used once: the first sections update starts inline playback and then clears it, and the
     * channel list observer also clears it.
     */
    private var autoPlayInlinePlayer = false

    private val channelAdapter: ChannelAdapter = ChannelAdapter(object : CardAdapter.ContentClickActions {
        override fun onChannelClick(title: String?, imageUrl: String?, card: HeaderItem, epgList: List<HeaderItem>?, scrollPosition: Int) {
            // A second tap on the channel already shown does nothing, so the guide is not
            // reloaded.
            if (selectedChannelId == card.id) {
                return
            }

            // The switcher container stays invisible until the showError observer sets it visible
            // again after the reload.
            binding.channelSwitcherContainer?.visibility = View.INVISIBLE
            selectedChannelId = card.id
            this@EpgLiveFragment.scrollPosition = scrollPosition
            binding.channelSwitcher.scrollToPosition(scrollPosition)

            // Hides the buy button until the externalProduct observer decides again for the new
            // channel.
            binding.buyProductButton.visibility = View.GONE
            loadSelectedChannel()
        }
    })

    /**
     * Zero radii leave logos square; on tablets onViewCreated swaps in a themed transformation
     * before any image is loaded.
     */
    private var cornerTransform: BitmapTransformation = GranularRoundedCorners(0f, 0f, 0f, 0f)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach so that exoPlayerManager and resourceProvider are set before
        // onCreate and any view code use them.
        DaggerSectionsComponent.builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted so the parent relayout and redraw happen after the new configuration has been
        // applied to the views.
        binding.inlinePlayerContainer.post {
            binding.inlinePlayerContainer.parent.requestLayout()
            binding.inlinePlayerContainer.invalidate()
        }

        // A landscape request comes only from onFullscreenChanged on phones, so the player then
        // fills the whole layout.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            binding.inlinePlayerContainer.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        } else {
            // A height of 0 with ratio "H,16:9" makes the height follow the width; for example, a
            // width of 1080 px gives 1080 × 9 / 16 = 607.5 px.
            val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
            params.dimensionRatio = "H,16:9"
            // Puts the player directly below the channel switcher again after it has filled the
            // screen.
            params.topToBottom = binding.channelSwitcher.id
            binding.inlinePlayerContainer.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match the ones newInstance writes; a missing channel id stays null and missing
        // flags read as false.
        if (arguments != null) {
            epgUrl =
                requireArguments().getString("EPG_NOW_URL_PATH", "")
            selectedChannelId = requireArguments().getString("SELECTED_CHANNEL_ID", null)
            isRadio = requireArguments().getBoolean("IS_RADIO")
            autoPlayInlinePlayer = requireArguments().getBoolean("AUTO_PLAY_INLINE_PLAYER")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a field because the observers, the click handlers and the nested
        // layout listener all reach views through it.
        binding = FragmentEpgLiveBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, which restarts loading through loadSelectedChannel.
        viewModel.pauseUpdates()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated has created viewModel, so each return to the screen reloads
        // now-playing data and the guide for the selected date.
        loadSelectedChannel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only tablet layouts round the channel logo; the transform depends on the current theme
        // and display density.
        if (resources.getBoolean(R.bool.is_tablet)) {
            context?.let {
                cornerTransform =
                    AuthConfig.createImageTransformation(it.theme, it.resources.displayMetrics)
            }
        }

        viewModel = ComponentProvider.getViewModel(
            EpgViewModel::class.java,
            ComponentLookup.lookup(activity, ActivityComponent::class.java),
            this
        )

        // Passed to the view model so it can tell whether analytics were already logged for this
        // screen.
        val alreadyLogged: Boolean = this.arguments
            ?.getBoolean("ANALYTICS_LOGGED", false)
            ?: false

        viewModel.setAnalyticsLogged(alreadyLogged)
        binding.appBar?.visibility = View.VISIBLE

        viewModel.sections.observe(viewLifecycleOwner) { sections: List<SectionUiModel> ->
            var selectedIndex: Int = 0
            if (selectedChannelId != null) {
                selectedIndex = sections.indexOfFirst { it.id ==  selectedChannelId }
            }

            if (selectedIndex == -1) {
                selectedIndex = 0
            }

            if (sections.isNotEmpty()) {
                if (sections[selectedIndex].tiles.isNotEmpty()) {
                    // The first tile of the chosen section is treated as the programme airing now.
                    val currentProgram = sections[selectedIndex].tiles[0]
                    bindCurrentProgram(currentProgram, sections[selectedIndex].title)

                    val readArticleIds: Set<String> = this.activity
                        ?.applicationContext
                        ?.let { ArticleHistory.getInstance(it).readArticleIds }
                        ?: emptySet()
                    // Labels are marked using the set of article ids already read; without an
                    // activity the set is empty.
                    UiUtils.bindLabels(sections[selectedIndex].labels, binding.labelsContainer, readArticleIds)

                    // Asks the view model to load the chosen section's content; it reads the same
                    // sections list that triggered this update.
                    selectSection()

                    // Autoplay happens only when the inline player is enabled and the one-shot
                    // flag from the arguments is still set.
                    if (resourceProvider.getBoolean(R.bool.enable_inline_player) && autoPlayInlinePlayer) {
                        playInline(PlaybackItem.fromTile(currentProgram))
                        autoPlayInlinePlayer = false
                    } else {
                        if (inlinePlayerVisible) {
                            val playbackItem: PlaybackItem? = exoPlayerManager.currentItem
                            // If the player is already open on a different programme, for example
                            // after a channel change, playback switches to the new programme from
                            // position 0.
                            if (playbackItem?.id != currentProgram.id) {
                                exoPlayerManager.playFromPosition(PlaybackItem.fromTile(currentProgram), 0L)
                            }
                        }
                    }
                }
            }
        }

        // Group updates from loadEpg refresh the upcoming list and may rebind the current
        // programme to the item airing now.
        viewModel.epgGroups.observe(viewLifecycleOwner) { groups: List<CardGroup> ->
            updateTiles(groups)
        }

        viewModel.showError.observe(viewLifecycleOwner) { showError: Boolean ->
            if (showError) {
                // The error state hides both the switcher and the content and shows the
                // not-available layout; the false branch reverses all three.
                binding.channelSwitcherContainer?.visibility = View.GONE
                binding.contentRoot?.visibility = View.GONE
                binding.contentNotAvailableLayout.containerLayout.visibility = View.VISIBLE
            } else {
                binding.channelSwitcherContainer?.visibility = View.VISIBLE
                binding.contentRoot?.visibility = View.VISIBLE
                binding.contentNotAvailableLayout.containerLayout.visibility = View.GONE
            }
        }

        binding.epgLiveProgramRecycler.adapter = tileAdapter
        binding.epgLiveProgramRecycler.addItemDecoration(
            SpacingItemDecoration(resources.getDimension(R.dimen.spacing_large).toInt())
        )

        // The switcher's observer and adapter are set only when the config enables a channel list.
        if (viewModel.config.isChannelListEnabled) {
            viewModel.channels.observe(viewLifecycleOwner) { channels: List<HeaderItem> ->
                if (resourceProvider.getBoolean(R.bool.enable_inline_player)) {
                    // On each channel list update, a one-shot layout listener is added that clicks
                    // the selected channel's row after the next layout.
                    binding.channelSwitcher.addOnLayoutChangeListener(ScrollToChannelListener(this, channels))
                    autoPlayInlinePlayer = false
                }
                setupChannelList(channels)
            }
            binding.channelSwitcher.adapter = channelAdapter
        }

        viewModel.externalProduct.observe(viewLifecycleOwner) { product: ExternalProductUiModel? ->
            if (product != null && product.showBuyProductButton) {
                // The buy button fades in
                val transition: Transition = Fade()
                // The fade lasts 200 ms and targets only the buy button, so the rest of the root's
                // layout changes are not animated.
                transition.duration = 200L
                transition.addTarget(binding.buyProductButton)
                TransitionManager.beginDelayedTransition(binding.root, transition)
                binding.buyProductButton.visibility = View.VISIBLE
                binding.buyProductButton.text =
                    resourceProvider.getFormattedString(R.string.buy_product_button, product.price)
                binding.buyProductButton.setOnClickListener {
                    // Opens the product URL in whatever app handles ACTION_VIEW for it.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(product.url)))
                }
            } else {
                binding.buyProductButton.visibility = View.GONE
            }
        }

        // The donate button stays hidden unless a donate URL is configured.
        if (!TextUtils.isEmpty(resourceProvider.getString(R.string.donate_url))) {
            binding.donateButton.visibility = View.VISIBLE
            binding.donateButton.text = resourceProvider.getText(R.string.donate_button)
            binding.donateButton.setOnClickListener { v -> onDonateClick(v) }
        }
    }

    /**
     * Binds every view that belongs to the current programme; the sections observer, updateTiles
     * and onPlayerClosed all call it.
     */
    private fun bindCurrentProgram(
        currentProgram: TileItemUiModel,
        channelTitle: String?
    ) {
        binding.btnPlay.visibility = View.VISIBLE
        // The listener captures this programme, so each rebind replaces it with the newest one.
        binding.btnPlay.setOnClickListener { v -> onPlayClick(v, currentProgram) }

        loadImages(currentProgram)
        bindProgramDetails(currentProgram, channelTitle)
        // Progress and title visibility depend on inlinePlayerVisible, so rebinding after the
        // player closes brings them back.
        updateProgress(currentProgram)
        updateTitleVisibility()
        updateGuidance(currentProgram)
        // updateTabletMargins runs last, after the other views for this programme have been bound.
        updateTabletMargins()
    }

    /** Shows the programme's details pane over the guide; back returns to the guide. */
    private fun showProgramDetails(card: ArticleCard) {
        val pane = LiveProgramDetailsFragment()
        parentFragmentManager.beginTransaction().add(R.id.fragment_container, pane).addToBackStack(null).commit()
        // Runs the add at once so the pane is attached before loadProgram is called on it.
        parentFragmentManager.executePendingTransactions()
        // Tile data is expected to be a TileItemUiModel; missing ids become empty strings, and a
        // missing show type defaults to PROGRAMME.
        pane.loadProgram(card.id.orEmpty(), (card.data as TileItemUiModel).channelId.orEmpty(), card.showType ?: ShowType.PROGRAMME)
    }

    private fun onPlayClick(v: View, currentProgram: TileItemUiModel) {
        // Radio plays through the radio service; video plays inline when enabled and otherwise in
        // a separate player activity.
        if (isRadio) {
            NewRadioService.play(requireContext(), currentProgram)
        } else if (resourceProvider.getBoolean(R.bool.enable_inline_player)) {
            playInline(PlaybackItem.fromTile(currentProgram))
        } else {
            ExoPlayerActivity.start(context, PlaybackItem.fromTile(currentProgram), "EpgLiveScreen")
        }
    }

    private fun updateTiles(groups: List<CardGroup>) {
        var selectedIndex = 0
        if (selectedChannelId != null) {
            // If a selected id has no matching group, the index is -1 and the else branch clears
            // the list.
            selectedIndex = groups.indexOfFirst { selectedChannelId == it.id }
        }

        if (groups.isNotEmpty() && selectedIndex > -1) {
            // Finds the item airing right now: it started before the current time and ends after
            // it. Items missing either time never match.
            val currentProgramIndex = groups[selectedIndex].items.indexOfFirst { item ->
                item.data.let {
                    val model = it as TileItemUiModel
                    model.startTime != null && model.startTime?.isBeforeNow == true &&
                            model.endTime != null && model.endTime?.isAfterNow == true
                }
            }

            // If nothing is airing, the current programme bound from the sections update stays as
            // it is.
            if (currentProgramIndex > -1) {
                val currentProgram =
                    groups[selectedIndex].items[currentProgramIndex].data as TileItemUiModel

                bindCurrentProgram(currentProgram, groups[selectedIndex].title)
            }

            // The list shows only items that start later than now, so the programme airing now and
            // past ones are left out.
            tileAdapter.submitList(
                groups[selectedIndex].items
                    .filter {
                        val item = it.data as TileItemUiModel
                        item.startTime != null && item.startTime!!.isAfterNow
                    }
            )
        } else {
            tileAdapter.submitList(emptyList())
        }
    }

    private fun loadImages(currentProgram: TileItemUiModel) {
        // The logo uses cornerTransform, which is square unless onViewCreated set the tablet
        // transformation.
        Glide.with(binding.channelLogo)
            .load(currentProgram.imageUrl)
            .apply(RequestOptions()
                .transform(cornerTransform))
            .into(binding.channelLogo)

        // The landscape background view is nullable in the binding, so it is loaded only in
        // layouts that contain it.
        binding.landscapeBackgroundImage?.let {
            Glide.with(it)
                .load(currentProgram.imageUrl)
                .into(it)
        }
    }

    private fun updateTitleVisibility() {
        // On phones the inline player takes the title area's place, while tablets keep showing it.
        if (inlinePlayerVisible && !resources.getBoolean(R.bool.is_tablet)) {
            binding.landscapeScrollContainer.visibility = View.GONE
        } else {
            binding.landscapeScrollContainer.visibility = View.VISIBLE
        }
    }

    private fun updateProgress(currentProgram: TileItemUiModel) {
        if (inlinePlayerVisible && !resources.getBoolean(R.bool.is_tablet)) {
            binding.resumeProgressBar.visibility = View.GONE
        } else {
            binding.resumeProgressBar.visibility = View.VISIBLE
            // For example, a programme from 10:00 to 11:00 viewed at 10:15 gives 25.
            binding.resumeProgressBar.progress =
                calculateProgress(currentProgram.startTime, currentProgram.endTime)
        }
    }

    private fun updateGuidance(currentProgram: TileItemUiModel) {
        // Null and blank guidance both hide the button.
        if (currentProgram.guidance.isNullOrBlank()) {
            binding.showGuidance.visibility = View.GONE
        } else {
            binding.showGuidance.visibility = View.VISIBLE
            binding.showGuidance.text = resourceProvider.getText(R.string.guidance_title)
            binding.showGuidance.setOnClickListener { v ->
                onGuidanceClick(v, currentProgram)
            }
        }
    }

    private fun onGuidanceClick(v: View, currentProgram: TileItemUiModel) {
        // The listener is set only when guidance is not blank, so the non-null assertion matches
        // that condition.
        showGuidance(currentProgram.guidance!!)
    }

    private fun showGuidance(guidance: String) {
        GuidanceDialog.show(childFragmentManager, resourceProvider.getText(R.string.guidance_title), guidance)
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        // Phones go fullscreen by rotating the activity, while tablets move the player view into
        // the root layout.
        val isMobile = !resources.getBoolean(R.bool.is_tablet)

        if (fullscreen) {
            if (isMobile)
                // The rotation triggers onConfigurationChanged, which makes the player container
                // fill the layout.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else {
                // The view is detached from its parent first, because a view can only have one
                // parent at a time.
                binding.inlinePlayerParent!!.removeView(binding.inlinePlayerContainer)
                binding.root.addView(
                    binding.inlinePlayerContainer,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } else {

            if (isMobile)
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else {
                // Moves the player back into its container unless it is already there
                if (binding.inlinePlayerParent!!.findViewById<View>(R.id.inline_player_container) == null) {
                    // Back in its slot, 0×0 params with all four edges tied to the channel logo
                    // make the player cover exactly the logo's area.
                    binding.root.removeView(binding.inlinePlayerContainer)
                    val params: ConstraintLayout.LayoutParams =
                        ConstraintLayout.LayoutParams(0, 0)
                    params.topToTop = binding.channelLogo.id
                    params.bottomToBottom = binding.channelLogo.id
                    params.startToStart = binding.channelLogo.id
                    params.endToEnd = binding.channelLogo.id

                    binding.inlinePlayerParent!!.addView(
                        binding.inlinePlayerContainer,
                        params
                    )
                }
            }
        }

        // Runs for both phones and tablets after the player has been moved, so the bars change
        // along with the layout.
        setFullscreenUi(fullscreen)
    }

    private fun setFullscreenUi(
        fullScreen: Boolean
    ) {
        // Only the main activity has the action bar and bottom bar that this method toggles; other
        // hosts are left unchanged.
        if (activity is MainActivity) {
            var windowInsetsController: WindowInsetsControllerCompat? = null
            // The insets controller is fetched only when there is a support action bar, so with
            // none the system bars are not touched.
            if ((activity as MainActivity).supportActionBar != null) {
                windowInsetsController =
                    WindowCompat.getInsetsController(
                        requireActivity().window,
                        requireActivity().window.decorView
                    )
            }

            if (fullScreen) {
                (activity as MainActivity).supportActionBar?.hide()
                windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
                // In fullscreen, swiping from the edge shows the system bars for a short time
                // without leaving fullscreen.
                windowInsetsController?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                (activity as MainActivity).supportActionBar
                    ?.show()
                windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
            }

            (activity as MainActivity).setBottomBarVisible(!fullScreen)
        }
    }

    private fun bindProgramDetails(
        currentProgram: TileItemUiModel,
        title: String?
    ) {
        binding.epgLiveTitleTv.text = currentProgram.title
        // Layouts contain either of the two collapsible text views, which is why both are nullable
        // and both are set.
        binding.collapsibleText?.setText(currentProgram.description)
        binding.customCollapsibleText?.text = currentProgram.description
        binding.showDuration.text = UiUtils.formatDuration(
            currentProgram.startTime, currentProgram.endTime
        )
        binding.channelTitle.text = title
    }

    private fun appendRadioParam(url: String): String {
        if (isRadio) {
            // Adds "?radio=1"; for example, "…/epg/now" becomes "…/epg/now?radio=1". The input is
            // expected to have no query string yet.
            return "$url?radio=1"
        } else {
            return url
        }
    }

    private fun loadEpg(selectedDay: String, selectedDateIndex: Int) {

        // This produces the yyyy-MM-dd part of the EPG path for the chosen day, in Latin digits
        // whatever the device's locale.
        val startFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Maps the day label back to its DateSelection, which turns the index into a date.
        val dateSelection = DateSelection.fromTitle(context, selectedDay)

        val path: String = startFormat.format(dateSelection.getDate(selectedDateIndex))

        // Removes the base EPG URL so only the path after it remains for splitting.
        var searchPattern: String = epgUrl.replace(
            resourceProvider.getRawString(R.string.base_epg_url),
            "",
            ignoreCase = false
        )
        val components: Array<String> = searchPattern
            .split("/".toRegex())
            .toTypedArray()

        // Uses the first path segment as the prefix; for example, "epg/now" splits into ["epg",
        // "now"], giving "epg/". A path with no "/" falls back to "epg/".
        val prefix: String = if (components.size > 1) components[0] + "/" else "epg/"
        // The day string is joined with the view model's date suffix to form the last path
        // segment.
        val token: String = path + viewModel.epgDateSuffix

        var url: String
        try {
            // The token is URL-encoded here and then appended with appendEncodedPath so Uri does
            // not encode it a second time.
            val encodedToken: String = URLEncoder.encode(token, "utf-8")
            url = Uri.parse(prefix)
                .buildUpon()
                .appendEncodedPath(encodedToken)
                .build()
                .toString()
            // The base URL is added back in front, and the radio flag is added for radio guides.
            url = appendRadioParam(resourceProvider.getRawString(R.string.base_epg_url) + url)
            viewModel.loadEpgForDate(url)
        } catch (exception: UnsupportedEncodingException) {
            // With UTF-8 this exception is not expected; if it happens, only the stack trace is
            // printed and no guide is loaded.
            exception.printStackTrace()
        }
    }

    private fun calculateProgress(
        startTime: DateTime?,
        endTime: DateTime?
    ): Int {
        // Starts at -1 and stays -1 when either time is missing or the programme is not airing
        // now.
        var progress = -1.0
        val now = System.currentTimeMillis()
        if (startTime != null && endTime != null && startTime.isBefore(now) && endTime.isAfter(
                now
            )
        ) {
            // Elapsed time over total length, times 100. The multiplication by 1.0 makes it
            // floating-point division, which toInt then truncates.
            progress = (1.0 * (now - startTime.millis) / (endTime.millis - startTime.millis)) * 100
        }

        return progress.toInt()
    }

    private fun setupDateSpinner(selectedDay: Int) {
        val label: MutableList<String> = mutableListOf()

        // Builds one label per DateSelection value in declaration order, so a label's index is
        // also the selectedDateIndex value.
        for (selection in DateSelection.values()) {
            label.add(selection.getTitle(context))
        }

        // Loads the guide for the selected day every time the spinner is set up, which includes
        // each onResume.
        loadEpg(label[selectedDay], selectedDay)
        binding.datePickerButton.visibility = View.VISIBLE

        val options: ArrayList<String> = ArrayList(label)
        binding.datePickerButton.text = options[selectedDay]
        binding.datePickerButton.setOnClickListener { showDatePicker(
            options, label
        ) }
    }

    private fun showDatePicker(options: ArrayList<String>, labels: List<String>) {
        // The dialog opens with the current selectedDateIndex highlighted and passes the chosen
        // index to onDateSelected.
        val dialog: Dialog = SelectionDialog(requireContext(), options, selectedDateIndex) { index, selectionDialog ->
            onDateSelected(options, labels, index, selectionDialog)
        }
        dialog.create()

        // The dialog is shown over a blurred screenshot of the current screen
        val screenshot = ClientUtils.takeScreenshot(activity, activity?.window?.decorView)
        val background = ClientUtils.blur(screenshot, context)
        dialog.window!!.setBackgroundDrawable(BitmapDrawable(resources, background))
        dialog.show()
    }

    private fun onDateSelected(options: ArrayList<String>, labels: List<String>, index: Int, dialog: Dialog) {
        dialog.dismiss()
        // Stored before loading, so later onResume reloads stay on this day.
        selectedDateIndex = index
        binding.datePickerButton.text = options[index]
        loadEpg(labels[index], index)
    }

    private fun updateTabletMargins() {
        if (resources.getBoolean(R.bool.is_tablet)) {
            // Posted so the margins are set after layout, once the switcher and scroll view
            // visibilities have been settled.
            binding.epgScrollview.post {
                val logoParams: ConstraintLayout.LayoutParams = binding.channelLogo.layoutParams as ConstraintLayout.LayoutParams
                val epgTitleParams: ConstraintLayout.LayoutParams = binding.epgLiveTitleTv.layoutParams as ConstraintLayout.LayoutParams

                // The larger top spacing is used when either the switcher or the scroll view is
                // showing; otherwise the content start spacing is used.
                if (binding.channelSwitcher.visibility == View.VISIBLE || binding.epgScrollview.visibility == View.VISIBLE) {
                    logoParams.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_large)
                    epgTitleParams.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_large)
                } else {
                    logoParams.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_content_start)
                    epgTitleParams.topMargin = resources.getDimensionPixelSize(R.dimen.spacing_content_start)
                }
            }
        }
    }

    private fun selectSection() {
        // An empty or unset sections list leaves the index at 0, and the size check then skips
        // loading.
        val sections = viewModel.sections.value ?: emptyList()

        var selectedIndex = 0
        if (selectedChannelId != null) {
            selectedIndex = sections.indexOfFirst { selectedChannelId == it.id }
        }

        if (selectedIndex > -1 && sections.size > selectedIndex) {
            val sectionId = sections[selectedIndex].id
            // A section with no id loads the default section instead.
            if (!sectionId.isNullOrEmpty()) {
                viewModel.loadSection(sections[selectedIndex].type, sectionId)
            } else {
                viewModel.loadDefaultSection()
            }
        }
    }

    private fun setupChannelList(channels: List<HeaderItem>) {
        channelAdapter.submitList(channels)

        // Posted so the switcher has been measured with the new items before its width is compared
        // with the window.
        binding.channelSwitcher.post {
            val width: Int = WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(requireActivity())
                .bounds
                .width()
            // A list narrower than the window wraps its content; a wider one spans the parent and
            // scrolls.
            if (binding.channelSwitcher.measuredWidth < width) {
                binding.channelSwitcher.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            } else {
                binding.channelSwitcher.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }

            // New LayoutParams drop the old constraints, so the set re-attaches top, start and end
            // to the parent. With both sides attached, a wrapped list is centred horizontally.
            val constraintSet: ConstraintSet = ConstraintSet()
            val layout: ConstraintLayout = binding.channelSwitcher
                .parent as ConstraintLayout

            constraintSet.clone(layout)

            constraintSet.connect(binding.channelSwitcher.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(
                binding.channelSwitcher.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                binding.channelSwitcher.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.applyTo(layout)

            binding.channelSwitcher.visibility = View.VISIBLE

            // Restores the position saved at the last channel click after the layout change.
            binding.channelSwitcher.scrollToPosition(scrollPosition)

            updateTabletMargins()
        }
    }

    private fun loadSelectedChannel() {
        // The radio flag is added to the now-playing request in the same way as to the guide URL.
        viewModel.loadNowPlaying(appendRadioParam(epgUrl), true)
        // Reloads the guide for the current day too, so both requests follow a channel switch or
        // resume.
        setupDateSpinner(selectedDateIndex)
    }

    private fun onDonateClick(v: View) {
        WebViewActivity.start(
            requireContext(),
            resourceProvider.getString(R.string.donate_url),
            "",
            false
        )
    }

    override fun onChannelSelected(selectedSection: String?) {
        // Ignores empty ids and the channel already shown; ids not in the adapter do nothing.
        if (!TextUtils.isEmpty(selectedSection) && selectedSection != selectedChannelId) {
            val itemIndex: Int = channelAdapter.items
                .indexOfFirst { it.id == selectedSection }

            if (itemIndex != -1) {
                // Posted so scrolling starts after any pending layout of the root.
                binding.root.post {
                    scrollToChannelIndex(itemIndex)
                }
            }
        }
    }

    private fun scrollToChannelIndex(itemIndex: Int) {
        binding.channelSwitcher.smoothScrollToPosition(itemIndex)

        // The click is posted so the row at the target index has a view holder; if it still has
        // none, no click happens.
        binding.channelSwitcher.post {
            val viewHolder = binding.channelSwitcher.findViewHolderForAdapterPosition(
                itemIndex
            )
            if (viewHolder != null) {
                // Clicking the row goes through the same path as a user tap, switching the channel
                // and reloading the guide.
                viewHolder.itemView.performClick()
            }
        }
    }

    override fun onPlayerClosed() {
        // Removes the player fragment if one is attached; if none is, only the views and flag
        // below change.
        childFragmentManager.findFragmentById(R.id.inline_player_container)
            ?.let { childFragmentManager.beginTransaction().remove(it).commit() }

        binding.inlinePlayerContainer.visibility = View.GONE
        // Must be cleared before the rebind below so the title area and progress bar become
        // visible again.
        inlinePlayerVisible = false

        val sectionUiModels = viewModel.sections.value

        if (sectionUiModels != null) {
            // Uses the same section choice as the sections observer: the selected channel, or the
            // first section when not found.
            var selectedIndex: Int = 0
            if (selectedChannelId != null) {
                selectedIndex = sectionUiModels.indexOfFirst { it.id == selectedChannelId }
            }

            if (selectedIndex == -1) {
                selectedIndex = 0
            }

            if (sectionUiModels.isNotEmpty()) {
                if (sectionUiModels[selectedIndex].tiles.isNotEmpty()) {
                    val currentProgram = sectionUiModels[selectedIndex].tiles[0]
                    bindCurrentProgram(currentProgram, sectionUiModels[selectedIndex].title)
                }
            }
        }
    }

    private fun playInline(playbackItem: PlaybackItem) {
        binding.inlinePlayerContainer.visibility = View.VISIBLE

        // Replace keeps a single player fragment in the container even when playback is started
        // again.
        childFragmentManager.beginTransaction()
            .replace(R.id.inline_player_container, ExoPlayerFragment.newInstance(playbackItem, "EpgLiveScreen", true))
            .commit()

        inlinePlayerVisible = true

        // On phones the player takes the title area's place; bindCurrentProgram applies the same
        // rule through inlinePlayerVisible.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            binding.landscapeScrollContainer.visibility = View.GONE
            binding.resumeProgressBar.visibility = View.GONE
        }
    }

    /**
     * Clicks the selected channel once the channel list has been laid out, then removes itself.
     */
    private class ScrollToChannelListener(private val fragment: EpgLiveFragment, private val list: List<HeaderItem>) :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Looks up the selected channel in the list it was created with; with no selection the
            // first row is clicked.
            var selectedIndex: Int = 0
            if (fragment.selectedChannelId != null) {
                selectedIndex = list.indexOfFirst { it.id == fragment.selectedChannelId }
            }

            val viewHolder =
                fragment.binding.channelSwitcher.findViewHolderForAdapterPosition(selectedIndex)
            // The click fires only when the row is bound as a channel view holder at this layout
            // pass.
            if (viewHolder is ChannelAdapter.ViewHolder) {
                viewHolder.clickableView.callOnClick()
            }

            // Removed after the first layout change, so the click happens once per channel list
            // update.
            fragment.binding.channelSwitcher.removeOnLayoutChangeListener(this)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            endPoint: String,
            selectedChannelId: String?,
            isRadio: Boolean,
            alreadyLogged: Boolean,
            autoPlay: Boolean
        ): EpgLiveFragment {
            // Each key here matches a read in onCreate or, for ANALYTICS_LOGGED, in onViewCreated.
            val bundle = Bundle()
            val fragment = EpgLiveFragment()
            bundle.putString("EPG_NOW_URL_PATH", endPoint)
            bundle.putString("SELECTED_CHANNEL_ID", selectedChannelId)
            bundle.putBoolean("IS_RADIO", isRadio)
            bundle.putBoolean("ANALYTICS_LOGGED", alreadyLogged)
            bundle.putBoolean("AUTO_PLAY_INLINE_PLAYER", autoPlay)
            fragment.arguments = bundle
            return fragment
        }
    }
}
