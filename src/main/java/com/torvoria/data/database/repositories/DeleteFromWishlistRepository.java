package com.torvoria.data.database.repositories;

/**
 * Deletes one wish by id. An id that matches no row is reported through notSuccessful.
 */
public interface DeleteFromWishlistRepository {
    void deleteFromWishlist(int id, DeleteFromWishlistCallback callback);
    interface DeleteFromWishlistCallback {
        void deletedSuccessful();
        void notSuccessful();
    }
}
