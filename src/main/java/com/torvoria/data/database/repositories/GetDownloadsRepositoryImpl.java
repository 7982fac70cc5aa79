/*
 * Reads every row of the downloads table on a new background thread and turns each row into a
 * Download. The result reaches the callback on the main thread: a filled list when the table has
 * rows, otherwise notFound, so each call produces exactly one callback. Each call opens and closes
 * its own helper, database and cursor.
 */
package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Download;

import java.util.ArrayList;
import java.util.List;

public class GetDownloadsRepositoryImpl implements GetDownloadsRepository {

    private Context context;

    public GetDownloadsRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getDownloads(final GetDownloadsCallback callback) {
        // The call returns at once; the caller learns the outcome only through the callback, which
        // runs later on the UI thread.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final List<Download> downloads = new ArrayList<>();
            final Cursor cursor = db.rawQuery("select * from " + DatabaseContract.DOWNLOADS.TABLE, new String[] {});
            // Columns are looked up by name once before the loop, so the order that select *
            // returns them in does not matter and no row repeats the lookup.
            final int idColumnIndex = cursor.getColumnIndex(DatabaseContract.DOWNLOADS.COLUMN_ID),
                    nameColumnIndex = cursor.getColumnIndex(DatabaseContract.DOWNLOADS.COLUMN_NAME),
                    dateColumnIndex = cursor.getColumnIndex(DatabaseContract.DOWNLOADS.COLUMN_DATE),
                    pathColumnIndex = cursor.getColumnIndex(DatabaseContract.DOWNLOADS.COLUMN_PATH),
                    mimeColumnIndex = cursor.getColumnIndex(DatabaseContract.DOWNLOADS.COLUMN_MIME_TYPE);
            if (cursor.moveToFirst()) {
                do {
                    final Download download = new Download();
                    download.setId(cursor.getInt(idColumnIndex));
                    download.setName(cursor.getString(nameColumnIndex));
                    download.setDate(cursor.getString(dateColumnIndex));
                    download.setPath(cursor.getString(pathColumnIndex));
                    download.setMimeType(cursor.getString(mimeColumnIndex));

                    downloads.add(download);
                } while (cursor.moveToNext());
                // The list is complete before it is posted, and this thread adds nothing to it
                // afterwards, so the UI thread reads a finished list.
                new Handler(Looper.getMainLooper()).post(() -> callback.onDownloadsGet(downloads));
            } else {
                // An empty table gives notFound rather than an empty list.
                new Handler(Looper.getMainLooper()).post(callback::notFound);
            }
            db.close();
            databaseHelper.close();
            cursor.close();
        }).start();
    }
}
