/*
 * A screen that shows browsing history grouped under date headers and lets the user open an entry
 * or delete one or all entries. onCreate sets up the toolbar and asks the presenter for history.
 * The presenter answers with setHistoryList, which has the presenter turn the entries into header
 * and entry rows in mSectionList before a new adapter is attached. A single delete goes to the
 * presenter and comes back as removeItemFromList only if it succeeded. Tapping an entry returns
 * its URL as the activity result and closes the screen.
 */
package com.torvoria.ui.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.data.entities.History;
import com.torvoria.ui.custom.EmptyRecyclerView;
import com.torvoria.ui.custom.SearchToolbar;
import com.torvoria.ui.history.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity implements HistoryContract.IHistoryView, HistoryAdapter.OnItemClicked, SearchToolbar.SearchToolbarBackPressListener {

    @BindView(R.id.appBar)
    SearchToolbar mToolbar;
    @BindView(R.id.tv_no_history)
    TextView mNoHistoryTv;
    @BindView(R.id.history_recycler)
    EmptyRecyclerView mHistoryList;
    private HistoryContract.IHistoryPresenter mPresenter;
    /**
     * Header and entry rows in display order. The presenter's getHeaderListLatter fills it, and
     * the adapter is built on it.
     */
    private List<History> mSectionList;
    private HistoryAdapter mAdapter;

    /**
     * Clearing everything first asks for confirmation through showAlertDialog.
     */
    @OnClick(R.id.tv_delete_history)
    void deleteHistoryClick(){
        showAlertDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // The binding must come before initToolbar, which uses mToolbar.
        ButterKnife.bind(this);

        initToolbar();
        mPresenter = new HistoryPresenter(this, this);
        // The row list is created before history is requested, because setHistoryList clears and
        // refills it when the presenter delivers.
        mSectionList = new ArrayList<>();
        mPresenter.getHistory();
    }

    private void initToolbar() {
        mToolbar.setBackPressListener(this);
        mToolbar.setTitle(getString(R.string.history_title));
        mToolbar.setSearchEnabled(false);
    }

    @Override
    public void setHistoryList(List<History> historyList) {
        mSectionList.clear();
        mPresenter.getHeaderListLatter(historyList, mSectionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryList.setLayoutManager(layoutManager);
        mHistoryList.setEmptyView(mNoHistoryTv);
        mAdapter = new HistoryAdapter(mSectionList, this);
        mAdapter.setOnClick(this);
        mHistoryList.setAdapter(mAdapter);
        mHistoryList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeItemFromList(int position) {
        // The position is passed through from onDeleteClick. Both removals go by it, which keeps
        // the adapter and mSectionList in step. Nothing happens before the list has loaded.
        if (mAdapter != null) {
            mAdapter.removeItem(position);
            mSectionList.remove(position);
        }
    }

    @Override
    public void onHistoryClick(History history) {
        Intent data = new Intent();
        data.putExtra("url.bookmarks", history.getUrl());
        setResult(RESULT_OK, data);
        this.finish();
    }

    @Override
    public void onDeleteClick(History history, int position) {
        mPresenter.deleteFromHistory(history.getId(), position);
    }

    /**
     * This only runs once a list has loaded. The rows are cleared at once and are not tied to the
     * repository result; a failure only produces the error toast.
     */
    private void deleteAllHistory() {
        if (mAdapter != null) {
            mPresenter.deleteAllHistory();
            mSectionList.clear();
            mAdapter.clearList();
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(getString(R.string.clear_history_alert));

        // A dialog that can't be cancelled ignores back presses and outside taps, so the user has
        // to pick one of the two buttons.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
            deleteAllHistory();
            dialog.dismiss();
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        // getButton returns the buttons only after show(), which is why the recolouring comes
        // after the dialog is shown.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.BLACK);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.BLACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity once the activity is destroyed.
        mPresenter.detachView();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }
}
