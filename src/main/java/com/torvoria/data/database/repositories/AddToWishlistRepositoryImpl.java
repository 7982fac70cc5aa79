package com.torvoria.data.database.repositories;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Wish;

/**
 * Inserts one row into the wishlist table on a worker thread and reports the result on the main
 * thread.
 */
public class AddToWishlistRepositoryImpl implements AddToWishlistRepository {

    private Context context;

    public AddToWishlistRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addToWishlist(final Wish wish, final addToWishlistCallback callback) {
        // Each call starts a new thread. Exactly one callback is posted to the main looper, after
        // the database is closed.
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            values.put(DatabaseContract.WISHLIST.COLUMN_NAME, wish.getName());
            values.put(DatabaseContract.WISHLIST.COLUMN_URL, wish.getUrl());
            values.put(DatabaseContract.WISHLIST.COLUMN_IMAGE, wish.getImage());
            values.put(DatabaseContract.WISHLIST.COLUMN_DATE, wish.getDate());
            // insert catches the SQLException of a failed write and returns -1 instead.
            final long rowId = db.insert(DatabaseContract.WISHLIST.TABLE, null, values);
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
