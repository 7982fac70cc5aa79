package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;

/**
 * Deletes one row of the history table by id, or every row, on a worker thread and reports the
 * result on the main thread.
 */
public class DeleteFromHistoryRepositoryImpl implements DeleteFromHistoryRepository {

    private Context context;

    public DeleteFromHistoryRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void deleteFromHistory(final int id, final DeleteFromHistoryCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final int deleted = db.delete(DatabaseContract.HISTORY.TABLE,
                    DatabaseContract.HISTORY.COLUMN_ID + " = ?", new String[] {String.valueOf(id)});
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

    @Override
    public void deleteAll(final DeleteFromHistoryCallback callback) {
        // Clearing an already empty history is still a success: the screen shows the same empty
        // list either way.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            db.delete(DatabaseContract.HISTORY.TABLE, null, null);
            db.close();
            databaseHelper.close();
            new Handler(Looper.getMainLooper()).post(callback::deletedSuccessful);
        }).start();
    }
}
