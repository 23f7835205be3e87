package logging;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import com.welmeren.common.data.room.DownloadedVideo;

/**
 * Access to the downloaded videos table.
 */
@Dao
public interface Logger {
    /** The videos recorded as downloaded, in the order they were recorded. */
    @Query("SELECT * FROM downloaded_videos ORDER BY rowid")
    List<DownloadedVideo> getDownloads();
}
