/*
 * Loads one paged section from the endpoint in its arguments and shows it in a vertical list.
 * Tapped articles open in a web view, together with a map from every loaded article id to its URL.
 * A deep link in the arguments opens its matching article once that article appears in the loaded
 * items. onAttach injects analytics and onCreate reads the arguments. onCreateView builds the
 * adapter and binding, and onViewCreated wires the view models, the list and the loading flow.
 * onDestroyView drops the binding.
 */
package com.welmeren.presentation.sections

import adapters.SectionAdapter
import sections.SectionItemBinder
import analytics.AnalyticsManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.main.MainViewModel
import com.welmeren.presentation.webview.WebViewActivity
import base.ActivityComponent
import ui.ArticleCard
import ui.HeaderItem
import app.binding.NewSectionBinding
import app.home.cards.SearchViewModel
import app.home.cards.SpacingItemDecoration
import history.ArticleHistory
import di.ComponentLookup
import di.ComponentProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SectionFragment : Fragment() {
    private var endPoint: String = ""
    private var deepLink: Uri? = null
    private lateinit var viewModel: SearchViewModel
    private lateinit var mainViewModel: MainViewModel
    private var _binding: NewSectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private lateinit var adapter: SectionAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onCreateView, so analyticsManager is set before the click
        // handler can use it.
        SectionComponent.builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            endPoint = getString(ARG_ENDPOINT, "")
            // The key exists only when newInstance got a non-null link, so deepLink otherwise
            // stays null.
            if (containsKey(ARG_DEEPLINK)) deepLink = Uri.parse(getString(ARG_DEEPLINK, ""))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The click handler reads binding and adapter when a tap happens, not when the handler is
        // created, so both are set by then.
        adapter = SectionAdapter(object : SectionItemBinder.ContentClickActions {
            override fun onCardClicked(listName: String?, categoryName: String?, card: ArticleCard, cardList: List<*>?, positionInList: Int)
            {
                if (card.displayType == DisplayType.ARTICLE) {
                    // Cards without a published URL are ignored, so nothing is recorded or opened
                    // for them.
                    val itemUrl = card.publishedUrl ?: return
                    ArticleHistory.getInstance(binding.root.context.applicationContext).add(card)
                    // The map holds only the items loaded so far. For loaded cards with ids a and
                    // b plus one card with a null id, it holds two entries.
                    val articlesMap: HashMap<String, String?> = HashMap()
                    for (ca in adapter.snapshot().items)
                        if ((ca is ArticleCard))
                            ca.id?.let { articleId ->
                                articlesMap[articleId] = ca.publishedUrl
                            }
                    WebViewActivity.startWithArticleMap(
                        binding.root.context,
                        itemUrl, "", true,
                        articlesMap
                    )
                    analyticsManager.trackItemClick(
                        card.id,
                        card.title,
                        "article"
                    )
                }
            }
        }, ItemDiffCallback())
        _binding = NewSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Rows of different types never match. Same-type rows compare with equals.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is HeaderItem && newItem is HeaderItem -> oldItem == newItem
                oldItem is ArticleCard && newItem is ArticleCard -> oldItem == newItem
                else -> false
            }
        }

        /**
         * Identity is the id, so a card whose id is unchanged but whose fields changed is updated
         * in place rather than replaced.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is HeaderItem && newItem is HeaderItem -> oldItem.id == newItem.id
                oldItem is ArticleCard && newItem is ArticleCard -> oldItem.id == newItem.id
                else -> false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding, because the fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models come from the host activity's component but are scoped to this
        // fragment.
        viewModel = ComponentProvider.getViewModel(SearchViewModel::class.java,
            ComponentLookup.lookup(activity, ActivityComponent::class.java),
            this)
        mainViewModel = ComponentProvider.getViewModel(MainViewModel::class.java,
            ComponentLookup.lookup(activity, ActivityComponent::class.java),
            this)

        (activity)?.apply {
            // Service messages are forwarded only when the host is MainActivity. With any other
            // host they are not observed.
            if ((this is MainActivity)) {
                viewModel.serviceMessages().observe(viewLifecycleOwner) { messages: ServiceMessages ->
                    (this@SectionFragment.activity as MainActivity).onServiceMessages(messages)
                }
            }
        }

        binding.mainSectionRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.mainSectionRecycler.adapter = adapter
        binding.mainSectionRecycler.addItemDecoration(SpacingItemDecoration())

        // Shown before loading starts. The load state listener below decides when it hides.
        binding.sectionProgressIndicator.visibility = View.VISIBLE

        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // loadSection runs before sectionItems is read. If sectionItems returns null,
                // nothing is collected and the indicator stays visible.
                viewModel.loadSection(endPoint)
                viewModel.sectionItems()?.collectLatest { pagingData ->
                    adapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
                    // Collects until the next paging data or the view's end cancels it. Each load
                    // state retries the deep link, which returns at once after it has been handled.
                    withContext(Dispatchers.Main) {
                        adapter.loadStateFlow.distinctUntilChanged().collect {
                            openDeepLink()
                        }
                    }
                }
            }
        }

        // The indicator hides once there are items, or the end is reached, and all three states are NotLoading.
        adapter.addLoadStateListener { loadState ->
            if ((adapter.itemCount > 0 || loadState.append.endOfPaginationReached) && loadState.refresh is LoadState.NotLoading &&
                loadState.append is LoadState.NotLoading &&
                loadState.prepend is LoadState.NotLoading) {
                // An empty section with endOfPaginationReached true and all three states
                // NotLoading hides the indicator. The same empty section while refresh is still
                // Loading keeps it shown.
                binding.sectionProgressIndicator.visibility = View.GONE
            } else {
                binding.sectionProgressIndicator.visibility = View.VISIBLE
            }
        }
    }

    // Opens the loaded article that matches the pending deep link, then clears it.
    private fun openDeepLink() {
        // A null or empty link means nothing is pending, so the loop is skipped.
        if (TextUtils.isEmpty(deepLink?.toString())) return
        for (ca in adapter.snapshot().items)
            if ((ca is ArticleCard))
                // The link's last path segment must equal the card id. For example, a link ending
                // in /abc matches the card with id "abc".
                if (deepLink?.lastPathSegment == ca.id) {
                    // The matched card's published URL is passed as a query parameter on a fixed
                    // articles URI.
                    val articlesUri = Uri.parse("sampleapp://articles")
                    val articleLinkUri =
                        articlesUri.buildUpon()
                            .appendQueryParameter("publishedUrl", ca.publishedUrl.toString())
                            .build()
                    // The original link's last segment is passed alongside the built URI.
                    mainViewModel.handleDeepLink(activity, articleLinkUri, deepLink?.lastPathSegment, null)
                    // Cleared, in the arguments too, so later list updates and a recreated
                    // fragment do not reopen the same article.
                    deepLink = null
                    arguments?.remove(ARG_DEEPLINK)
                    break
                }

    }

    companion object {
        private const val ARG_ENDPOINT = "ARG_ENDPOINT"
        private const val ARG_DEEPLINK = "ARG_DEEPLINK"

        @JvmStatic
        fun newInstance(endPoint: String, deepLink: Uri?): SectionFragment {
            val bundle = Bundle()
            val fragment = SectionFragment()
            bundle.putString(ARG_ENDPOINT, endPoint)
            if (deepLink != null) {
                bundle.putString(ARG_DEEPLINK, deepLink.toString())
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
