/*
 * Reads the whole bookmarks table into Bookmark objects for GetBookmarksRepository callers. Each
 * getBookmarks call starts its own thread and opens its own DatabaseHelper. It then walks a cursor
 * over every row and posts either the filled list or notFound to the main looper. The cursor,
 * database and helper are closed on the worker only after that post, so the callback may run
 * before they close.
 */
package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every row of the bookmarks table on a worker thread and reports the result on the main
 * thread.
 */
public class GetBookmarksRepositoryImpl implements GetBookmarksRepository {

    /**
     * Used only to build a fresh DatabaseHelper on each call.
     */
    private Context context;

    public GetBookmarksRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getBookmarks(final GetBookmarksCallback callback) {
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final List<Bookmark> bookmarks = new ArrayList<>();
            final Cursor cursor = db.rawQuery("select * from " + DatabaseContract.BOOKMARKS.TABLE, new String[] {});
            // Indexes are looked up by name once, so the loop does not depend on the column order
            // that select * returns.
            final int idColumnIndex = cursor.getColumnIndex(DatabaseContract.BOOKMARKS.COLUMN_ID),
                    urlColumnIndex = cursor.getColumnIndex(DatabaseContract.BOOKMARKS.COLUMN_URL),
                    nameColumnIndex = cursor.getColumnIndex(DatabaseContract.BOOKMARKS.COLUMN_NAME),
                    imageColumnIndex = cursor.getColumnIndex(DatabaseContract.BOOKMARKS.COLUMN_IMAGE);
            // An empty table goes to notFound, so onBookmarksGet never receives an empty list.
            if (cursor.moveToFirst()) {
                do {
                    final Bookmark bookmark = new Bookmark();
                    // The stored row id is kept so the bookmark can later be passed to
                    // deleteFromBookmarks.
                    bookmark.setId(cursor.getInt(idColumnIndex));
                    bookmark.setUrl(cursor.getString(urlColumnIndex));
                    bookmark.setName(cursor.getString(nameColumnIndex));
                    // A bookmark saved without an icon reads back as null.
                    bookmark.setImage(cursor.getBlob(imageColumnIndex));

                    bookmarks.add(bookmark);
                } while (cursor.moveToNext());
                // Posted only after the loop ends, so the main thread receives the complete list.
                new Handler(Looper.getMainLooper()).post(() -> callback.onBookmarksGet(bookmarks));
            } else {
                new Handler(Looper.getMainLooper()).post(callback::notFound);
            }
            // Closed in reverse order of opening.
            cursor.close();
            db.close();
            databaseHelper.close();
        }).start();
    }
}
