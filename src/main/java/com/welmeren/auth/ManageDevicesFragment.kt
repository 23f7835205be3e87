/*
 * Loads the device-management page into a WebView. The page URL comes from the manage_device
 * action in the device_flow_device_limit_error entry of the stored auth config. When that action
 * is a webview, the fragment posts to its URL with the access token and device identifier
 * appended. A WebViewClient shows and hides the progress indicator around each page load.
 */
package com.welmeren.auth

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.DeviceFlowManageDevicesBinding
import com.welmeren.common.auth.AuthViewModel

/**
 * This fragment must be nested in a parent fragment, because it shares that parent's
 * AuthViewModel.
 */
class ManageDevicesFragment: Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DeviceFlowManageDevicesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceFlowManageDevicesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = ViewModelProvider(requireParentFragment())[AuthViewModel::class.java]

        // JavaScript is on for the device management page.
        binding.manageDevicesWebview.settings.javaScriptEnabled = true
        binding.manageDevicesWebview.webViewClient = object : WebViewClient() {
            // Called for every navigation, so loads started from inside the page also show the
            // progress indicator.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.webviewProgress.visibility = View.VISIBLE
            }

            // Hides the progress indicator whenever any page in the WebView finishes loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.webviewProgress.visibility = View.GONE
            }
        }
        binding.manageDevicesWebview.webChromeClient = WebChromeClient()

        // A missing config entry at any level gives null, and the WebView then loads nothing.
        val deviceLimitExceededAction = viewModel.sharedPrefDataSource.authConfig?.data
            ?.get("device_flow_device_limit_error")?.data
            ?.find { it?.name == "manage_device" }?.action
        var manageDeviceWebview : String? = null
        // Only a "webview" action carries the management URL.
        if (deviceLimitExceededAction?.type == "webview") {
            // The safe-call comparison above is true only for a non-null action, so the action can
            // be read without ?. here.
            manageDeviceWebview = deviceLimitExceededAction.deviceManagementWebview
        }

        manageDeviceWebview?.let {
            // The token and device identifier are appended with "&", so the configured URL must
            // already have a query string. The empty body makes this a POST with no payload.
            binding.manageDevicesWebview.postUrl(
                it + "&access_token=" + viewModel.sharedPrefDataSource.accessToken
                        + "&device_identifier=" + viewModel.sharedPrefDataSource.deviceIdentifier, ByteArray(0))
        }
    }
}
