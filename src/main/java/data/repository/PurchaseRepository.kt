package data.repository

import accounts.Account
import com.welmeren.common.data.datasources.PurchaseDataSource
import com.welmeren.common.data.models.api.AddReceiptRequest
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.ReceiptExistsResponse
import io.reactivex.Observable

/**
 * The user's purchases on the server.
 */
class PurchaseRepository(private val purchaseDataSource: PurchaseDataSource) {
    /** Has the server check this device's store purchase, and returns the user's purchases. */
    fun verifyPurchase(userId: String?, account: Account, bearer: String): Observable<List<ApiSubscription>> =
        purchaseDataSource.verifyPurchase(userId, account, bearer)

    fun getPurchases(userId: String?, bearer: String): Observable<List<ApiSubscription>> =
        purchaseDataSource.getPurchases(userId, bearer)

    fun addReceipt(userId: String?, request: AddReceiptRequest, bearer: String): Observable<ReceiptExistsResponse> =
        purchaseDataSource.addReceipt(userId, request, bearer)
}
