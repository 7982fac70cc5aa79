/*
 * Asynchronous read of stored history entries, answered with either the full list or notFound.
 */
package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.History;

import java.util.List;

public interface GetHistoryRepository {
    void getHistory(GetHistoryCallback callback);
    interface GetHistoryCallback {
        void onHistoryGet(List<History> history);
        void notFound();
    }
}
