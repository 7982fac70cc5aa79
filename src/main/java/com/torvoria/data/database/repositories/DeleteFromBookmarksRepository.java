package com.torvoria.data.database.repositories;

/**
 * Deletes one bookmark by id. An id that matches no row is reported through notSuccessful.
 */
public interface DeleteFromBookmarksRepository {
    void deleteFromBookmarks(int id, DeleteFromBookmarksCallback callback);
    interface DeleteFromBookmarksCallback {
        void deletedSuccessful();
        void notSuccessful();
    }
}
