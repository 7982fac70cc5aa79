/*
 * Links the toolbar's five view fields and three click targets to the views in its inflated
 * layout, and ButterKnife.bind finds this class by name. The back and close icons get only click
 * handlers and no field, while the search icon gets both. unbind reverses all of it.
 */
package com.torvoria.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

public class SearchToolbar_ViewBinding implements Unbinder {
  private SearchToolbar target;

  private View viewSearch;

  private View viewBack;

  private View viewCloseSearch;

  public SearchToolbar_ViewBinding(SearchToolbar target) {
    this(target, target);
  }

  /**
   * Each required lookup throws when source lacks the id or the view has the wrong type. The
   * quoted text names the field or method in that error.
   */
  public SearchToolbar_ViewBinding(final SearchToolbar target, View source) {
    this.target = target;

    View view;
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_toolbar_search_et, "field 'mSearchEt'", EditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.search_toolbar_title_tv, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_toolbar_search_iv, "field 'mSearch' and method 'onSearchClicked'");
    target.mSearch = Utils.castView(view, R.id.search_toolbar_search_iv, "field 'mSearch'", ImageView.class);
    viewSearch = view;
    // Each handler is a debouncing listener, which filters taps that arrive in quick succession
    // before they reach the toolbar's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClicked();
      }
    });
    target.mToolbarWrapper = Utils.findRequiredViewAsType(source, R.id.search_toolbar_toolbar_wrapper, "field 'mToolbarWrapper'", ConstraintLayout.class);
    target.mSearchWrapper = Utils.findRequiredViewAsType(source, R.id.search_toolbar_search_wrapper, "field 'mSearchWrapper'", ConstraintLayout.class);
    // The click views are kept in their own fields, so unbind can detach the listeners even from
    // icons that have no field on the target.
    view = Utils.findRequiredView(source, R.id.search_toolbar_back_iv, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_toolbar_close_search_iv, "method 'onCloseSearchClicked'");
    viewCloseSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseSearchClicked();
      }
    });
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    SearchToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mTitle = null;
    target.mSearch = null;
    target.mToolbarWrapper = null;
    target.mSearchWrapper = null;

    // Removing the three listeners stops the icons from keeping the toolbar reachable after
    // unbinding.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCloseSearch.setOnClickListener(null);
    viewCloseSearch = null;
  }
}
