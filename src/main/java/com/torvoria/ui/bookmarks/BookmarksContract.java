/*
 * Pairs the bookmarks screen's view and presenter interfaces. The presenter loads, filters and
 * deletes bookmarks. The view displays lists, removes rows by position and shows messages.
 */
package com.torvoria.ui.bookmarks;

import android.app.Activity;

import com.torvoria.data.entities.Bookmark;

import java.util.List;

public interface BookmarksContract {

    interface IBookmarksView {
        void setBookmarksList(List<Bookmark> bookmarks);
        void showToast(int resId);
        void removeItemFromList(int position);
    }

    interface IBookmarksPresenter {
        void deleteFromBookmarks(Bookmark bookmark, int position);
        void getBookmarks(Activity activity);
        void filterBookmarks(String query);
        void detachView();
    }
}
