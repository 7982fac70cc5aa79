package com.torvoria.data.database.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Bookmark;

/**
 * Inserts one row into the bookmarks table on a worker thread and reports the result on the main
 * thread.
 */
public class AddToBookmarksRepositoryImpl implements AddToBookmarksRepository {

    private Context context;

    public AddToBookmarksRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addToBookmarks(final Bookmark bookmark, final addToBookmarksCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(DatabaseContract.BOOKMARKS.COLUMN_URL, bookmark.getUrl());
            values.put(DatabaseContract.BOOKMARKS.COLUMN_NAME, bookmark.getName());
            values.put(DatabaseContract.BOOKMARKS.COLUMN_IMAGE, bookmark.getImage());
            // insert catches the SQLException of a failed write and returns -1 instead.
            final long rowId = db.insert(DatabaseContract.BOOKMARKS.TABLE, null, values);
            db.close();
            databaseHelper.close();
            if (rowId != -1) {
                new Handler(Looper.getMainLooper()).post(callback::addedSuccessfull);
            } else {
                new Handler(Looper.getMainLooper()).post(callback::notSuccessfull);
            }
        }).start();
    }
}
