/*
 * Connects a HomepageView to its inflated layout. The constructor looks up the two recyclers, the
 * scroll container and the two section titles by id and stores them in the view's fields. It then
 * attaches a debounced click listener to the search wrapper that calls onSearchClick. unbind
 * clears those fields and that listener once, and a later call throws IllegalStateException.
 */
package com.torvoria.ui.custom;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

public class HomepageView_ViewBinding implements Unbinder {
    private HomepageView target;

    private View viewSearchWrapper;

    public HomepageView_ViewBinding(HomepageView target) {
        // The view searches its own inflated children, so it is passed as both the target and the
        // source.
        this(target, target);
    }

    public HomepageView_ViewBinding(final HomepageView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is absent or the view has another type, so a layout without
        // one of these ids fails while the view is being constructed.
        target.homepageRecycler = Utils.findRequiredViewAsType(source, R.id.homepage_recycler, "field 'homepageRecycler'", RecyclerView.class);
        target.recentlyViewedRecycler = Utils.findRequiredViewAsType(source, R.id.recently_viewed_recycler, "field 'recentlyViewedRecycler'", RecyclerView.class);
        target.mScroll = Utils.findRequiredViewAsType(source, R.id.homepage_scroll, "field 'mScroll'", NestedScrollView.class);
        target.tvRecentlyViewedTitle = Utils.findRequiredViewAsType(source, R.id.tv_recently_viewed_title, "field 'tvRecentlyViewedTitle'", TextView.class);
        target.tvHomepageRecTitle = Utils.findRequiredViewAsType(source, R.id.tv_homepage_title, "field 'tvHomepageRecTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.homepage_search_wrapper, "method 'onSearchClick'");
        viewSearchWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomepageView target = this.target;
        // target is cleared right after this check, which limits unbind to a single call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homepageRecycler = null;
        target.recentlyViewedRecycler = null;
        target.mScroll = null;
        target.tvRecentlyViewedTitle = null;
        target.tvHomepageRecTitle = null;

        // The search wrapper has no field on the target, so this saved reference is the only way
        // to detach its listener.
        viewSearchWrapper.setOnClickListener(null);
        viewSearchWrapper = null;
    }
}
