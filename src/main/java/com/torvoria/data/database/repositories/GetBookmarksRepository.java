package com.torvoria.data.database.repositories;

import com.torvoria.data.entities.Bookmark;

import java.util.List;

/**
 * Loads every bookmark. An empty table is reported through notFound instead.
 */
public interface GetBookmarksRepository {
    void getBookmarks(GetBookmarksCallback callback);
    interface GetBookmarksCallback {
        void onBookmarksGet(List<Bookmark> bookmarks);
        void notFound();
    }
}
