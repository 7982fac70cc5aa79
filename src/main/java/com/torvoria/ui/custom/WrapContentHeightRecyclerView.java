/*
 * Sizes a RecyclerView to a fixed number of rows instead of its full content. The row count comes
 * from the visibleItems XML attribute, read once at construction, with 3 as the default. onMeasure
 * multiplies the first child's measured height by that count and fits the result to the parent's
 * height constraint.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;

public class WrapContentHeightRecyclerView extends RecyclerView {

    private final int DEFAULT_MAX_VISIBLE_COUNT = 3;

    private int visibleItems;

    public WrapContentHeightRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public WrapContentHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WrapContentHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * attrs is null for the code-only constructor, and then the default of 3 applies.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray attrsArr =
                context.obtainStyledAttributes(attrs, R.styleable.WrapContentHeightRecyclerView, 0, 0);
        try {
            // The finally block recycles the TypedArray even if reading fails.
            visibleItems = attrsArr.getInteger(R.styleable.WrapContentHeightRecyclerView_visibleItems, DEFAULT_MAX_VISIBLE_COUNT);
        } finally {
            attrsArr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super runs first so any attached rows already have measured heights. With no children,
        // super's measurement is kept as it is.
        super.onMeasure(widthSpec, heightSpec);
        if (getChildCount() > 0) {
            int width = MeasureSpec.getSize(widthSpec);
            int measureHeight = MeasureSpec.getSize(heightSpec);
            // Every row is assumed to be as tall as the first: a 120 px first row with
            // visibleItems 3 gives 360.
            int totalHeight = calculateChildHeight() * visibleItems;
            int height;
            int hSpecMode = MeasureSpec.getMode(heightSpec);

            // With 360 wanted, EXACTLY 500 gives 500, AT_MOST 300 gives 300, AT_MOST 400 gives
            // 360, and UNSPECIFIED gives 360.
            switch (hSpecMode) {
                case MeasureSpec.EXACTLY:
                    height = measureHeight;
                    break;
                case MeasureSpec.UNSPECIFIED:
                    height = totalHeight;
                    break;
                case MeasureSpec.AT_MOST:
                    height = Math.min(totalHeight, measureHeight);
                    break;
                default:
                    height = totalHeight;
                    break;
            }

            // The width is the spec's size, whatever the spec's mode.
            setMeasuredDimension(width, height);
        }
    }

    private int calculateChildHeight() {
        return getChildAt(0).getMeasuredHeight();
    }
}
