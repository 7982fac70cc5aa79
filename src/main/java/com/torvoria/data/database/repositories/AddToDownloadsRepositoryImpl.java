package com.torvoria.data.database.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Download;

/**
 * Inserts one row into the downloads table on a worker thread and reports the result on the main
 * thread.
 */
public class AddToDownloadsRepositoryImpl implements AddToDownloadsRepository {

    private Context context;

    public AddToDownloadsRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addToDownloads(final Download download, final addToDownloadsCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(DatabaseContract.DOWNLOADS.COLUMN_NAME, download.getName());
            values.put(DatabaseContract.DOWNLOADS.COLUMN_PATH, download.getPath());
            values.put(DatabaseContract.DOWNLOADS.COLUMN_DATE, download.getDate());
            values.put(DatabaseContract.DOWNLOADS.COLUMN_MIME_TYPE, download.getMimeType());
            // insert catches the SQLException of a failed write and returns -1 instead.
            final long rowId = db.insert(DatabaseContract.DOWNLOADS.TABLE, null, values);
            db.close();
            databaseHelper.close();
            if (rowId != -1) {
                new Handler(Looper.getMainLooper()).post(callback::addedSuccessful);
            } else {
                new Handler(Looper.getMainLooper()).post(callback::notSuccessful);
            }
        }).start();
    }
}
