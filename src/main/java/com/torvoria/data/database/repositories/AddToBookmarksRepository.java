/*
 * Stores one bookmark and answers through addedSuccessfull or notSuccessfull; the implementation
 * writes on a worker thread.
 */
package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.Bookmark;

/**
 * Stores one bookmark.
 */
public interface AddToBookmarksRepository {
    void addToBookmarks(Bookmark bookmark, addToBookmarksCallback callback);
    interface addToBookmarksCallback {
        void addedSuccessfull();
        void notSuccessfull();
    }
}
