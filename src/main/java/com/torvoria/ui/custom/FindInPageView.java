/*
 * Find-in-page bar that searches the text of a WebView as the user types and shows which match is
 * active out of how many. setData must be called first: it stores the WebView, registers the
 * match-count callback on it and opens the keyboard on the search field. Typing runs a fresh
 * asynchronous search, and the next and previous buttons step through the matches. Cancel detaches
 * the callback, clears the field and drops the WebView before telling the listener to hide the
 * bar.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.ui.tabs.helpers.CustomTextWatcher;
import com.torvoria.utils.ViewUtils;

public class FindInPageView extends ConstraintLayout {

    private static final String TAG = FindInPageView.class.getName();

    @BindView(R.id.find_in_page_et)
    EditText mSearchEt;
    @BindView(R.id.find_in_words_count_tv)
    TextView mWordsCountTv;

    private FindInPageListener mListener;

    private WebView mWebView;

    public interface FindInPageListener {
        void hideFindInPage();
    }

    public FindInPageView(Context context) {
        super(context);
        initView();
    }

    public FindInPageView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FindInPageView(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_find_in_page, this, true);
        // Fills the @BindView fields and click handlers through the matching _ViewBinding class.
        // The text listener added next needs mSearchEt, so it must come after binding.
        ButterKnife.bind(this, view);

        setOnTextChangeListener();
    }

    public void setData(WebView webView) {
        this.mWebView = webView;
        findInPage();
        this.mSearchEt.requestFocus();
        ViewUtils.showSoftInput(mSearchEt, getContext());

    }

    /**
     * This overload takes the hide callback, not a View click listener, so the view's own click
     * handling is left as it was.
     */
    public void setOnClickListener(FindInPageListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.find_in_page_next_iv)
    public void onNextClick() {
        ViewUtils.hideSoftInput(mSearchEt, getContext());
        // Steps forward through the matches found by the last findAllAsync, and false steps back.
        mWebView.findNext(true);
    }

    @OnClick(R.id.find_in_page_prev_iv)
    public void onPreviousClick() {
        ViewUtils.hideSoftInput(mSearchEt, getContext());
        mWebView.findNext(false);
    }

    @OnClick(R.id.find_in_page_cancel_iv)
    public void onCancelClick() {
        // Without a listener, cancel does nothing at all, not even clearing the search state.
        if (mListener != null) {
            closeView();
            mListener.hideFindInPage();
        }
    }

    private void findInPage() {
        // For example, 0 and 5 show "1 of 5", and zero matches hide the counter.
        mWebView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> {
            if (numberOfMatches > 0) {
                mWordsCountTv.setVisibility(VISIBLE);
                // active match ordinal is zero-based, match count is not
                mWordsCountTv.setText(String.format("%d of %d", activeMatchOrdinal + 1, numberOfMatches));
            } else {
                mWordsCountTv.setVisibility(GONE);
            }
        });
    }

    private void setOnTextChangeListener() {
        mSearchEt.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                // The WebView is null before setData and after closeView, so typing then starts no
                // search.
                if (mWebView != null)
                    mWebView.findAllAsync(s.toString());
            }
        });
    }

    private void closeView() {
        // The find listener is removed first so the empty search that setText("") triggers below
        // cannot make the counter reappear. The WebView is dropped last, so that empty search
        // still reaches it.
        mWebView.setFindListener(null);
        mWordsCountTv.setVisibility(GONE);
        mSearchEt.setText("");
        mWebView = null;
    }
}
