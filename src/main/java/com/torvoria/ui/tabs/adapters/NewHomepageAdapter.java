/*
 * Shows a list of NewPage entries in a RecyclerView, with each row inflated from new_homepage_item
 * and filled by NewHomepageViewHolder. setData replaces the whole list and redraws every row. The
 * listener given to setOnClick is passed to each holder when the holder is created, so it has to
 * be set before the list first creates rows.
 */
package com.torvoria.ui.tabs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.NewPage;

import java.util.ArrayList;
import java.util.List;

public class NewHomepageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewPage> pages = new ArrayList<>();
    private OnItemClicked listener = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_homepage_item, parent, false);
        return new NewHomepageViewHolder(root, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewHomepageViewHolder)
            ((NewHomepageViewHolder) holder).bind(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to data don't show
     * here. An empty list leaves zero rows.
     */
    public void setData(List<NewPage> data) {
        pages.clear();
        pages.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnClick(OnItemClicked listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<NewPage> getPages() {
        return pages;
    }

    public interface OnItemClicked {
        void onPageClick(NewPage page);
    }
}
