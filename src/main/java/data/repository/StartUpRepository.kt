/*
 * Stores the start-up file as one JSON string in shared preferences, reads it back, and downloads
 * files by url.
 */
package data.repository

import com.google.gson.Gson
import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.models.StartUpFile
import datasource.SharedPrefDataSource
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * The start-up file of the last launch, and the files it points to.
 */
class StartUpRepository(
    private val apiDataSource: APIDataSource,
    private val sharedPrefDataSource: SharedPrefDataSource
) {
    private val gson = Gson()

    /**
     * Serialises the whole file into a single JSON string for the preferences.
     */
    fun save(startUpFile: StartUpFile) {
        sharedPrefDataSource.setStartUpFile(gson.toJson(startUpFile))
    }

    /** The stored start-up file; empty before the first one is loaded. */
    fun getStartUpFile(): StartUpFile =
        sharedPrefDataSource.getStartUpFile()?.let { gson.fromJson(it, StartUpFile::class.java) } ?: StartUpFile(null, null)

    /**
     * Falls back to an empty string when no file is stored or the file has no location.
     */
    fun getLocation(): String = getStartUpFile().location ?: ""

    /**
     * The identity map only widens the element type to nullable; bodies pass through as they are.
     */
    fun downloadFile(url: String): Observable<ResponseBody?> = apiDataSource.downloadFile(url).map { it }
}
