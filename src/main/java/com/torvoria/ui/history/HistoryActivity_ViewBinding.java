/*
 * Connects the history screen's layout to its fields and wires the delete-history text to
 * deleteHistoryClick; unbind clears both.
 */
package com.torvoria.ui.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SearchToolbar;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View viewDeleteHistory;

  /**
   * This form searches the window's decor view, so it only finds the views after setContentView
   * has installed the layout.
   */
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or wrong view type fails, and the quoted text names the
   * field or method that needed it.
   */
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mHistoryList = Utils.findRequiredViewAsType(source, R.id.history_recycler, "field 'mHistoryList'", EmptyRecyclerView.class);
    target.mNoHistoryTv = Utils.findRequiredViewAsType(source, R.id.tv_no_history, "field 'mNoHistoryTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mToolbar'", SearchToolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_history, "method 'deleteHistoryClick'");
    viewDeleteHistory = view;
    // Debouncing drops a tap that closely follows one already handled, so the confirmation dialog
    // isn't opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteHistoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // Clearing target makes unbind usable once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryList = null;
    target.mNoHistoryTv = null;
    target.mToolbar = null;

    viewDeleteHistory.setOnClickListener(null);
    viewDeleteHistory = null;
  }
}
