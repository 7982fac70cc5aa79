/*
 * Wires WishlistActivity's annotated fields and its back-button click to views in its layout, and
 * undoes that in unbind. Views are looked up under the window's decor view unless a source view is
 * given, and a missing or wrongly typed view fails at bind time. unbind clears the fields and the
 * listener and throws if called twice.
 */
package com.torvoria.ui.wishlist;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;
import com.torvoria.ui.custom.EmptyRecyclerView;

public class WishlistActivity_ViewBinding implements Unbinder {
  private WishlistActivity target;

  private View viewBack;

  public WishlistActivity_ViewBinding(WishlistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WishlistActivity_ViewBinding(final WishlistActivity target, View source) {
    this.target = target;

    View view;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.activity_wishlist_empty_view, "field 'mEmptyView'", ConstraintLayout.class);
    target.mWishRecycler = Utils.findRequiredViewAsType(source, R.id.activity_wishlist_recycler, "field 'mWishRecycler'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_wishlist_back_btn, "method 'onBackClick'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    WishlistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mWishRecycler = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
