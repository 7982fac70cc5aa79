/*
 * Feeds a RecyclerView from a list of Wish entries and picks a layout for each position by
 * comparing the entry's name with a marker constant of the presenter. getItemViewType makes that
 * choice, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * ordinary items. Taps on either kind of cell go to the listener stored by setListener. That
 * listener is read without a null check, so it must be set before the first tap.
 */
package com.torvoria.ui.wishlist.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Wish;
import com.torvoria.ui.wishlist.dialog.WishlistDialogPresenter;
import com.torvoria.utils.GlideUtils;

import java.util.ArrayList;

/**
 * Horizontal row of stored wishes, each with its image and name. An entry named
 * WishlistDialogPresenter.SEE_ALL_ACTION is drawn as a "see all" cell that opens the wishlist
 * screen.
 */
public class WishlistDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder. Only the fact that they differ matters.
     */
    private static final int ITEM = 0;
    private static final int SEE_ALL = 1;

    /**
     * This is the caller's list itself, so a change the caller makes to it alters what
     * getItemCount and binding see.
     */
    private ArrayList<Wish> mItemsData;
    private WishlistDialogAdapterListener mListener;

    public WishlistDialogAdapter(ArrayList<Wish> data) {
        mItemsData = data;
    }

    /**
     * Receives both kinds of tap. An adapter holds a single listener, and each setListener call
     * replaces it.
     */
    public interface WishlistDialogAdapterListener {
        void onItemClick(Wish wish);

        void openWishlistScreen();
    }

    public void setListener(WishlistDialogAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a wish whose name equals the marker gets SEE_ALL. Because equals is called on the
        // constant, a wish with a null name gets ITEM instead of throwing.
        return WishlistDialogPresenter.SEE_ALL_ACTION.equals(mItemsData.get(position).getName()) ? SEE_ALL : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SEE_ALL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wishlist_dialog_see_all_item, parent, false);
            // The listener is read at click time, so it may be set after the holder exists.
            view.setOnClickListener(v -> mListener.openWishlistScreen());
            return new SeeAllViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wishlist_dialog_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A see-all cell has nothing to bind, and its click handler was attached once when it was
        // created.
        if (getItemViewType(position) == ITEM) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Wish wish = mItemsData.get(position);
            viewHolder.bind(wish);
            // The handler is attached again on every bind because a recycled holder may now show
            // another wish. The lambda captures the wish at this position.
            viewHolder.itemView.setOnClickListener(v -> mListener.onItemClick(wish));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the see-all entry when the list holds one.
        return mItemsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImage;
        private TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.wishlist_dialog_item_image);
            mName = itemView.findViewById(R.id.wishlist_dialog_item_name);
        }

        /**
         * Glide shows the placeholder while loading and for a wish without an image.
         */
        public void bind(Wish wish) {
            mName.setText(wish.getName());
            GlideUtils.loadImage(itemView.getContext(), wish.getImage(), R.drawable.ic_torvoria_placeholder, mImage);
        }
    }

    public static class SeeAllViewHolder extends RecyclerView.ViewHolder {
        public SeeAllViewHolder(View itemView) {
            super(itemView);
        }
    }
}
