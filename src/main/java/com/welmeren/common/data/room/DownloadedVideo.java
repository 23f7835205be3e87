/*
 * Room maps each public field to a column of downloaded_videos.
 */
package com.welmeren.common.data.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A video stored on the device for offline playback.
 */
@Entity(tableName = "downloaded_videos")
public class DownloadedVideo {
    /**
     * Room needs a non-null primary key, and two rows cannot share an id.
     */
    @PrimaryKey
    @NonNull
    public String id = "";
    public String title;
    public String youboraAnalytics;
}
