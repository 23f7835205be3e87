/*
 * A ContentProvider for tests that maps names to files and MIME types in two static maps. add
 * registers a file and returns its content URI. getType and openFile look the name up again from
 * the URI's last path segment. Only reads are served: query and insert return null, and delete and
 * update return 0.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the part of the device's file picker source in tests: serves files under content URIs
 * with the MIME type they were added with.
 */
public class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welmeren.test.media";

    /**
     * Static, so files added before the provider is created, or through any instance, are visible
     * to all instances. Entries are never removed, so they last for the life of the JVM.
     */
    private static final Map<String, File> files = new HashMap<>();
    private static final Map<String, String> types = new HashMap<>();

    /** Serves the file as content://AUTHORITY/name with that type. */
    public static Uri add(String name, File file, String mimeType) {
        // Adding the same name again replaces both its file and its type.
        files.put(name, file);
        types.put(name, mimeType);
        // Lookups use only the last path segment. A name containing a slash is stored whole but
        // looked up by its tail, so it is never found.
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for a name that was never added.
        return types.get(uri.getLastPathSegment());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(uri.getLastPathSegment());
        // An unknown name is reported as FileNotFoundException, the exception that openFile
        // declares.
        if (file == null) throw new FileNotFoundException(uri.toString());
        // The mode argument is ignored, and the file is always opened read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
