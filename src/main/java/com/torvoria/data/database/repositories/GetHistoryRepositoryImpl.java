/*
 * Loads all rows of the history table on a new background thread and turns each into a History,
 * including its image stored as a blob. The callback runs on the main thread: onHistoryGet gets
 * the full list when at least one row exists, and notFound runs when the table is empty. Each call
 * creates and closes its own DatabaseHelper, database and cursor.
 */
package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.History;

import java.util.ArrayList;
import java.util.List;

public class GetHistoryRepositoryImpl implements GetHistoryRepository {

    private Context context;

    public GetHistoryRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getHistory(final GetHistoryCallback callback) {
        new Thread(() -> {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            List<History> history = new ArrayList<>();
            // The query has no where clause, so every stored entry is loaded in one pass.
            Cursor cursor = db.rawQuery("select * from " + DatabaseContract.HISTORY.TABLE, new String[] {});
            // Indices are found by column name, so the loop does not depend on column order in the
            // table.
            int idColumnIndex = cursor.getColumnIndex(DatabaseContract.HISTORY.COLUMN_ID),
                    urlColumnIndex = cursor.getColumnIndex(DatabaseContract.HISTORY.COLUMN_URL),
                    dateColumnIndex = cursor.getColumnIndex(DatabaseContract.HISTORY.COLUMN_DATE),
                    titleColumnIndex = cursor.getColumnIndex(DatabaseContract.HISTORY.COLUMN_TITLE),
                    imageColumnIndex = cursor.getColumnIndex(DatabaseContract.HISTORY.COLUMN_IMAGE);

            if (cursor.moveToFirst()) {
                do {
                    History h = new History();
                    h.setId(cursor.getInt(idColumnIndex));
                    h.setUrl(cursor.getString(urlColumnIndex));
                    h.setDate(cursor.getString(dateColumnIndex));
                    h.setTitle(cursor.getString(titleColumnIndex));
                    // The image is read as raw bytes with getBlob, unlike the wishlist image,
                    // which is read as a string.
                    h.setImage(cursor.getBlob(imageColumnIndex));

                    history.add(h);
                } while (cursor.moveToNext());
                // The handler is bound to the main looper, so onHistoryGet runs on the UI thread
                // and never on this worker thread.
                new Handler(Looper.getMainLooper()).post(() -> callback.onHistoryGet(history));
            } else {
                new Handler(Looper.getMainLooper()).post(callback::notFound);
            }
            db.close();
            databaseHelper.close();
            cursor.close();
        }).start();

    }
}
