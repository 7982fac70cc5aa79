/*
 * Shows the saved downloads in a list and lets the user open or delete one, acting as the view
 * half of a view/presenter pair. onCreate binds the views, sets up the toolbar, builds the
 * presenter and asks it for the downloads. The presenter answers through setDownloadsList,
 * removeItemFromList or showToast. A tapped row is kept in mCurrentDownload before it is opened,
 * so the presenter can call openDownload again once the storage permission is granted, and that
 * field is carried across recreation in the saved-instance bundle.
 */
package com.torvoria.ui.downloads;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoria.R;
import com.torvoria.data.entities.Download;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SearchToolbar;
import com.torvoria.ui.downloads.adapter.DownloadsAdapter;

import java.util.List;

public class DownloadsActivity extends AppCompatActivity implements DownloadsContract.IDownloadsView,
        DownloadsAdapter.OnItemClicked, SearchToolbar.SearchToolbarBackPressListener {

    /**
     * Bundle key under which mCurrentDownload is saved and restored.
     */
    private static final String CURRENT_DOWNLOAD = "current.download";

    @BindView(R.id.appBar)
    SearchToolbar mToolbar;
    @BindView(R.id.downloads_recycler)
    EmptyRecyclerView mDownloadsList;
    @BindView(R.id.tv_no_downloads)
    TextView mNoDownloadsTv;

    private DownloadsContract.IDownloadsPresenter mPresenter;
    private DownloadsAdapter mAdapter;
    /**
     * Row the user last tapped; openDownload reads its name and MIME type, so it must be set
     * before that call.
     */
    private Download mCurrentDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        // Binding must come before initToolbar, which uses mToolbar.
        ButterKnife.bind(this);
        initToolbar();
        mPresenter = new DownloadsPresenter(this, this);
        // Restoring happens before the list loads, so a download picked before recreation is still
        // known when a later permission grant calls openDownload.
        if (savedInstanceState != null)
            mCurrentDownload = (Download) savedInstanceState.getSerializable(CURRENT_DOWNLOAD);
        mPresenter.getDownloads();
    }

    private void initToolbar() {
        mToolbar.setBackPressListener(this);
        mToolbar.setSearchEnabled(false);
        mToolbar.setTitle(getString(R.string.downloads_title));
    }

    /**
     * Builds the whole list setup on each call, replacing any earlier adapter; the empty view
     * shows mNoDownloadsTv while the list has no rows.
     */
    @Override
    public void setDownloadsList(List<Download> downloads) {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mDownloadsList.setLayoutManager(llm);
        mDownloadsList.setEmptyView(mNoDownloadsTv);
        mAdapter = new DownloadsAdapter(downloads);
        mAdapter.setOnClick(this);
        mDownloadsList.setAdapter(mAdapter);
        mDownloadsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void openDownload() {
        mPresenter.openDownloadedFile(this, mCurrentDownload.getName(), mCurrentDownload.getMimeType());
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeItemFromList(int position) {
        if(mAdapter != null) {
            mAdapter.removeItem(position);
        }
    }

    @Override
    public void onDownloadClick(Download download) {
        // The row is stored first because openDownload reads it, and if permission has to be
        // requested the presenter calls openDownload again later.
        mCurrentDownload = download;
        openDownload();
    }

    @Override
    public void onDeleteClick(Download download, int position) {
        // The adapter position is passed along so the presenter can tell the view which row to
        // drop once the delete succeeds.
        mPresenter.deleteDownload(download.getId(), position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Forwarded so the presenter can reopen mCurrentDownload when its storage request is
        // granted.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The permission prompt can outlast a recreation, and its grant opens this download.
        outState.putSerializable(CURRENT_DOWNLOAD, mCurrentDownload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity.
        mPresenter.detachView();
    }

    @Override
    public void onBackClicked() {
        // The toolbar's back arrow behaves like the system back key.
        onBackPressed();
    }
}
