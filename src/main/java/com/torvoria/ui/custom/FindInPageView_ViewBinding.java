/*
 * Connects a FindInPageView to its inflated layout. The constructor looks up the search field and
 * the match counter by id and stores them in the view's fields, then attaches debounced click
 * listeners that call the next, previous and cancel handlers. unbind reverses this once by nulling
 * the fields and the listeners, and a second call throws IllegalStateException.
 */
package com.torvoria.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoria.R;

public class FindInPageView_ViewBinding implements Unbinder {
    private FindInPageView target;

    private View viewNext;

    private View viewPrevious;

    private View viewCancel;

    public FindInPageView_ViewBinding(FindInPageView target) {
        // The view inflates its own children, so it serves as both the target and the root that is
        // searched.
        this(target, target);
    }

    public FindInPageView_ViewBinding(final FindInPageView target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws here, and the message names the field.
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.find_in_page_et, "field 'mSearchEt'", EditText.class);
        target.mWordsCountTv = Utils.findRequiredViewAsType(source, R.id.find_in_words_count_tv, "field 'mWordsCountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.find_in_page_next_iv, "method 'onNextClick'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_in_page_prev_iv, "method 'onPreviousClick'");
        viewPrevious = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_in_page_cancel_iv, "method 'onCancelClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        FindInPageView target = this.target;
        // target is nulled right after this check, so unbind works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEt = null;
        target.mWordsCountTv = null;

        // The click listeners hold the target, so removing them lets it be released together with
        // the views.
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewPrevious.setOnClickListener(null);
        viewPrevious = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
