/*
 * Room generates the implementation of this abstract class; the version number must rise with
 * every change to DownloadedVideo's columns.
 */
package com.welmeren.common.data.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import logging.Logger;

/**
 * The app's database. Version 2 added downloaded_videos.youboraAnalytics.
 */
@Database(entities = {DownloadedVideo.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract Logger logger();
}
