/*
 * Stores one wish; the result comes back through addedSuccessfull or notSuccessfull on the main
 * thread.
 */
package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.Wish;

/**
 * Stores one wish.
 */
public interface AddToWishlistRepository {
    void addToWishlist(Wish wish, addToWishlistCallback callback);
    interface addToWishlistCallback {
        void addedSuccessfull();
        void notSuccessfull();
    }
}
