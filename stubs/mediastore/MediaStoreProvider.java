// Stand-in for the system's MediaStore provider (authority "media"): content://media/external/
// images/media (and /ID) and content://media/external/file share one in-memory SQLite table.
// Insert takes bucket_id and bucket_display_name from the file's folder as the system does, and
// date_modified from the file when absent. Delete removes the rows' files with the rows.
// Registered by tests and the start runner with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media"), not in the manifest.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private static final int ALL = 1;
    private static final int ONE = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Both collections read the same rows, so images/media also lists files that are not
        // images. The system's provider limits that collection by media type.
        MATCHER.addURI("media", "external/images/media", ALL);
        MATCHER.addURI("media", "external/images/media/#", ONE);
        MATCHER.addURI("media", "external/file", ALL);
        MATCHER.addURI("media", "external/file/#", ONE);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, orientation INTEGER DEFAULT 0,"
                + " date_modified INTEGER, date_added INTEGER, mime_type TEXT, title TEXT, _display_name TEXT)");
        return true;
    }

    /** The selection, narrowed to the Uri's row when it names one. */
    private String where(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri " + uri);
        }
        return match == ONE ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) == ONE
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null); // an unknown Uri throws
        values = new ContentValues(values);
        String path = values.getAsString("_data");
        if (path != null) {
            File file = new File(path);
            String folder = file.getParent();
            if (folder != null) {
                values.put("bucket_id", folder.toLowerCase().hashCode());
                values.put("bucket_display_name", new File(folder).getName());
            }
            if (!values.containsKey("date_modified")) {
                values.put("date_modified", (file.exists() ? file.lastModified() : System.currentTimeMillis()) / 1000);
            }
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As the system's provider does, a deleted row takes its file along.
        Cursor rows = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        while (rows.moveToNext()) {
            if (rows.getString(0) != null) {
                new File(rows.getString(0)).delete();
            }
        }
        rows.close();
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every Uri, whereas the system's provider gives the MIME type of the
        // collection or row.
        return null;
    }
}
