/*
 * Serves the saved games from a SQLite table through the content provider calls. onCreate only
 * builds the open helper; the file and table are created the first time a readable or writable
 * database is asked for. Query, update and delete all pass their selection through where, so a row
 * URI acts on that one id. Insert always targets the whole table and answers with the new row's
 * URI.
 */
package chess.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The saved games: table games (_id, date, white, black, pgn, rating, event). CONTENT_URI is the
 * whole table and CONTENT_URI/# one row; a row URI replaces the selection with that row's id.
 */
public class GameProvider extends ContentProvider {
    public static final String AUTHORITY = "com.emp.chesspuzzle.games";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/games");

    public SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 means onCreate runs once for a new file, and onUpgrade has no older version to
        // upgrade from.
        helper = new SQLiteOpenHelper(getContext(), "games.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE games (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, white TEXT, black TEXT, pgn TEXT, rating REAL, event TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * For CONTENT_URI the path is just "games" (one segment), so the caller's selection is kept;
     * for CONTENT_URI/7 there are two segments, and the selection becomes "_id=7".
     */
    public String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 1 ? "_id=" + ContentUris.parseId(uri) : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("games", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id that insert returns is appended to CONTENT_URI, e.g. row 12 gives
        // CONTENT_URI/12.
        return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert("games", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("games", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("games", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
