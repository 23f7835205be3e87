/*
 * Passes purchase and receipt calls, each with a user id and bearer token, straight to the
 * purchase data source. Only the fetch methods move the call onto the RxJava io scheduler; the
 * others run wherever the data source or the subscriber puts them. fetchPurchasesForPlan reads
 * only the plan id from the client config.
 */
package data.repository

import accounts.Account
import com.welmeren.common.data.datasources.PurchaseDataSource
import com.welmeren.common.data.models.api.AddReceiptRequest
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.ReceiptExistsResponse
import config.ClientConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The user's purchases on the server.
 */
class PurchaseRepository(private val purchaseDataSource: PurchaseDataSource) {
    /** Has the server check this device's store purchase, and returns the user's purchases. */
    fun verifyPurchase(userId: String?, account: Account, bearer: String): Observable<List<ApiSubscription>> =
        purchaseDataSource.verifyPurchase(userId, account, bearer)

    /**
     * The unscheduled form that fetchPurchases wraps.
     */
    fun getPurchases(userId: String?, bearer: String): Observable<List<ApiSubscription>> =
        purchaseDataSource.getPurchases(userId, bearer)

    fun addReceipt(userId: String?, request: AddReceiptRequest, bearer: String): Observable<ReceiptExistsResponse> =
        purchaseDataSource.addReceipt(userId, request, bearer)

    /** The user's purchases, loaded in the background. */
    fun fetchPurchases(userId: String?, bearer: String): Observable<List<ApiSubscription>> =
        getPurchases(userId, bearer).subscribeOn(Schedulers.io())

    /**
     * The same call as fetchPurchases, under another name.
     */
    fun fetchPurchasesFor(userId: String?, bearer: String): Observable<List<ApiSubscription>> = fetchPurchases(userId, bearer)

    /** The user's purchases once the checkout of that plan is done. */
    fun fetchPurchasesForPlan(userId: String?, config: ClientConfig, bearer: String): Observable<List<ApiSubscription>> =
        purchaseDataSource.getPurchasesForPlan(userId, config.planId, bearer).subscribeOn(Schedulers.io())
}
