/*
 * Reads all rows of the wishlist table on a new background thread and builds a Wish from each one.
 * The callback is posted to the main thread: onWishlistGet gets the list if the table had rows,
 * and notFound runs if it had none. The helper, database and cursor are created and closed inside
 * each call.
 */
package com.torvoria.data.database.repositories;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.torvoria.data.database.sqlite.DatabaseContract;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Wish;

import java.util.ArrayList;

public class GetWishlistRepositoryImpl implements GetWishlistRepository {

    private Context context;

    public GetWishlistRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getWishlist(final GetWishlistCallback callback) {
        new Thread(() -> {
            final DatabaseHelper databaseHelper = new DatabaseHelper(context);
            final SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // This is an ArrayList, not a List, because GetWishlistCallback.onWishlistGet takes an
            // ArrayList.
            final ArrayList<Wish> wishlist = new ArrayList<>();
            final Cursor cursor = db.rawQuery("select * from " + DatabaseContract.WISHLIST.TABLE, new String[] {});
            // WISHLIST.COLUMN_IMAGE names the column "imageUrl", so the image index below points
            // at that column.
            final int idColumnIndex = cursor.getColumnIndex(DatabaseContract.WISHLIST.COLUMN_ID),
                    nameColumnIndex = cursor.getColumnIndex(DatabaseContract.WISHLIST.COLUMN_NAME),
                    urlColumnIndex = cursor.getColumnIndex(DatabaseContract.WISHLIST.COLUMN_URL),
                    imageColumnIndex = cursor.getColumnIndex(DatabaseContract.WISHLIST.COLUMN_IMAGE),
                    dateColumnIndex = cursor.getColumnIndex(DatabaseContract.WISHLIST.COLUMN_DATE);
            if (cursor.moveToFirst()) {
                do {
                    final Wish wish = new Wish();
                    wish.setId(cursor.getInt(idColumnIndex));
                    wish.setName(cursor.getString(nameColumnIndex));
                    wish.setUrl(cursor.getString(urlColumnIndex));
                    // The image is taken as a string from the imageUrl column, not as a blob.
                    wish.setImage(cursor.getString(imageColumnIndex));
                    wish.setDate(cursor.getString(dateColumnIndex));

                    wishlist.add(wish);
                } while (cursor.moveToNext());
                // The callback runs on the UI thread only after every row has been added.
                new Handler(Looper.getMainLooper()).post(() -> callback.onWishlistGet(wishlist));
            } else {
                new Handler(Looper.getMainLooper()).post(callback::notFound);
            }
            db.close();
            databaseHelper.close();
            cursor.close();
        }).start();
    }
}
