/*
 * Forwards in-app-purchase requests to the injected EntitlementDataSource and returns its
 * Observables unchanged. Nothing is cached and no scheduler or error handling is added, so callers
 * choose threads and handle failures. Every argument is nullable and passed on as given.
 */
package data.repository

import com.welmeren.common.data.datasources.EntitlementDataSource
import com.welmeren.common.data.models.api.IapResponseV3
import com.welmeren.common.data.models.api.NewIapResponse
import io.reactivex.Observable

class EntitlementRepository(private val entitlementDataSource: EntitlementDataSource) {
    fun fetchIapV3(
        clientId: String?,
        subscription: String?,
        venue: String?,
        platformName: String?,
        countryCode: String?,
        language: String?
    ): Observable<IapResponseV3> {
       return entitlementDataSource.getIapV3(clientId, subscription, venue, platformName, countryCode, language)
    }

    /**
     * Unlike fetchIapV3, this call is keyed by user uuid and access token instead of subscription,
     * venue and country.
     */
    fun fetchIap(
        clientId: String?,
        userUuid: String?,
        accessToken: String?,
        platformId: String?,
        language: String?
    ): Observable<NewIapResponse> {
        return entitlementDataSource.getIap(clientId, userUuid, accessToken, platformId, language)
    }
}
