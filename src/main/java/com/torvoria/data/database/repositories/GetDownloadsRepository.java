package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.Download;

import java.util.List;

/**
 * Loads every download. An empty table is reported through notFound instead.
 */
public interface GetDownloadsRepository {
    void getDownloads(GetDownloadsCallback callback);
    interface GetDownloadsCallback {
        void onDownloadsGet(List<Download> downloads);
        void notFound();
    }
}
