/*
 * Base for show detail screens that gives subclasses shared helpers: binding section items into a
 * RecyclerView, gating the watchlist action behind an auth dialog, showing an added-to-list
 * snackbar, opening a PDF link in a Custom Tab and animating a collapsible description. The
 * injected repositories and data sources are used together only when bindItemsToRecycler first
 * builds a CardClickHandler, which drives the one SectionItemBinder kept in adapter. Subclasses
 * supply detailViewModel and addToWatchlist, and onWatchlistClick calls addToWatchlist either
 * directly or after a successful auth result. setupCollapsibleDescription finds R.id.shadow and
 * R.id.shadowed_text_layout by id, so the content view holding them must already be set.
 */
package app.home.cards

import analytics.AnalyticsManager
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.presentation.player.ExternalPlayerManager
import com.tnmarketing.craftsy.R
import data.repository.AuthRepository
import data.repository.SearchConfig
import data.repository.SeriesRepository
import data.repository.ShowRepository
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import app.tiles.ResourceProvider
import app.viewmodel.DetailViewModel
import util.CollectionUtils
import epg.GuidanceDialog
import disposables.DisposableBag
import sections.SectionItemBinder
import base.BaseActivity
import ui.HeaderItem
import javax.inject.Inject

abstract class BaseShowDetailActivity : BaseActivity() {
    /**
     * These injected dependencies are all forwarded to CardClickHandler in bindItemsToRecycler, so
     * injection must have run before the first bind.
     */
    @Inject
    lateinit var showRepository: ShowRepository

    @Inject
    lateinit var seriesRepository: SeriesRepository

    @Inject
    lateinit var featureFlagDataSource: FeatureFlagDataSource

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var accountDataSource: AccountDataSource

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var externalPlayerManager: ExternalPlayerManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var youboraRepository: SearchConfig

    /**
     * Created on the first bindItemsToRecycler call and reused afterwards; it stays null until
     * then.
     */
    private var adapter: SectionItemBinder? = null

    /**
     * Supplies the shared preferences data source passed to the card click handler.
     */
    abstract val detailViewModel: DetailViewModel

    /**
     * Implementation of something that will add these shows to watchlist.
     */
    abstract fun addToWatchlist(v: View)

    fun onWatchlistClick(
        requiresEntitlement: Boolean,
        v: View
    ) {
        if (requiresEntitlement) {
            // The dialog is asked for the "free" entitlement. addToWatchlist runs only when the
            // callback reports success, so a cancelled or failed sign-in adds nothing.
            AuthDialogMobile.showWithEntitlements(supportFragmentManager, CollectionUtils.collectionOf("free"), null) { success, _ ->
                if (success!!) {
                    addToWatchlist(v)
                }
            }
        } else {
            addToWatchlist(v)
        }
    }

    fun createGradientDrawable(): GradientDrawable {
        val gd = GradientDrawable()
        // With GradientDrawable's default top-to-bottom orientation, this fades from transparent
        // to the window background, which shades the bottom of the collapsed text.
        gd.colors =
            intArrayOf(
                Color.TRANSPARENT,
                ContextCompat.getColor(this, R.color.windowBackground)
            )
        gd.gradientType = GradientDrawable.LINEAR_GRADIENT
        gd.shape = GradientDrawable.RECTANGLE
        // Sets the intrinsic size: MATCH_PARENT is -1, so no intrinsic width, and 150 px intrinsic
        // height.
        gd.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 150)
        return gd
    }

    fun measureHeight(layout: View): Int {
        // AT_MOST the current width with UNSPECIFIED height gives the height the content needs
        // when wrapped to that width, so layout.width must already be set by a layout pass.
        val clientWidth = View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.AT_MOST)
        layout.measure(clientWidth, View.MeasureSpec.UNSPECIFIED)
        return layout.measuredHeight
    }

    fun bindItemsToRecycler(
        items: List<*>,
        recycler: RecyclerView,
        analyticsOrigin: String,
        compositeDisposable: DisposableBag,
        useGrid: Boolean
    ) {
        // Only the first call builds the handler and decoration. Later calls keep the
        // analyticsOrigin and compositeDisposable from that first call and only swap items.
        if (adapter == null) {
            val handler =
                CardClickHandler(
                    this,
                    showRepository,
                    seriesRepository,
                    accountDataSource,
                    resourceProvider,
                    authRepository,
                    youboraRepository,
                    externalPlayerManager,
                    featureFlagDataSource,
                    detailViewModel.sharedPrefDataSource,
                    analyticsOrigin,
                    analyticsManager,
                    compositeDisposable
                )
            adapter = SectionItemBinder(handler, null, true)
            recycler.addItemDecoration(SectionItemDecoration(resources, adapter!!))
            recycler.adapter = adapter
        }

        val isTablet = resourceProvider.getBoolean(R.bool.is_tablet)

        // On tablets with useGrid, the whole section list is shown. Otherwise only the children of
        // the first HeaderItem are shown. The span lookup always gets the same list as the adapter
        // so that positions line up, and the recycler must already use a GridLayoutManager.
        if (isTablet && useGrid) {
            adapter!!.items = items
            (recycler.layoutManager as GridLayoutManager).setSpanSizeLookup(SectionSpanSizeLookup(resources, items))
        } else {
            adapter!!.items = (items[0] as HeaderItem).items
            (recycler.layoutManager as GridLayoutManager).setSpanSizeLookup(
                SectionSpanSizeLookup(resources, (items[0] as HeaderItem).items)
            )
        }
    }

    fun showAddedToListSnackbar(
        v: View,
        resourceProvider: ResourceProvider,
        seriesTitle: String
    ) {
        val snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG)
        snackbar.view.background =
            ContextCompat.getDrawable(
                snackbar.context,
                R.drawable.snackbar_background
            )
        val textView =
            snackbar.view.findViewById(R.id.snackbar_text) as TextView
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.textSize = 18f
        textView.gravity = Gravity.CENTER
        val text: Spannable =
            SpannableStringBuilder(resourceProvider.getString(R.string.added_to_my_list, seriesTitle))
        // Bolds the first seriesTitle.length characters of the formatted string.
        // INCLUSIVE_EXCLUSIVE means text inserted at the start would also be bold.
        text.setSpan(StyleSpan(Typeface.BOLD), 0, seriesTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = text
        snackbar.show()
    }

    /**
     * Custom tab for pdf
     */
    fun bindPdfLink(
        url: String?,
        textView: TextView,
        resourceProvider: ResourceProvider,
    ) {
        // A null or empty url hides the label, so there is never a clickable link without a
        // target. In the else branch, url is smart-cast to non-null.
        if (url.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            val pdfString = resourceProvider.getString(R.string.pdf)
            textView.text = pdfString
            textView.setOnClickListener {
                openUrlInCustomTab(url)
            }
        }
    }

    private fun openUrlInCustomTab(
        url: String?
    ) {
        val uri = Uri.parse(url)
        val builder = CustomTabsIntent.Builder()
        // The toolbar colours come from the app's windowBackground and colorAccent, so the tab
        // matches the screen.
        val colorSchemeParams =
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.windowBackground))
                .setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorAccent))
                .build()
        builder.setDefaultColorSchemeParams(colorSchemeParams)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, uri)
    }

    fun setupCollapsibleDescription(collapsibleDescriptionTv: TextView) {
        findViewById<ImageView>(R.id.shadow).setImageDrawable(createGradientDrawable())

        // The tap target is the shadowed layout, not the text view. That layout's height is what
        // gets animated.
        findViewById<View>(R.id.shadowed_text_layout).setOnClickListener { v ->
            toggleDescriptionExpand(
                collapsibleDescriptionTv,
                v
            )
        }
    }

    private fun toggleDescriptionExpand(
        collapsibleDescriptionTv: TextView,
        v: View
    ) {
        val layoutParams = v.layoutParams
        val originalHeight = layoutParams.height
        // Adds 50 px of headroom to the text's wrapped height. For example, text measuring 300
        // gives 350.
        val descriptionHeight: Int = measureHeight(collapsibleDescriptionTv) + 50
        val finalHeight: Int =
            if (originalHeight == descriptionHeight) resources.getDimension(R.dimen.collapsible_tv_default_height).toInt() else descriptionHeight
        val valueAnimator = ValueAnimator()
        valueAnimator.setDuration(200).setIntValues(originalHeight, finalHeight)
        valueAnimator.addUpdateListener { animation -> updateAnimatedHeight(layoutParams, v, animation) }

        valueAnimator.start()
    }

    private fun updateAnimatedHeight(
        layoutParams: ViewGroup.LayoutParams,
        v: View,
        animation: ValueAnimator
    ) {
        // The animator was given int values, so animatedValue is an Int. Reassigning layoutParams
        // makes the view request a new layout on each frame.
        layoutParams.height = animation.animatedValue as Int
        v.layoutParams = layoutParams
    }

    /**
     * Open so subclasses can change how guidance is shown. The title always comes from
     * R.string.guidance_title, and a null message is passed through unchanged.
     */
    open fun showGuidanceDialog(message: String?) {
        GuidanceDialog.show(
            supportFragmentManager,
            resourceProvider.getString(R.string.guidance_title),
            message
        )
    }
}
