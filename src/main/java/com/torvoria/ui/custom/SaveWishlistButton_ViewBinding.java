/*
 * Links the button's fields to the views in its inflated layout and sends wrapper taps to the
 * button's onClick. ButterKnife.bind finds this class by name, and unbind undoes every link.
 */
package com.torvoria.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

public class SaveWishlistButton_ViewBinding implements Unbinder {
  private SaveWishlistButton target;

  private View viewWrapper;

  public SaveWishlistButton_ViewBinding(SaveWishlistButton target) {
    this(target, target);
  }

  /**
   * Source is the view searched for ids; the one-argument form searches the button itself. Each
   * lookup throws if the id is missing or the view has the wrong type, and the quoted field name
   * appears in the error.
   */
  public SaveWishlistButton_ViewBinding(final SaveWishlistButton target, View source) {
    this.target = target;

    View view;
    target.mHeartIv = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_save_button_heart, "field 'mHeartIv'", ImageView.class);
    target.mBtnTitle = Utils.findRequiredViewAsType(source, R.id.wishlist_dialog_new_item_save_button_text, "field 'mBtnTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wishlist_dialog_new_item_save_button_wrapper, "field 'mRoot' and method 'onClick'");
    target.mRoot = Utils.castView(view, R.id.wishlist_dialog_new_item_save_button_wrapper, "field 'mRoot'", RelativeLayout.class);
    viewWrapper = view;
    // The debouncing wrapper filters taps that arrive in quick succession before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Because target is nulled first, a second call throws instead of clearing again.
   */
  @Override
  public void unbind() {
    SaveWishlistButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeartIv = null;
    target.mBtnTitle = null;
    target.mRoot = null;

    // Removing the listener stops the wrapper from holding a reference back to the button.
    viewWrapper.setOnClickListener(null);
    viewWrapper = null;
  }
}
