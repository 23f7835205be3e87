/*
 * Forwards external product lookups by show id to an optional data source. When no data source was
 * injected, each method returns Observable.empty(), which completes without emitting, so
 * subscribers receive neither a value nor an error.
 */
package data.repository

import com.welmeren.common.data.datasources.ExternalProductDataSource
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse
import com.welmeren.common.data.models.api.models.ExternalProductResponse
import io.reactivex.Observable
import retrofit2.Response

class ExternalProductRepository(private val externalProductDataSource: ExternalProductDataSource?) {
    fun fetchExternalProduct(
        showId: String?,
        token: String?,
    ): Observable<Response<ExternalProductResponse>> {
        // A null showId or token is passed through; only a missing data source short-circuits.
        return externalProductDataSource?.getExternalProduct(
            showId,
            token,
        ) ?: Observable.empty()
    }

    fun fetchExternalProductOverlayInfo(
        showId: String?,
    ): Observable<ExternalProductInfoResponse?> {
        return externalProductDataSource?.getExternalProductOverlayInfo(
            showId,
        ) ?: Observable.empty()
    }
}
