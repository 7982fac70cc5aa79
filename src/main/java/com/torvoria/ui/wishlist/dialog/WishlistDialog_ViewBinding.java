/*
 * Connects WishlistDialog's annotated fields and click methods to the inflated layout: the
 * constructor looks up each view by id and stores it in the dialog, and unbind undoes this.
 * ButterKnife.bind(this, view) in the dialog finds and creates this class by the target's class
 * name. The two click targets get debouncing listeners that call openWishlist and
 * closeDialogClicked.
 */
package com.torvoria.ui.wishlist.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SaveWishlistButton;

public class WishlistDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings were already released.
   */
  private WishlistDialog target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View mSeeFullView;

  private View mCloseView;

  @UiThread
  public WishlistDialog_ViewBinding(final WishlistDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_wrapper, "field 'mRoot'", FrameLayout.class);
    target.mLeftWrapper = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_left_wrapper, "field 'mLeftWrapper'", ConstraintLayout.class);
    target.mNewItemWrapper = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_wrapper, "field 'mNewItemWrapper'", ConstraintLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_progress, "field 'mProgress'", FrameLayout.class);
    target.mNewItemImage = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_image, "field 'mNewItemImage'", ImageView.class);
    target.mNewItemName = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_name, "field 'mNewItemName'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_save_button, "field 'mSaveBtn'", SaveWishlistButton.class);
    target.mWishlistWrapper = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_item_list_wrapper, "field 'mWishlistWrapper'", ConstraintLayout.class);
    target.mWishlistTitle = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_item_list_title, "field 'mWishlistTitle'", TextView.class);
    target.mWishRecycler = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_item_list_recycler, "field 'mWishRecycler'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.wishlist_empty_empty_tv, "field 'mEmptyView'", TextView.class);
    // The see-full label is both a field and a click target, so it is found once, cast to
    // TextView, then given a listener.
    view = Utils.findRequiredView(source, R.id.wishlist_dialog_item_list_see_full, "field 'mSeeFull' and method 'openWishlist'");
    target.mSeeFull = Utils.castView(view, R.id.wishlist_dialog_item_list_see_full, "field 'mSeeFull'", TextView.class);
    mSeeFullView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap does not open the wishlist twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openWishlist();
      }
    });
    // The close icon has no field; only its view is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.wishlist_dialog_close_iv, "method 'closeDialogClicked'");
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialogClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WishlistDialog target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the dialog stops holding the old views.
    target.mRoot = null;
    target.mLeftWrapper = null;
    target.mNewItemWrapper = null;
    target.mProgress = null;
    target.mNewItemImage = null;
    target.mNewItemName = null;
    target.mSaveBtn = null;
    target.mWishlistWrapper = null;
    target.mWishlistTitle = null;
    target.mWishRecycler = null;
    target.mEmptyView = null;
    target.mSeeFull = null;

    // Listeners are removed as well, since each one holds a reference to the dialog.
    mSeeFullView.setOnClickListener(null);
    mSeeFullView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
  }
}
