/*
 * Shows search suggestions in a RecyclerView from suggestion_item rows. Each row has a title, a
 * URL line that is shown only for links, and an arrow icon; its colours follow the incognito flag
 * fixed at construction. The adapter works on the list passed in, not a copy, so removeAll also
 * empties the caller's list. Each ViewHolder gets the click listener when it is created and
 * reports whichever suggestion it last bound.
 */
package com.torvoria.ui.tabs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Suggestion;

import java.util.List;

public class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Suggestion> mItemsData;
    private OnItemClicked mOnClick;
    private boolean isIncognito;

    public SuggestionsAdapter(List<Suggestion> data, boolean isIncognito) {
        this.isIncognito = isIncognito;
        this.mItemsData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false);
        // The holder keeps the parent's context to read colours and drawables during bind.
        return new ViewHolder(view, mOnClick, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(mItemsData.get(position), isIncognito);
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public void setOnClick(OnItemClicked listener) {
        this.mOnClick = listener;
    }

    /**
     * Clears the shared list and redraws, leaving zero rows.
     */
    public void removeAll() {
        mItemsData.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle;
        private TextView mUrl;
        private ImageView mArrow;
        private ConstraintLayout mRoot;
        /**
         * Set by bind and read on tap, so a tap reports the suggestion this recycled holder
         * currently shows.
         */
        private Suggestion mSuggestion;
        private Context mContext;

        public ViewHolder(View itemView, OnItemClicked listener, Context context) {
            super(itemView);
            mContext = context;
            this.mTitle = itemView.findViewById(R.id.tv_suggestion_title);
            this.mRoot = itemView.findViewById(R.id.suggestion_root);
            this.mUrl = itemView.findViewById(R.id.tv_suggestion_url);
            this.mArrow = itemView.findViewById(R.id.iv_suggestion_open);
            // The handler is set once per holder, not on each bind; it reads mSuggestion at tap
            // time.
            mRoot.setOnClickListener(view -> listener.onSuggestionClick(mSuggestion));
        }

        public void bind(Suggestion suggestion, boolean isIncognito) {
            this.mSuggestion = suggestion;
            this.mTitle.setText(mSuggestion.getTitle());
            // The link branch sets VISIBLE again because the holder may be recycled from a
            // non-link row. GONE makes the hidden line take no space.
            if (suggestion.isLink()) {
                mUrl.setText(mSuggestion.getUrl());
                mUrl.setVisibility(View.VISIBLE);
            } else {
                mUrl.setVisibility(View.GONE);
            }
            // Both branches set the title colour and the arrow icon, so a recycled row never keeps
            // the other mode's look.
            if (isIncognito) {
                this.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_search_incognito));
                this.mArrow.setImageDrawable(mContext.getDrawable(R.drawable.ic_call_gray));
            } else {
                this.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_gray_text));
                this.mArrow.setImageDrawable(mContext.getDrawable(R.drawable.ic_call_black));
            }
        }
    }

    public interface OnItemClicked {
        void onSuggestionClick(Suggestion s);
    }
}
