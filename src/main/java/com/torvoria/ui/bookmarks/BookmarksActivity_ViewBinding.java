/*
 * Connects BookmarksActivity's three annotated view fields to views in the inflated layout and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails with an exception naming the field when a view is missing or has
 * the wrong type.
 */
package com.torvoria.ui.bookmarks;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoria.R;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SearchToolbar;

public class BookmarksActivity_ViewBinding implements Unbinder {
  private BookmarksActivity target;

  public BookmarksActivity_ViewBinding(BookmarksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookmarksActivity_ViewBinding(BookmarksActivity target, View source) {
    this.target = target;

    target.mBookmarksList = Utils.findRequiredViewAsType(source, R.id.bookmarks_recycler, "field 'mBookmarksList'", EmptyRecyclerView.class);
    target.mNoBookmarksTv = Utils.findRequiredViewAsType(source, R.id.tv_no_bookmarks, "field 'mNoBookmarksTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mToolbar'", SearchToolbar.class);
  }

  @Override
  public void unbind() {
    BookmarksActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind can run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookmarksList = null;
    target.mNoBookmarksTv = null;
    target.mToolbar = null;
  }
}
