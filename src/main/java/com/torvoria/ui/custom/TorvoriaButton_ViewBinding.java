/*
 * Fills a TorvoriaButton's view fields from its layout and sends debounced clicks on the root view
 * to onClick. The root is looked up once and used both for the mRoot field and as the click
 * source. unbind can run only once: it clears every field and the root listener, and a second call
 * throws IllegalStateException.
 */
package com.torvoria.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds six fields and the root click. A required view missing from widget_torvoria_button, or of the
 * wrong type, throws during binding.
 */
public class TorvoriaButton_ViewBinding implements Unbinder {
    private TorvoriaButton target;

    private View viewRoot;

    public TorvoriaButton_ViewBinding(TorvoriaButton target) {
        // The button inflates its layout into itself, so it is also the view that is searched.
        this(target, target);
    }

    public TorvoriaButton_ViewBinding(final TorvoriaButton target, View source) {
        this.target = target;

        View view;
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.torvoria_view_background_iv, "field 'mBackgroundIv'", ImageView.class);
        target.mButtonImgIv = Utils.findRequiredViewAsType(source, R.id.torvoria_view_image_iv, "field 'mButtonImgIv'", ImageView.class);
        target.mTextBackgroundCv = Utils.findRequiredViewAsType(source, R.id.torvoria_view_text_circle_bg_cv, "field 'mTextBackgroundCv'", CardView.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.torvoria_view_text_tv, "field 'mCountTv'", TextView.class);
        // The description names both uses of this view, so a missing root reports the field and
        // the method together.
        view = Utils.findRequiredView(source, R.id.torvoria_view_root, "field 'mRoot' and method 'onClick'");
        // castView checks the type after the lookup, and a root that is not a ConstraintLayout
        // throws here.
        target.mRoot = Utils.castView(view, R.id.torvoria_view_root, "field 'mRoot'", ConstraintLayout.class);
        viewRoot = view;
        // Debounced, so a click that arrives before the debounce resets is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        // This lookup comes after the root listener is attached, so if it throws, the button is
        // left with its earlier fields and the click listener already set.
        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'ivAnimation'", GifImageView.class);
    }

    @Override
    public void unbind() {
        TorvoriaButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackgroundIv = null;
        target.mButtonImgIv = null;
        target.mTextBackgroundCv = null;
        target.mCountTv = null;
        target.mRoot = null;
        target.ivAnimation = null;

        // Only the root carries a listener, so it is the only view detached here.
        viewRoot.setOnClickListener(null);
        viewRoot = null;
    }
}
