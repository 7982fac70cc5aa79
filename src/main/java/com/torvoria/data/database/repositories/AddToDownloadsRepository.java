/*
 * Stores one download record and answers through addedSuccessful or notSuccessful once the insert
 * has finished.
 */
package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.Download;

/**
 * Stores one download.
 */
public interface AddToDownloadsRepository {
    void addToDownloads(Download download, addToDownloadsCallback callback);
    interface addToDownloadsCallback {
        void addedSuccessful();
        void notSuccessful();
    }
}
