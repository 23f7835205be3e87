/*
 * Declares the content endpoints for Retrofit, which builds the implementation. Each Observable
 * call sends its request when it is subscribed to, and sends it again for every new subscriber. A
 * non-2xx answer reaches an Observable as an HttpException error and makes a suspend call throw
 * it. Null @Query values are left out of the url, so a null argument drops that parameter rather
 * than sending an empty one.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.SettingsResponse
import com.welmeren.common.data.models.api.models.ApiLiveEvent
import com.welmeren.common.data.models.api.models.ApiProgramme
import com.welmeren.common.data.models.api.models.LiveEventsResponse
import com.welmeren.common.data.models.api.models.RegionalConfig
import com.welmeren.common.data.models.api.models.Series
import com.welmeren.common.data.models.api.models.Show
import com.welmeren.common.data.models.api.models.StartUpFile
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayResponse
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The content API: start-up data, settings, sections, resume points and the watchlist.
 */
interface APIDataSource {
    @GET("startup")
    fun getStartUpFile(): Observable<StartUpFile>

    @GET
    fun getStartUpConfig(@Url url: String): Observable<ResponseBody>

    /**
     * With a null region the request carries no region parameter at all.
     */
    @GET("regional-config")
    fun getRegionalConfig(@Query("region") region: String?): Observable<RegionalConfig>

    @GET("settings")
    fun getSettings(): Observable<SettingsResponse>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    /**
     * A null pageSize omits the size parameter. No page parameter is sent here, whereas
     * getArticleSectionsPage adds one.
     */
    @GET
    suspend fun getArticleSections(
        @Url sectionPath: String,
        @Query("platform") platformId: String,
        @Query("pageSize") pageSize: Int?,
        @Query("fields") requestParam: String
    ): APIResponse<SectionsResponse>

    /** One page (from 1) of the article sections. */
    @GET
    suspend fun getArticleSectionsPage(
        @Url sectionPath: String,
        @Query("platform") platformId: String,
        @Query("pageSize") pageSize: Int?,
        @Query("fields") requestParam: String,
        @Query("page") page: Int
    ): APIResponse<SectionsResponse>

    /**
     * The url is complete. uuid and clientId are dropped from the query when null, while type is
     * always sent.
     */
    @GET
    fun getResumePlayItems(
        @Url url: String,
        @Query("uuid") uuid: String?,
        @Query("clientId") clientId: String?,
        @Query("type") type: String
    ): Observable<ResumePlayResponse>

    @GET("sections/{id}")
    fun getSections(
        @Path("id") sectionId: String,
        @Query("platform") platformId: String,
        @Query("fields") requestParam: String
    ): Observable<APIResponse<SectionsResponse>>

    /**
     * contentType and parentId are optional query values, each left out of the url when null.
     */
    @GET("shows/{id}")
    fun getShow(
        @Path("id") id: String,
        @Query("type") contentType: String?,
        @Query("parent") parentId: String?
    ): Observable<Show>

    @GET("series/{id}")
    fun getSeries(@Path("id") seriesId: String): Observable<Series>

    /** A page of sections at a full url, such as the EPG's now/next. */
    @GET
    fun getHome(@Url url: String): Observable<APIResponse<SectionsResponse>>

    /** The content matching the query, in sections by kind. */
    @GET("search")
    fun search(@Query("q") query: String, @Query("platform") platformId: String): Observable<APIResponse<SectionsResponse>>

    /**
     * The bearer argument is sent as the whole Authorization header value, exactly as given.
     */
    @GET("watchlist")
    fun getWatchlist(@Header("Authorization") bearer: String): Observable<List<Tile>>

    /** Adds the content whose id is the body's "id" to the signed-in user's watchlist. */
    @POST("watchlist")
    fun addToWatchlist(@Header("Authorization") bearer: String, @Body item: Map<String, String>): Completable

    @GET("live-events")
    fun getLiveEvents(): Observable<LiveEventsResponse>

    @GET("live-events/{id}")
    fun getLiveEvent(@Path("id") id: String): Observable<ApiLiveEvent>

    /** A guide programme of that channel; radio 1 looks in the radio guide. */
    @GET("epg/programmes/{id}")
    fun getProgramme(@Path("id") id: String, @Query("channel") channelId: String, @Query("radio") radio: Int?): Observable<ApiProgramme>
}
