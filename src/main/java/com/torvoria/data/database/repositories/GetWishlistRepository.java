/*
 * Asynchronous read of saved wishlist entries, answered with an ArrayList of them or notFound.
 */
package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.Wish;

import java.util.ArrayList;

public interface GetWishlistRepository {
    void getWishlist(GetWishlistCallback callback);
    interface GetWishlistCallback {
        void onWishlistGet(ArrayList<Wish> wishes);
        void notFound();
    }
}
