/*
 * Switches a toolbar between a title row and a search row. The search icon opens the search row,
 * raises the keyboard and reports onSearchActive. The close icon hides the keyboard, reports
 * onSearchInactive, restores the title row and empties the field. Each edit of the field goes to
 * the search listener as a string, and the back icon goes to a separate listener. Both listeners
 * are optional and can be set at any time after construction.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.ui.tabs.helpers.CustomTextWatcher;
import com.torvoria.utils.ViewUtils;

public class SearchToolbar extends ConstraintLayout {

    private static final String TAG = SearchToolbar.class.getName();

    @BindView(R.id.search_toolbar_search_wrapper)
    ConstraintLayout mSearchWrapper;

    @BindView(R.id.search_toolbar_toolbar_wrapper)
    ConstraintLayout mToolbarWrapper;

    @BindView(R.id.search_toolbar_search_et)
    EditText mSearchEt;

    @BindView(R.id.search_toolbar_title_tv)
    TextView mTitle;

    @BindView(R.id.search_toolbar_search_iv)
    ImageView mSearch;

    private SearchToolbarSearchListener mSearchListener;

    private SearchToolbarBackPressListener mBackListener;

    @OnClick(R.id.search_toolbar_back_iv)
    public void onBackClicked() {
        if (mBackListener != null) {
            mBackListener.onBackClicked();
        }
    }

    @OnClick(R.id.search_toolbar_search_iv)
    public void onSearchClicked() {
        // Show keyboard on edit text
        ViewUtils.showSoftInput(mSearchEt, getContext());
        showSearch();
    }

    @OnClick(R.id.search_toolbar_close_search_iv)
    public void onCloseSearchClicked() {
        // Hide keyboard on edit text
        ViewUtils.hideSoftInput(mSearchEt, getContext());
        closeSearch();
    }

    public SearchToolbar(Context context) {
        super(context);
        initView();
    }

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.widget_search_toolbar, this, true));
        // The watcher has to be added after binding, because mSearchEt stays null until
        // ButterKnife.bind has run.
        setOnTextChangeListener();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSearchHint(String hint) {
        mSearchEt.setHint(hint);
    }

    public void setSearchListener(SearchToolbarSearchListener searchListener) {
        this.mSearchListener = searchListener;
    }

    public void setBackPressListener(SearchToolbarBackPressListener backListener) {
        this.mBackListener = backListener;
    }

    /**
     * Hiding the icon with GONE removes the only way to open the search row, since showSearch is
     * called from nowhere else, and lets the layout reclaim the icon's space.
     */
    public void setSearchEnabled(boolean searchEnabled) {
        if (searchEnabled) {
            mSearch.setVisibility(VISIBLE);
        } else {
            mSearch.setVisibility(GONE);
        }
    }

    /**
     * Called once per view from initView. Every change to the field, whether typed or set in code,
     * reaches the search listener as the full current text, but only while a listener is set.
     */
    private void setOnTextChangeListener() {

        mSearchEt.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (mSearchListener != null) {
                    mSearchListener.onSearchKeyChanged(sequence.toString());
                }
            }
        });

    }

    private void closeSearch() {

        // The listener hears onSearchInactive while the search row is still visible and its text
        // still present.
        if (mSearchListener != null) {
            mSearchListener.onSearchInactive();
        }

        mSearchWrapper.setVisibility(GONE);
        mToolbarWrapper.setVisibility(VISIBLE);
        // Clearing the text fires the watcher, so after onSearchInactive the listener also
        // receives onSearchKeyChanged with an empty string.
        mSearchEt.setText("");

    }

    private void showSearch() {

        // onSearchActive runs before the rows swap, so the caller still sees the title row
        // showing.
        if (mSearchListener != null) {
            mSearchListener.onSearchActive();
        }

        mSearchWrapper.setVisibility(VISIBLE);
        mToolbarWrapper.setVisibility(GONE);
        // Focus is requested after the search row becomes visible, because a view hidden with GONE
        // cannot take focus.
        mSearchEt.requestFocus();

    }

    public interface SearchToolbarSearchListener {

        void onSearchKeyChanged(String searchKey);

        void onSearchActive();

        void onSearchInactive();
    }

    public interface SearchToolbarBackPressListener {
        void onBackClicked();
    }

}
