package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;

/**
 * Deletes one row of the downloads table by id on a worker thread and reports the result on the
 * main thread.
 */
public class DeleteFromDownloadsRepositoryImpl implements DeleteFromDownloadsRepository {

    private Context context;

    public DeleteFromDownloadsRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void deleteFromDownloads(final int id, final DeleteFromDownloadsCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final int deleted = db.delete(DatabaseContract.DOWNLOADS.TABLE,
                    DatabaseContract.DOWNLOADS.COLUMN_ID + " = ?", new String[] {String.valueOf(id)});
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
