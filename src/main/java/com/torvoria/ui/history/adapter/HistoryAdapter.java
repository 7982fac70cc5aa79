/*
 * Shows browsing history in a RecyclerView where header rows and history rows share one list, and
 * supports fast scrolling by first letter through SectionIndexer. Two lists are kept in step:
 * mItemsData holds every row, headers included, and mDataArray holds the URLs of the non-header
 * rows in the same order. getSections must run before getPositionForSection, because it fills
 * mSectionPositions. Clicks go to the OnItemClicked given to setOnClick, which must be set before
 * view holders are created, since each ViewHolder keeps the listener it got at creation.
 */
package com.torvoria.ui.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.History;
import com.torvoria.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer{

    /**
     * View type for header rows, chosen in getItemViewType from History.isHeader().
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;
    /**
     * Held weakly; once the context is gone, onBindViewHolder binds nothing.
     */
    private WeakReference<Context> mContextWeakReference;

    private List<String> mDataArray;
    private OnItemClicked mOnClick;
    private List<History> mItemsData;
    /**
     * For each section, the index in mDataArray of the first URL starting with that letter;
     * rebuilt on every getSections call.
     */
    private ArrayList<Integer> mSectionPositions;

    @Override
    public Object[] getSections() {
        // Sections keep the order in which letters first appear in mDataArray, not alphabetical
        // order.
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = mDataArray.size(); i < size; i++) {
            // Each URL must be non-empty, since its first character is read. For [apple.com,
            // amazon.com, bing.com] this gives sections [A, B] and positions [0, 2].
            String section = String.valueOf(mDataArray.get(i).charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int position) {
// positions are not mapped back to sections
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the adapter position of the section's first URL, found by counting the
        // non-header rows up to its index in mDataArray. With [header, a.com, b.com], section B
        // gives 2. If there is no such row, sectionIndex itself is returned.
        int index = 0;
        int urlCounter = 0;
        for (History item: mItemsData) {
            // The post-increment compares the count of URLs seen before this row, so the first URL
            // matches section position 0.
            if (!item.isHeader() && urlCounter++ == mSectionPositions.get(sectionIndex))
                return index;
            index ++;
        }
        return sectionIndex;
    }

    public HistoryAdapter(List<History> data, Context context) {
        // A copy, so removals here do not change the caller's list.
        mItemsData = new ArrayList<>(data);
        mDataArray = new ArrayList<>();
        mContextWeakReference = new WeakReference<>(context);
        // mDataArray holds only non-header URLs; removeItem and clearList keep it in step.
        for (History history: data) {
            if (!history.isHeader()) {
                mDataArray.add(history.getUrl());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_item_header, parent, false);
            return new SectionHeaderViewHolder(view);

        } else {
            return new ViewHolder(v, mOnClick);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row keeps whatever it showed before when the context has been released.
        if (mContextWeakReference.get() == null) return;
        if (getItemViewType(position) == ITEM) {
            ViewHolder viewHolder = (ViewHolder) holder;
            History item = mItemsData.get(position);
            viewHolder.bind(item);
            // The listener keeps the position from bind time; the size check guards against a list
            // that has shrunk since. removeItem calls notifyDataSetChanged, so rows are rebound
            // with fresh positions.
            viewHolder.mDelete.setOnClickListener(view -> {
                if (position < mItemsData.size()) mOnClick.onDeleteClick(mItemsData.get(position), position);
            });
        } else {
            SectionHeaderViewHolder header = (SectionHeaderViewHolder) holder;
            History item = mItemsData.get(position);
            header.header.setText(item.getUrl());

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Both onCreateViewHolder and onBindViewHolder rely on this to pick the holder type.
        return mItemsData.get(position).isHeader() ? HEADER : ITEM;
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    public void setOnClick(OnItemClicked onClick) {
        this.mOnClick = onClick;
    }

    public void removeItem(int position) {
        // Positions at or beyond the end are ignored.
        if (position < mItemsData.size()) {
            // The URL's index in mDataArray is the number of non-header rows before it.
            int urlIndex = 0;
            for (int i = 0; i < position; i++) if (!mItemsData.get(i).isHeader()) urlIndex++;
            mDataArray.remove(urlIndex);
            mItemsData.remove(position);
            // A header left as the final row is dropped. For [H, a, H, b] with position 3:
            // urlIndex is 1, so b leaves mDataArray; the rows become [H, a, H], and since 3 equals
            // the new size and row 2 is a header, it goes, leaving [H, a].
            if (mItemsData.get(position - 1).isHeader() && position == mItemsData.size()) {
                mItemsData.remove(position - 1);
            }
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        // Both lists are cleared together to keep the invariant.
        mItemsData.clear();
        mDataArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Listeners are set once in the constructor and read mHistory, which bind updates, so a reused
     * holder reports its current row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mUrl;
        private TextView mTitle;
        private ImageView mImage;
        private RelativeLayout mDelete;

        private OnItemClicked mOnClick;
        private History mHistory;

        public ViewHolder(View itemView, OnItemClicked onClick) {
            super(itemView);
            mOnClick = onClick;
            mUrl = itemView.findViewById(R.id.tv_history_url);
            mTitle = itemView.findViewById(R.id.tv_history_title);
            mDelete = itemView.findViewById(R.id.container_history_delete);
            mImage = itemView.findViewById(R.id.iv_page_image);
            initListeners();
        }

        public void bind(History history) {
            mHistory = history;
            mUrl.setText(history.getUrl());
            mTitle.setText(history.getTitle());
            if (history.getImage() != null) {
                // The stored image bytes are decoded to a bitmap on every bind.
                mImage.setImageBitmap(ImageUtils.byteArrayToBitmap(history.getImage()));
            } else {
                mImage.setImageResource(R.drawable.ic_torvoria_placeholder);
            }
        }

        private void initListeners() {
            mUrl.setOnClickListener(v -> mOnClick.onHistoryClick(mHistory));
            mTitle.setOnClickListener(v -> mOnClick.onHistoryClick(mHistory));
            mImage.setOnClickListener(v -> mOnClick.onHistoryClick(mHistory));
        }
    }

    public interface OnItemClicked {
        void onHistoryClick(History history);
        void onDeleteClick(History history, int position);
    }

    /**
     * Shows a header row's text, which the adapter takes from History.getUrl().
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header;
        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            this.header = itemView.findViewById(R.id.tv_history_header);
        }
    }

}
