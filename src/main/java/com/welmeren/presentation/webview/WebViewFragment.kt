/*
 * Loads a page into a WebView built in code, with every input kept in the fragment arguments.
 * newInstance stores the url, the consent flag and the header map, onCreateView creates the view
 * and calls load, and updateEndpoint rewrites the url and flag before loading again. load reads
 * the arguments each time, so the current page settings outlive a recreated view.
 */
package com.welmeren.presentation.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.welmeren.common.SSApplication

/**
 * Shows a web page. With the consent flag the user's consent string goes with the request, and
 * an article map is sent as request headers.
 */
class WebViewFragment : Fragment() {
    private var webView: WebView? = null

    companion object {
        @JvmStatic
        fun newInstance(url: String?): WebViewFragment = newInstance(url, false, null)

        @JvmStatic
        fun newInstance(url: String?, isCmpRequired: Boolean, articleMap: HashMap<String, String?>?): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putBoolean("cmp", isCmpRequired)
                    putSerializable("article_map", articleMap)
                }
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also {
            it.settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to another app.
            it.webViewClient = WebViewClient()
            // Assigned before load so the page goes into this view.
            webView = it
            load()
        }

    override fun onDestroyView() {
        // Dropping the reference means a load after the view is gone does nothing.
        webView = null
        super.onDestroyView()
    }

    /** Shows another page in the same view. */
    fun updateEndpoint(url: String?, isCmpRequired: Boolean) {
        // Writing into the arguments makes the new page survive a view recreation; the header map
        // stays as it was.
        arguments?.putString("url", url)
        arguments?.putBoolean("cmp", isCmpRequired)
        load()
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun load() {
        val arguments = arguments ?: return
        var url = arguments.getString("url") ?: return
        if (arguments.getBoolean("cmp")) {
            val consent = SSApplication.getAppComponent(requireContext()).sharedPrefDataSource().getConsentString()
            // Appends gdpr_consent after any existing query parameters; a missing consent string
            // is sent as an empty value.
            url = Uri.parse(url).buildUpon().appendQueryParameter("gdpr_consent", consent.orEmpty()).build().toString()
        }
        // Entries with null values are dropped: a map of a to 1 and b to null sends only the a
        // header, and no map sends no headers.
        val headers = (arguments.getSerializable("article_map") as HashMap<String, String?>?)
            ?.filterValues { it != null }?.mapValues { it.value!! }.orEmpty()
        webView?.loadUrl(url, headers)
    }
}
