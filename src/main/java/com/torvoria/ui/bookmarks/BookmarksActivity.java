/*
 * Shows saved bookmarks in a list with a search toolbar and returns the chosen bookmark's URL to
 * the screen that opened it. On creation it binds views, sets up the toolbar and asks a
 * BookmarksPresenter to load bookmarks. The presenter then calls back setBookmarksList,
 * removeItemFromList or showToast. Search text goes to the presenter for filtering. The empty-list
 * message switches between a no-results text while search is active and a no-bookmarks text when
 * it is inactive.
 */
package com.torvoria.ui.bookmarks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoria.R;
import com.torvoria.data.entities.Bookmark;
import com.torvoria.ui.bookmarks.adapter.BookmarksAdapter;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SearchToolbar;

import java.util.List;

public class BookmarksActivity extends AppCompatActivity implements BookmarksContract.IBookmarksView,
        BookmarksAdapter.OnItemClicked,
        SearchToolbar.SearchToolbarSearchListener,
        SearchToolbar.SearchToolbarBackPressListener {

    @BindView(R.id.bookmarks_recycler)
    EmptyRecyclerView mBookmarksList;
    @BindView(R.id.tv_no_bookmarks)
    TextView mNoBookmarksTv;
    @BindView(R.id.appBar)
    SearchToolbar mToolbar;

    private BookmarksContract.IBookmarksPresenter mPresenter;
    private BookmarksAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        // Views must be bound before initToolbar touches mToolbar and before the presenter's load
        // callback touches the list.
        ButterKnife.bind(this);
        initToolbar();

        mPresenter = new BookmarksPresenter(this, this);
        mPresenter.getBookmarks(this);
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bookmarks_title));
        mToolbar.setSearchHint(getString(R.string.search_your_bookmarks));
        mToolbar.setSearchListener(this);
        mToolbar.setBackPressListener(this);
    }

    @Override
    public void setBookmarksList(List<Bookmark> bookmarks) {
        // Each call builds a fresh layout manager and adapter, so the presenter's filter results
        // fully replace the shown list. The empty view appears whenever the given list is empty.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBookmarksList.setLayoutManager(layoutManager);
        mBookmarksList.setEmptyView(mNoBookmarksTv);
        mAdapter = new BookmarksAdapter(bookmarks);
        mAdapter.setOnClick(this);
        mBookmarksList.setAdapter(mAdapter);
        mBookmarksList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeItemFromList(int position) {
        // Ignores a delete callback that arrives before any list has been set.
        if (mAdapter != null) {
            mAdapter.removeItem(position);
        }
    }

    @Override
    public void onBookmarkClick(Bookmark bookmark) {
        Intent intent = new Intent();
        // The URL goes back under the "url.bookmarks" extra with RESULT_OK, which the caller reads
        // in onActivityResult.
        intent.putExtra("url.bookmarks", bookmark.getUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteClick(Bookmark bookmark, int position) {
        mPresenter.deleteFromBookmarks(bookmark, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference once the activity is destroyed.
        mPresenter.detachView();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onSearchKeyChanged(String query) {
        mPresenter.filterBookmarks(query);
    }

    @Override
    public void onSearchActive() {
        mNoBookmarksTv.setText(R.string.no_search_result);
    }

    @Override
    public void onSearchInactive() {
        mNoBookmarksTv.setText(R.string.no_bookmarks);
    }

}
