/*
 * Fills the three view fields of DownloadsActivity by looking up their ids in a view tree, which
 * is the window's decor view by default, and clears them again on unbind. findRequiredViewAsType
 * fails if an id is missing or has the wrong type, and the error names the field.
 */
package com.torvoria.ui.downloads;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoria.R;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SearchToolbar;

public class DownloadsActivity_ViewBinding implements Unbinder {
  private DownloadsActivity target;

  public DownloadsActivity_ViewBinding(DownloadsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DownloadsActivity_ViewBinding(DownloadsActivity target, View source) {
    this.target = target;

    target.mDownloadsList = Utils.findRequiredViewAsType(source, R.id.downloads_recycler, "field 'mDownloadsList'", EmptyRecyclerView.class);
    target.mNoDownloadsTv = Utils.findRequiredViewAsType(source, R.id.tv_no_downloads, "field 'mNoDownloadsTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mToolbar'", SearchToolbar.class);
  }

  @Override
  public void unbind() {
    DownloadsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadsList = null;
    target.mNoDownloadsTv = null;
    target.mToolbar = null;
  }
}
