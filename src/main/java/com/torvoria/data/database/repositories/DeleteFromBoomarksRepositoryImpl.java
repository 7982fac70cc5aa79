package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;

/**
 * Deletes one row of the bookmarks table by id on a worker thread and reports the result on the
 * main thread.
 */
public class DeleteFromBoomarksRepositoryImpl implements DeleteFromBookmarksRepository {

    private Context context;

    public DeleteFromBoomarksRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void deleteFromBookmarks(final int id, final DeleteFromBookmarksCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final int deleted = db.delete(DatabaseContract.BOOKMARKS.TABLE,
                    DatabaseContract.BOOKMARKS.COLUMN_ID + " = ?", new String[] {String.valueOf(id)});
            db.close();
            databaseHelper.close();
            // An id that matches no row counts as a failure.
            if (deleted > 0) {
                new Handler(Looper.getMainLooper()).post(callback::deletedSuccessful);
            } else {
                new Handler(Looper.getMainLooper()).post(callback::notSuccessful);
            }
        }).start();
    }
}
