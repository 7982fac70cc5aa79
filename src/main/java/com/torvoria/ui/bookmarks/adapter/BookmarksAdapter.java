/*
 * Shows bookmarks in a RecyclerView, one row per Bookmark with its URL, name and image, and passes
 * taps to an OnItemClicked listener. A tap on the URL or name reports the row's bookmark as a
 * click. A tap on the delete area reports the bookmark and its position, and removeItem can then
 * drop it from the backing list. The listener should be set with setOnClick before rows are
 * created, since each ViewHolder keeps the listener it had when it was made.
 */
package com.torvoria.ui.bookmarks.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Bookmark;
import com.torvoria.utils.ImageUtils;

import java.util.List;

/**
 * Bookmarks RecyclerView adapter
 */

public class BookmarksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, so removeItem removes from that list directly.
     */
    private List<Bookmark> mItemsData;
    private OnItemClicked mOnClick;

    public BookmarksAdapter(List<Bookmark> itemsData) {
        mItemsData = itemsData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookmarks_item, parent, false);
        // The holder keeps mOnClick as it is now; delete taps read the field again at tap time.
        return new ViewHolder(v, mOnClick);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.bind(mItemsData.get(position));

        // The listener is replaced on every bind and keeps the position it was bound with. The
        // size check skips the call once the list has shrunk to that position or below.
        viewHolder.mDelete.setOnClickListener(v -> {
            if (position < mItemsData.size()) {
                mOnClick.onDeleteClick(mItemsData.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public void setOnClick(OnItemClicked onClick) {
        mOnClick = onClick;
    }

    /**
     * Positions at or past the end are ignored. notifyDataSetChanged rebinds every row, which also
     * refreshes the positions held by the delete listeners.
     */
    public void removeItem(int position) {
        if (position < mItemsData.size()) {
            mItemsData.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Interface to recyclerView item click .
     */
    public interface OnItemClicked {
        void onBookmarkClick(Bookmark bookmark);
        void onDeleteClick(Bookmark bookmark, int position);
    }

    /**
     * Holds a row's views and the bookmark bound last, so the URL and name listeners, set once in
     * the constructor, report whichever bookmark the row shows at tap time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OnItemClicked onClick;
        private TextView mUrl;
        private TextView mName;
        private RelativeLayout mDelete;
        private ImageView mImage;
        private Bookmark mBookmark;

        public ViewHolder(View itemView, OnItemClicked onClick) {
            super(itemView);
            this.onClick = onClick;
            mUrl = itemView.findViewById(R.id.tv_bookmarks_url);
            mName = itemView.findViewById(R.id.tv_bookmarks_name);
            mDelete = itemView.findViewById(R.id.container_bookmarks_delete);
            mImage = itemView.findViewById(R.id.iv_page_image);
            initListeners();
        }

        public void bind(Bookmark item) {
            mBookmark = item;

            mUrl.setText(item.getUrl());
            mName.setText(item.getName());

            // A null image shows the placeholder, not a recycled row's earlier bitmap.
            if (item.getImage() != null) {
                // The stored bytes are decoded into a new bitmap on every bind.
                mImage.setImageBitmap(ImageUtils.byteArrayToBitmap(item.getImage()));
            } else {
                mImage.setImageResource(R.drawable.ic_torvoria_placeholder);
            }
        }

        private void initListeners() {
            mUrl.setOnClickListener(v -> onClick.onBookmarkClick(mBookmark));
            mName.setOnClickListener(v -> onClick.onBookmarkClick(mBookmark));
        }
    }

}
