// Stand-in for the phone's home launcher: its favorites provider and its shortcut receiver.
package com.android.launcher;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class Launcher extends ContentProvider {

    public static final String AUTHORITY = "com.android.launcher.settings";
    private SQLiteDatabase db;

    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, iconResource TEXT, intent TEXT)");
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("favorites", projection, selection, args, null, null, order);
    }

    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("favorites", null, values));
    }

    public String getType(Uri uri) {
        return null;
    }

    /**
     * In this stub nothing is deleted and zero is returned, unlike the launcher's real favorites
     * provider, which removes matching rows.
     */
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /** Adds a favorites row for each INSTALL_SHORTCUT broadcast. */
    public static class InstallShortcutReceiver extends BroadcastReceiver {
        /**
         * Adds a row even when the duplicate extra is false and the title already exists, unlike
         * the stock launcher receiver, which skips such duplicates.
         */
        public void onReceive(Context context, Intent data) {
            ContentValues row = new ContentValues();
            row.put("title", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            Intent.ShortcutIconResource icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            row.put("iconResource", icon.resourceName);
            Intent launch = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            row.put("intent", launch.toUri(0));
            context.getContentResolver().insert(Uri.parse("content://" + AUTHORITY + "/favorites"), row);
        }
    }
}
