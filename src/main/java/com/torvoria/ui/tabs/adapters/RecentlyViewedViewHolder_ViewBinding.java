/*
 * Looks up and later clears the four view fields of RecentlyViewedViewHolder by id, as
 * ButterKnife.bind needs for that holder.
 */
package com.torvoria.ui.tabs.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoria.R;

public class RecentlyViewedViewHolder_ViewBinding implements Unbinder {
  private RecentlyViewedViewHolder target;

  @UiThread
  public RecentlyViewedViewHolder_ViewBinding(RecentlyViewedViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is not of the given class. The
    // quoted field name is used in that error.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.rv_page_logo, "field 'ivLogo'", ImageView.class);
    target.tvContentFirst = Utils.findRequiredViewAsType(source, R.id.tv_content_first, "field 'tvContentFirst'", TextView.class);
    target.tvContentSecond = Utils.findRequiredViewAsType(source, R.id.tv_content_second, "field 'tvContentSecond'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a repeated unbind fail with IllegalStateException.
    RecentlyViewedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvContentFirst = null;
    target.tvContentSecond = null;
    target.root = null;
  }
}
