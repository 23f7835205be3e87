/*
 * Holds the user's rentals in a BehaviorSubject that starts with an empty list and replays the
 * latest list to each new subscriber. loadRentals picks the V2 or V3 endpoint by feature flag. It
 * fetches on the io scheduler using the stored uuid and a Bearer access token, then pushes the
 * result into the subject. clearRentals resets the subject to an empty list. Load errors are only
 * printed and never passed to the subject, so it keeps its previous list after a failure.
 */
package data.repository

import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import com.welmeren.common.data.datasources.PurchaseDataSource
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.models.RentalModel
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class RentalsRepository(
    private val purchaseDataSource: PurchaseDataSource?,
    private val sharedPrefDataSource: SharedPrefDataSource?,
    private val featureFlagDataSource: FeatureFlagDataSource
) {
    private var rentalsSubject: BehaviorSubject<List<RentalModel>> = BehaviorSubject.createDefault(ArrayList())

    private fun loadRentalsV2(clientId: String) {
        // V2 emits the returned list directly into the subject.
        purchaseDataSource?.getRentalsV2(clientId, sharedPrefDataSource?.getUuid(), "Bearer " + sharedPrefDataSource?.getAccessToken())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(rentalsSubject::onNext, ::onRentalsError)
    }

    private fun loadRentalsV3(clientId: String) {
        purchaseDataSource?.getRentalsV3(clientId, sharedPrefDataSource?.getUuid(), "Bearer " + sharedPrefDataSource?.getAccessToken())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ rentalsV3Subscriber(it) }, ::onRentalsV3Error)
    }

    /**
     * A V3 response with a null body is ignored, leaving the previous list in place.
     */
    private fun rentalsV3Subscriber(rentalsV3: APIResponse<List<RentalModel>>) {
        rentalsV3.response?.let { rentalsSubject.onNext(it) }
    }

    fun loadRentals(clientUuid: String) {
        // The flag is read on every call, so a change applies from the next load.
        if (featureFlagDataSource.isRentalsV3Enabled()) {
            loadRentalsV3(clientUuid)
        } else {
            loadRentalsV2(clientUuid)
        }
    }

    fun clearRentals() {
        // An empty list is emitted instead of completing the subject, so existing subscribers stay
        // attached and a later load can refill it.
        rentalsSubject.onNext(ArrayList())
    }

    fun getRentalsSubject(): BehaviorSubject<List<RentalModel>> {
        return rentalsSubject
    }

    private fun onRentalsError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onRentalsV3Error(e: Throwable) {
        e.printStackTrace()
    }
}
