package com.torvoria.data.database.repositories;

/**
 * Deletes one download row by id. An id that matches no row is reported through notSuccessful.
 */
public interface DeleteFromDownloadsRepository {
    void deleteFromDownloads(int id, DeleteFromDownloadsCallback callback);
    interface DeleteFromDownloadsCallback {
        void deletedSuccessful();
        void notSuccessful();
    }
}
