/*
 * Keeps the Context and ContentResolver passed in for offline video downloads, and looks up
 * neither itself.
 */
package download;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Downloads videos for offline playback.
 */
public class DownloadManager {
    private final Context context;
    private final ContentResolver contentResolver;

    public DownloadManager(Context context, ContentResolver contentResolver) {
        this.context = context;
        this.contentResolver = contentResolver;
    }
}
