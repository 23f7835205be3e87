/*
 * Hosts a single WebViewFragment that loads a page named by intent extras. The companion's start
 * functions put the endpoint, toolbar title, the CMP_PARAMS boolean and an optional article map
 * into the intent. onCreate reads these back, builds the fragment and keeps a reference, so
 * onNewIntent can point the same fragment at a new endpoint. Dependencies come from a
 * WebViewActivityComponent built from the application component and exposed through
 * ComponentLookup.
 */
package com.welmeren.presentation.webview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import base.BaseActivity
import com.welmeren.common.SSApplication
import com.tnmarketing.craftsy.R
import di.ComponentLookup
import webview.WebViewActivityComponent

class WebViewActivity : BaseActivity(), ComponentLookup.HasActivityComponent {

    /**
     * Set in injectDependencies.
     */
    private lateinit var webViewActivityComponent: WebViewActivityComponent
    /**
     * Set in onCreate; onNewIntent does nothing to the page while it is still null.
     */
    private var webViewFragment: WebViewFragment? = null

    companion object {
        @JvmStatic
        fun start(context: Context, endpoint: String, toolbarTitle: String, isCmpRequired: Boolean) {
            // These extra keys must match the ones read in onCreate and onNewIntent.
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("ENDPOINT", endpoint)
                    .putExtra("TOOLBAR_TITLE", toolbarTitle)
                    .putExtra("CMP_PARAMS", isCmpRequired)
            )
        }
        @JvmStatic
        fun startWithArticleMap(
            context: Context,
            endpoint: String,
            toolbarTitle: String,
            isCmpRequired: Boolean,
            articleMap: HashMap<String, String?>?
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("ENDPOINT", endpoint)
                .putExtra("TOOLBAR_TITLE", toolbarTitle)
                .putExtra("CMP_PARAMS", isCmpRequired)
            // The map extra is added only when non-null, so getArticleMap returns null for callers
            // without one.
            articleMap?.let { intent.putExtra("ARTICLE_MAP", it) }
            context.startActivity(intent)
        }

        /** The form MainActivity calls: the page (none when null) with its article map, as startWithArticleMap. */
        @JvmStatic
        fun start(context: Context, endpoint: String?, toolbarTitle: String, isCmpRequired: Boolean, articleMap: HashMap<String, String?>?) =
            startWithArticleMap(context, endpoint.orEmpty(), toolbarTitle, isCmpRequired, articleMap)
    }

    /**
     * Returns null when there is no ARTICLE_MAP extra. Otherwise it uses the typed
     * getSerializableExtra on Android 13 (TIRAMISU) and later and the deprecated untyped one
     * before that, then casts the result to the map type.
     */
    private fun getArticleMap(): HashMap<String, String?>? =
        if (intent?.hasExtra("ARTICLE_MAP") == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("UNCHECKED_CAST")
                intent?.getSerializableExtra("ARTICLE_MAP", HashMap::class.java) as HashMap<String, String?>
            } else {
                @Suppress("DEPRECATION", "UNCHECKED_CAST")
                intent?.getSerializableExtra("ARTICLE_MAP") as HashMap<String, String?>
            }
        } else null

    /**
     * Must run before getActivityComponent is called, or reading the lateinit field throws.
     */
    override fun injectDependencies() {
        // Built from the application component of SSApplication, then used to inject this
        // activity's fields.
        webViewActivityComponent =
            WebViewActivityComponentBuilder.builder().appComponent(SSApplication.getAppComponent(this))
                .build()
        webViewActivityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing title becomes an empty string.
        supportActionBar?.title = intent?.getStringExtra("TOOLBAR_TITLE").orEmpty()

        setContentView(R.layout.activity_webview)
        // Missing extras fall back to an empty endpoint, false for CMP_PARAMS and a null article
        // map.
        val endpoint = intent?.getStringExtra("ENDPOINT").orEmpty()
        val cmpParams = intent?.getBooleanExtra("CMP_PARAMS", false) ?: false
        val articleMap = getArticleMap()

        val fragment = WebViewFragment.newInstance(endpoint, cmpParams, articleMap)
        // Pending fragment transactions are flushed before fragment_container's content is
        // replaced with the new fragment.
        supportFragmentManager.executePendingTransactions()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, null)
            .commit()
        webViewFragment = fragment
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val endpoint = intent?.getStringExtra("ENDPOINT").orEmpty()
        val cmpParams = intent?.getBooleanExtra("CMP_PARAMS", false) ?: false
        // Only the endpoint and flag are forwarded; an article map in the new intent is not read
        // here.
        webViewFragment?.updateEndpoint(endpoint, cmpParams)
    }

    override fun getActivityComponent(): WebViewActivityComponent = webViewActivityComponent
}
