/*
 * Fills and clears the four view fields of NewHomepageViewHolder by id; this is the lookup
 * ButterKnife.bind runs for that holder.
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

public class NewHomepageViewHolder_ViewBinding implements Unbinder {
  private NewHomepageViewHolder target;

  @UiThread
  public NewHomepageViewHolder_ViewBinding(NewHomepageViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of the wrong type throws, and the quoted
    // field name goes into the message.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.page_logo, "field 'ivLogo'", ImageView.class);
    target.tvDomain = Utils.findRequiredViewAsType(source, R.id.tv_domain, "field 'tvDomain'", TextView.class);
    target.tvCouponsDealsCount = Utils.findRequiredViewAsType(source, R.id.tv_coupons_deals_count, "field 'tvCouponsDealsCount'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind throws rather than
    // running again.
    NewHomepageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvDomain = null;
    target.tvCouponsDealsCount = null;
    target.root = null;
  }
}
