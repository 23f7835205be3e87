/*
 * Hosts a WebViewFragment in a bare frame layout, loading the url handed to start through an
 * intent extra.
 */
package com.welmeren.presentation.artpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity
import com.tnmarketing.craftsy.R
import com.welmeren.presentation.webview.WebViewFragment

/**
 * The Art Pad: the drawing page at the competitions' Art Pad url, in a web view of its own.
 */
class ArtPadActivity : BaseActivity() {

    override fun injectDependencies() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets the fragment id so the fragment manager can restore the fragment into
        // it after recreation.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // Added only on first creation; after recreation the fragment manager puts the old
        // fragment back.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, WebViewFragment.newInstance(intent.getStringExtra(EXTRA_URL)))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_URL = "URL"

        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ArtPadActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
