/*
 * Stores one history entry; the result comes back through addedSuccessfull or notSuccessfull on
 * the main thread.
 */
package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.History;

/**
 * Stores one history entry.
 */
public interface AddToHistoryRepository {
    void addToHistory(History history, addToHistoryCallback callback);
    interface addToHistoryCallback {
        void addedSuccessfull();
        void notSuccessfull();
    }
}
