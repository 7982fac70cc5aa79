/*
 * Binds a list of Download rows to list items that show a name, a date, an image and a delete
 * area. Tapping the name or the image reports the row's Download through OnItemClicked, and
 * tapping the delete area reports the Download with its position. The list passed in is held
 * directly, so removeItem changes the caller's list as well. setOnClick must be called before rows
 * are created, because each ViewHolder keeps the listener it was given.
 */
package com.torvoria.ui.downloads.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Download;

import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Download> mItemsData;
    private OnItemClicked mOnClick;

    public DownloadsAdapter(List<Download> itemsData) {
        mItemsData = itemsData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloads_item, parent, false);
        // The listener is captured when the holder is created, so one set later does not reach
        // existing holders.
        return new ViewHolder(v, mOnClick);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(mItemsData.get(position));
        // The position is captured at bind time; the size check skips a click whose position now
        // lies past the end of the list.
        vh.mDelete.setOnClickListener(view -> {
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

    public void removeItem(int position) {
        if (position < mItemsData.size()) {
            mItemsData.remove(position);
            // A full refresh rebinds every visible row, which also renews the positions captured
            // by the delete listeners.
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private Download mDownloadItem;
        private OnItemClicked onClick;
        private TextView mName;
        private TextView mDate;
        private RelativeLayout mDelete;
        private ImageView mDownload;

        /**
         * Listeners are attached once here and read mDownloadItem at click time, so they follow
         * whichever row was bound last.
         */
        public ViewHolder(View itemView, OnItemClicked onClick) {
            super(itemView);
            this.onClick = onClick;
            mName = itemView.findViewById(R.id.tv_download_name);
            mDate = itemView.findViewById(R.id.tv_download_date);
            mDelete = itemView.findViewById(R.id.container_download_delete);
            mDownload = itemView.findViewById(R.id.iv_download_image);

            initListeners();
        }

        public void bind(Download downloadItem) {
            mDownloadItem = downloadItem;
            mName.setText(mDownloadItem.getName());
            mDate.setText(mDownloadItem.getDate());
        }

        private void initListeners() {
            mName.setOnClickListener(view -> onClick.onDownloadClick(mDownloadItem));
            mDownload.setOnClickListener(view -> onClick.onDownloadClick(mDownloadItem));
        }

    }

    public interface OnItemClicked {
        void onDownloadClick(Download download);
        void onDeleteClick(Download download, int position);
    }
}
