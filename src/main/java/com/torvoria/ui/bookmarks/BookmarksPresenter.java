/*
 * Loads bookmarks through a repository callback, keeps the full list in mBookmarks and pushes
 * lists to the view. A deletion removes the row from the view and the item from the cached list
 * only after the repository reports success. Filtering always starts from the cached full list, so
 * an empty query brings back every bookmark.
 */
package com.torvoria.ui.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.torvoria.R;
import com.torvoria.data.database.repositories.DeleteFromBookmarksRepository;
import com.torvoria.data.database.repositories.DeleteFromBoomarksRepositoryImpl;
import com.torvoria.data.database.repositories.GetBookmarksRepository;
import com.torvoria.data.database.repositories.GetBookmarksRepositoryImpl;
import com.torvoria.data.entities.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarksPresenter implements BookmarksContract.IBookmarksPresenter {

    private static final String TAG = BookmarksPresenter.class.getName();

    private BookmarksContract.IBookmarksView mView;
    private DeleteFromBookmarksRepository mDeleteFromBookmarksRepository;
    private GetBookmarksRepository mGetBookmarksRepository;
    private List<Bookmark> mBookmarks;

    public BookmarksPresenter(BookmarksContract.IBookmarksView view, Context context) {
        mView = view;
        mDeleteFromBookmarksRepository = new DeleteFromBoomarksRepositoryImpl(context);
        mGetBookmarksRepository = new GetBookmarksRepositoryImpl(context);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void deleteFromBookmarks(final Bookmark bookmark, final int position) {
        mDeleteFromBookmarksRepository.deleteFromBookmarks(bookmark.getId(), new DeleteFromBookmarksRepository.DeleteFromBookmarksCallback() {
            @Override
            public void deletedSuccessful() {
                // position is the adapter row that was clicked, while the cached list is updated
                // by removing the object via equals. The two lists can differ after filtering.
                mView.removeItemFromList(position);
                mBookmarks.remove(bookmark);
            }

            @Override
            public void notSuccessful() {
                mView.showToast(R.string.error);
            }
        });
    }

    @Override
    public void getBookmarks(Activity activity) {
        mGetBookmarksRepository.getBookmarks(new GetBookmarksRepository.GetBookmarksCallback() {
            @Override
            public void onBookmarksGet(List<Bookmark> bookmarks) {
                // The repository's list becomes the cache that filtering and deletion work on.
                mBookmarks = bookmarks;
                mView.setBookmarksList(bookmarks);
            }

            @Override
            public void notFound() {
                Log.e(TAG, "Error when getting bookmarks from db");
            }
        });
    }

    @Override
    public void filterBookmarks(final String query) {
        // Nothing happens before bookmarks load or when none exist, so the view keeps its current
        // list.
        if (mBookmarks != null && !mBookmarks.isEmpty()) {
            List<Bookmark> filtered = new ArrayList<>();
            for (Bookmark bookmark : mBookmarks) {
                // String.contains is case-sensitive and matches anywhere in the name or URL. For
                // example, query "news" keeps a bookmark named "World news" but not one named
                // "News". An empty query matches every bookmark.
                if (bookmark.getName().contains(query) || bookmark.getUrl().contains(query)) {
                    filtered.add(bookmark);
                }
            }
            if (mView != null) {
                mView.setBookmarksList(filtered);
            }
        }
    }

}
