/*
 * Shows a one-screen prompt asking the user to grant either location or notification permissions,
 * then moves on to MainActivity. Callers use start(), which puts the deep link, the permission
 * array and a PermissionType into an intent that opens a fresh task. onCreate reads the type to
 * pick the image and texts, and reads the array for the accept button. Accept asks the system
 * through askPermissions. Decline and onRequestPermissionsResult both record the permissions as
 * requested through the presenter's sharedPrefDataSource, then start MainActivity with this
 * activity's own intent. Every use of the presenter is a null-safe call, so with no presenter the
 * texts are set to null and nothing is recorded.
 */
package com.welmeren.presentation.permissions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import base.BaseActivity
import app.binding.PermissionRequestActivityLayoutBinding
import com.welmeren.common.SSApplication
import com.welmeren.presentation.main.MainActivity
import com.tnmarketing.craftsy.R
import di.ComponentProvider
import history.ArticleHistory
import permissionsdi.PermissionsComponent
import permissionsdi.PermissionsPresenter
import app.tiles.ClientUtils

class PermissionsRequestActivity : BaseActivity() {
    private lateinit var binding: PermissionRequestActivityLayoutBinding
    private var component: PermissionsComponent? = null
    private var presenter: PermissionsPresenter? = null

    enum class PermissionType {
        LOCATION,
        NOTIFICATION;
    }

    /**
     * Builds the component from the application component and injects this activity. It then gets
     * the presenter from ComponentProvider for this activity and attaches the component to it. The
     * text lookups and preference writes below all go through that presenter.
     */
    override fun injectDependencies() {
        component = PermissionsComponentFactory.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build()
        component?.inject(this)
        presenter = ComponentProvider.getViewModel(
                PermissionsPresenter::class.java,
                component,
                this
        )
        presenter?.attach(component)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PermissionRequestActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Null when the extra is absent. askPermissions then goes straight to MainActivity, and
        // the decline path passes null to markPermissionsRequested.
        val permissions = intent.getStringArrayExtra(PERMISSIONS)

        val imageDrawable: Int
        val titleString: Int
        val descriptionString: Int

        // LOCATION gets the location assets, and every other type, which here can only be
        // NOTIFICATION, takes the else branch.
        if (getPermissionType() == PermissionType.LOCATION) {
            imageDrawable = R.drawable.ic_permission_request_location
            titleString = R.string.permission_request_location_title
            descriptionString = R.string.permission_request_location_description
        } else {
            imageDrawable = R.drawable.ic_permission_request_notification
            titleString = R.string.permission_request_notification_title
            descriptionString = R.string.permission_request_notification_description
        }

        binding.permissionRequestImage.setImageDrawable(ContextCompat.getDrawable(this@PermissionsRequestActivity, imageDrawable))
        binding.permissionRequestTitle.text = presenter?.resourceProvider?.getString(titleString)
        binding.permissionRequestDescription.text = presenter?.resourceProvider?.getString(descriptionString)
        binding.permissionRequestAccept.text = presenter?.resourceProvider?.getString(R.string.permission_request_accept)
        binding.permissionRequestDecline.text = presenter?.resourceProvider?.getString(R.string.permission_request_decline)

        binding.permissionRequestAccept.setOnClickListener { askPermissions(permissions) }
        binding.permissionRequestDecline.setOnClickListener {
            // Declining records the permissions as requested without showing the system dialog. It
            // then continues with the same intent, so MainActivity still receives the copied
            // action, data and deep_link extra.
            presenter?.sharedPrefDataSource?.markPermissionsRequested(permissions)
            MainActivity.startMainActivity(this, intent)
        }
    }

    /**
     * The permissions recorded here are the array the system hands back, not the PERMISSIONS
     * extra.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.sharedPrefDataSource?.markPermissionsRequested(permissions)

        // The ArticleHistory singleton is reset only when ClientUtils reports the permissions as
        // permanently denied, and MainActivity is started in either case.
        if (ClientUtils.isPermanentlyDenied(this, permissions)) {
            ArticleHistory.getInstance(applicationContext).reset()
        }
        MainActivity.startMainActivity(this, intent)
    }

    /** Asks the system for the permissions; with none to ask for, moves on to the main screen. */
    private fun askPermissions(permissions: Array<String>?) {
        if (permissions.isNullOrEmpty()) {
            MainActivity.startMainActivity(this, intent)
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS)
        }
    }

    private fun getPermissionType(): PermissionType {
        // API 33 and above use the typed overload, which throws here if the extra is missing or is
        // another type. Older releases use the untyped one and cast, which throws the same way;
        // start() always supplies it.
        val permissionType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(PERMISSION_TYPE, PermissionType::class.java)!!
        } else {
            intent.getSerializableExtra(PERMISSION_TYPE) as PermissionType
        }
        return permissionType
    }

    companion object {
        private const val PERMISSIONS = "PERMISSIONS"
        private const val PERMISSION_TYPE = "PERMISSION_TYPE"
        /**
         * Passed to requestPermissions, but onRequestPermissionsResult does not compare
         * requestCode against it.
         */
        private const val REQUEST_PERMISSIONS = 4711

        @JvmStatic
        fun start(context: Context, dynamicDeepLinkIntent: Intent, permissions: Array<String>, permissionType: PermissionType) {
            // Starts the screen as the root of a fresh task
            val flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            val intent = Intent(context, PermissionsRequestActivity::class.java).apply {
                // Action and data are copied so that MainActivity.startMainActivity later receives
                // the original deep link. The "deep_link" extra is added only when data is
                // present.
                action = dynamicDeepLinkIntent.action
                data = dynamicDeepLinkIntent.data
                if (dynamicDeepLinkIntent.data != null) {
                    putExtra("deep_link", dynamicDeepLinkIntent.data.toString())
                }
                putExtra(PERMISSIONS, permissions)
                putExtra(PERMISSION_TYPE, permissionType)
                // this.flags is the intent's property, and the bare flags on the right is the
                // local val built above.
                this.flags = flags
            }
            context.startActivity(intent)
        }
    }
}
