/*
 * Connects the dialog's layout to its fields and wires the close icon to closeDialogClicked;
 * unbind undoes both.
 */
package com.torvoria.ui.extention.homepage;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

import pl.droidsonroids.gif.GifImageView;

public class HomePageDialog_ViewBinding implements Unbinder {
  private HomePageDialog target;

  private View viewClose;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
   * text names the field or method involved.
   */
  public HomePageDialog_ViewBinding(HomePageDialog target, View source) {
    this.target = target;

    View view;
    target.homepageRecycler = Utils.findRequiredViewAsType(source, R.id.homepage_dialog_recycler, "field 'homepageRecycler'", RecyclerView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.homepage_dialog_wrapper, "field 'mRoot'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.homepage_dialog_close_iv, "method 'closeDialogClicked'");
    viewClose = view;
    // The debouncing listener ignores a tap that closely follows one it has already handled, so
    // closeDialogClicked isn't started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDialogClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageDialog target = this.target;
    // Clearing target makes unbind usable once; a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homepageRecycler = null;
    target.gifImageView = null;
    target.mRoot = null;

    // viewClose is kept only so that its click listener can be removed here.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
