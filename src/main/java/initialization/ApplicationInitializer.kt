/*
 * Runs two process-wide registrations from the Application object, each covered below.
 * RxJavaPlugins keeps a single error handler, so calling init again replaces it.
 */
package initialization

import android.app.Application
import io.branch.referral.Branch
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

/**
 * Process-wide set-up that runs once the app component exists.
 */
object ApplicationInitializer {
    fun init(application: Application) {
        // A stream that fails after it was disposed has no subscriber left; log it instead of
        // letting RxJava crash the process.
        RxJavaPlugins.setErrorHandler { Timber.e(it) }
        // Branch resolves the links the app is opened with; its sessions need the instance first.
        Branch.getAutoInstance(application)
    }
}
