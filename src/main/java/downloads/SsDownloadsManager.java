/*
 * Holds the DownloadManager it is built with, the layer that does the offline downloading.
 */
package downloads;

import download.DownloadManager;

/**
 * The user's downloads, as the screens see them.
 */
public class SsDownloadsManager {
    private final DownloadManager downloadManager;

    public SsDownloadsManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }
}
