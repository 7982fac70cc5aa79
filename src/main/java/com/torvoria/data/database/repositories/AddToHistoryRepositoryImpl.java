package com.torvoria.data.database.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.History;

/**
 * Inserts one row into the history table on a worker thread and reports the result on the main
 * thread.
 */
public class AddToHistoryRepositoryImpl implements AddToHistoryRepository {

    private Context context;

    public AddToHistoryRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addToHistory(final History history, final addToHistoryCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(DatabaseContract.HISTORY.COLUMN_URL, history.getUrl());
            values.put(DatabaseContract.HISTORY.COLUMN_TITLE, history.getTitle());
            values.put(DatabaseContract.HISTORY.COLUMN_DATE, history.getDate());
            values.put(DatabaseContract.HISTORY.COLUMN_IMAGE, history.getImage());
            // insert catches the SQLException of a failed write and returns -1 instead.
            final long rowId = db.insert(DatabaseContract.HISTORY.TABLE, null, values);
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
