/*
 * Shows wishes in a RecyclerView, inflating one wishlist_item row per wish and filling its title,
 * url, date and image. Each ViewHolder keeps the wish it last bound. Its click listeners hand that
 * wish, or only its url for the share button, to the OnItemClicked callback the holder was given
 * when it was created. The adapter keeps the caller's list reference rather than a copy of it, so
 * removeItem also removes from the caller's list.
 */
package com.torvoria.ui.wishlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Wish;
import com.torvoria.utils.GlideUtils;

import java.util.List;

public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; its order and size decide the positions used by every method here.
     */
    private List<Wish> mItemsData;
    private OnItemClicked mOnClick;

    public WishlistAdapter(List<Wish> data) {
        mItemsData = data;
    }

    public interface OnItemClicked {
        void onWishClick(Wish wish);

        void onShareClick(String link);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item, parent, false);
        // The current listener is copied into each new holder, so setOnClick must be called before
        // rows are first created; holders made earlier keep the old value.
        return new ViewHolder(view, mOnClick, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(mItemsData.get(position));
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public void setOnClick(OnItemClicked onClick) {
        mOnClick = onClick;
    }

    /**
     * Positions at or past the end are ignored. After a removal the whole list is rebound instead
     * of only the removed row being animated.
     */
    public void removeItem(int position) {
        if (position < mItemsData.size()) {
            mItemsData.remove(position);
            notifyDataSetChanged();
        }
    }

    public Wish getItemByPosition(int position) {
        return mItemsData.get(position);
    }

    /**
     * Listeners are wired once in the constructor and read mWish at click time, so a recycled
     * holder reports the wish it was bound to last.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private OnItemClicked onClick;
        private Context mContext;
        private Wish mWish;

        private ImageView mImage;
        private TextView mTitle;
        private TextView mUrl;
        private TextView mDate;
        private ImageView mShare;

        public ViewHolder(@NonNull View itemView, OnItemClicked onClick, Context context) {
            super(itemView);
            this.onClick = onClick;
            this.mContext = context;
            mImage = itemView.findViewById(R.id.item_wishlist_goods_iv);
            mTitle = itemView.findViewById(R.id.item_wishlist_title_tv);
            mUrl = itemView.findViewById(R.id.item_wishlist_url_tv);
            mDate = itemView.findViewById(R.id.item_wishlist_date_tv);
            mShare = itemView.findViewById(R.id.item_wishlist_share_btn);
            initListeners();
        }

        public void bind(Wish data) {
            // Must be stored before any click, since all four listeners read this field.
            mWish = data;
            mTitle.setText(data.getName());
            mUrl.setText(data.getUrl());
            mDate.setText(data.getDate());
            // With no image, Glide drops the holder's earlier request and shows the placeholder.
            GlideUtils.loadImage(mContext, data.getImage(), R.drawable.ic_torvoria_placeholder, mImage);
        }

        private void initListeners() {
            mTitle.setOnClickListener(view -> onClick.onWishClick(mWish));
            mImage.setOnClickListener(view -> onClick.onWishClick(mWish));
            mUrl.setOnClickListener(view -> onClick.onWishClick(mWish));
            // Share passes only the bound wish's url, never the wish itself.
            mShare.setOnClickListener(view -> onClick.onShareClick(mWish.getUrl()));
        }
    }

}
