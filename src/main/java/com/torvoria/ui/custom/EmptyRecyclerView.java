/*
 * Shows a separate placeholder view in place of a RecyclerView whenever its adapter holds no
 * items, and tells an optional listener each time the list turns empty or filled. setAdapter moves
 * one shared observer onto the new adapter and runs its check at once, and after that the
 * adapter's notifications rerun the same check. The placeholder must be set through setEmptyView
 * before the check can change anything, because the observer does nothing while the placeholder or
 * the adapter is null.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Shows exactly one of the two views. Zero items shows the placeholder and sets this list
     * GONE, and any other count does the reverse. The listener is called on every check, not only
     * when the state flips, so two notifications in a row with 0 items call onRecyclerEmpty twice.
     */
    private AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {

            Adapter<?> adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                    if (mListener != null) mListener.onRecyclerEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                    if (mListener != null) mListener.onRecyclerFilled();
                }
            }
        }

        // Adapters that notify item insertions or removals instead of a full change get the same
        // check.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        // The observer leaves the previous adapter, so it is registered with one adapter at a time.
        if (getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(newAdapter);
        if (newAdapter != null)
            newAdapter.registerAdapterDataObserver(emptyObserver);

        // Matches visibility to the new adapter's current count without waiting for its first
        // notification. With a null adapter the check does nothing.
        emptyObserver.onChanged();
    }

    private EmptyRecyclerListener mListener;

    public interface EmptyRecyclerListener {
        void onRecyclerEmpty();

        void onRecyclerFilled();
    }

    public void setListener(EmptyRecyclerListener listener) {
        this.mListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
