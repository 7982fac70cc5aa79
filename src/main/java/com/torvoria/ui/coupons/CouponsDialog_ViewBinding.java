/*
 * Connects CouponsDialog to its inflated layout. The constructor looks up each required view by
 * id, fills the dialog's view fields and attaches click listeners that call the dialog's close,
 * go-to-site and back handlers. unbind undoes this by clearing the fields and listeners, and it
 * may run only once.
 */
package com.torvoria.ui.coupons;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

public class CouponsDialog_ViewBinding implements Unbinder {
  private CouponsDialog target;

  /**
   * Clickable views are kept so that unbind can detach their listeners.
   */
  private View viewClose;

  private View viewGoToSite;

  private View viewNavigationBack;

  @UiThread
  public CouponsDialog_ViewBinding(CouponsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // name identifies the field in that error.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.coupons_dialog_wrapper, "field 'mRoot'", FrameLayout.class);
    target.mCouponsRecycler = Utils.findRequiredViewAsType(source, R.id.coupons_dialog_recycler, "field 'mCouponsRecycler'", RecyclerView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.coupons_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.coupons_dialog_lock_iv, "field 'mLogoIv'", ImageView.class);
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.coupons_dialog_navigation, "field 'mNavigation'", Group.class);
    view = Utils.findRequiredView(source, R.id.coupons_dialog_close_iv, "method 'closeDialogClicked'");
    viewClose = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialogClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_dialog_go_to_site, "method 'goToSiteClicked'");
    viewGoToSite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.coupons_dialog_navigation_back, "method 'onBackClicked'");
    viewNavigationBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsDialog target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mCouponsRecycler = null;
    target.mTitleTv = null;
    target.mLogoIv = null;
    target.mNavigation = null;

    // Detaching the listeners drops the references they hold to the dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewGoToSite.setOnClickListener(null);
    viewGoToSite = null;
    viewNavigationBack.setOnClickListener(null);
    viewNavigationBack = null;
  }
}
