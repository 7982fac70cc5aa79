package com.torvoria.data.database.repositories;

/**
 * Deletes one history entry by id, or the whole history. An id that matches no row is reported
 * through notSuccessful.
 */
public interface DeleteFromHistoryRepository {
    void deleteFromHistory(int id, DeleteFromHistoryCallback callback);
    void deleteAll(DeleteFromHistoryCallback callback);
    interface DeleteFromHistoryCallback {
        void deletedSuccessful();
        void notSuccessful();
    }
}
