/*
 * Home screen panel with a search entry and two lists of pages: a vertical homepage list and a
 * horizontal recently viewed strip. Construction inflates the layout, binds the views and attaches
 * an adapter to each list. setData logs a view event. Then, for each list separately, it replaces
 * the adapter data and the section visibility only when the incoming pages differ by domain from
 * what the adapter holds. Item clicks in either list log a click event and pass the page on, but
 * only once a listener is set.
 */
package com.torvoria.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoria.R;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.entities.NewPage;
import com.torvoria.tools.AnalyticsInstance;
import com.torvoria.ui.tabs.adapters.NewHomepageAdapter;
import com.torvoria.ui.tabs.adapters.RecentlyViewedAdapter;

import java.util.List;

public class HomepageView extends ConstraintLayout implements NewHomepageAdapter.OnItemClicked {

    private static final String TAG = HomepageView.class.getName();

    @BindView(R.id.homepage_recycler)
    RecyclerView homepageRecycler;
    @BindView(R.id.recently_viewed_recycler)
    RecyclerView recentlyViewedRecycler;
    @BindView(R.id.homepage_scroll)
    NestedScrollView mScroll;
    @BindView(R.id.tv_recently_viewed_title)
    TextView tvRecentlyViewedTitle;
    @BindView(R.id.tv_homepage_title)
    TextView tvHomepageRecTitle;


    private HomepageListener mListener;

    private NewHomepageAdapter homepageAdapter;
    private RecentlyViewedAdapter recentlyViewedAdapter;

    private LinearLayoutManager recentlyViewedLayoutManager = null;
    private LinearLayoutManager homepageLayoutManager = null;

    public interface HomepageListener {
        void onPageClicked(NewPage page);

        void onHomepageSearchClicked();
    }

    public HomepageView(Context context) {
        super(context);
        initView();
    }

    public HomepageView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomepageView(Context context,
                        AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @OnClick(R.id.homepage_search_wrapper)
    public void onSearchClick() {
        if (mListener != null) mListener.onHomepageSearchClicked();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.homepage_layout, this, true);
        // Binding must run before the two init methods, because they use the bound recyclers.
        ButterKnife.bind(this, view);
        
        initHomepageAdapter();
        initRecentlyViewedAdapter();
    }

    private void initRecentlyViewedAdapter() {
        recentlyViewedLayoutManager = new LinearLayoutManager(getContext());
        recentlyViewedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentlyViewedRecycler.setLayoutManager(recentlyViewedLayoutManager);
        recentlyViewedAdapter = new RecentlyViewedAdapter();
        // The strip handles clicks through this lambda instead of onPageClick, and it logs the
        // same event before forwarding.
        recentlyViewedAdapter.setOnClick(page -> {
            if (mListener != null) {
                AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_homepage_item_click", null);
                AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_homepage_item_click", null);
                mListener.onPageClicked(page);
            }
        });
        recentlyViewedRecycler.setAdapter(recentlyViewedAdapter);
        recentlyViewedRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void initHomepageAdapter() {
        homepageLayoutManager = new LinearLayoutManager(getContext());
        homepageLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homepageRecycler.setLayoutManager(homepageLayoutManager);
        homepageAdapter = new NewHomepageAdapter();
        homepageAdapter.setOnClick(this);
        homepageRecycler.setAdapter(homepageAdapter);
        homepageRecycler.setItemAnimator(new DefaultItemAnimator());
        // Turns off this list's own nested scrolling, so scroll gestures are left to an enclosing
        // scrolling parent.
        homepageRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * homepage and both of its lists must be non-null, since they are read without checks.
     */
    public void setData(NewHomepage homepage) {
        AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_homepage_view", null);
        AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_homepage_view", null);

        // Skipping an equal list avoids resetting its adapter when the same pages arrive again.
        // For example, an old list [a.com, b.com] and a new list [a.com, b.com] leave the list as
        // it is, while a new list [b.com, a.com] replaces it.
        if (!isTheSame(homepage.getPages(), homepageAdapter.getPages())) {
            // An empty list hides the section and empties the adapter, so the same pages show
            // again when they return.
            if (homepage.getPages().isEmpty()) {
                homepageRecycler.setVisibility(GONE);
                tvHomepageRecTitle.setVisibility(GONE);
                homepageAdapter.setData(homepage.getPages());
            } else {
                homepageRecycler.setVisibility(VISIBLE);
                tvHomepageRecTitle.setVisibility(VISIBLE);
                homepageAdapter.setData(homepage.getPages());
            }
        }

        // This is checked independently of the homepage list, so one section can update while the
        // other is left alone.
        if (!isTheSame(homepage.getRecentlyViewed(), recentlyViewedAdapter.getPages())) {
            if (homepage.getRecentlyViewed().isEmpty()) {
                tvRecentlyViewedTitle.setVisibility(GONE);
                recentlyViewedRecycler.setVisibility(GONE);
                recentlyViewedAdapter.setData(homepage.getRecentlyViewed());
            } else {
                tvRecentlyViewedTitle.setVisibility(VISIBLE);
                recentlyViewedRecycler.setVisibility(VISIBLE);
                recentlyViewedAdapter.setData(homepage.getRecentlyViewed());
            }
        }
    }

    public void setOnClickListener(HomepageListener listener) {
        mListener = listener;
    }


    /**
     * Counts only the homepage list. Recently viewed items do not make the view non-empty.
     */
    public boolean isEmpty() {
        return homepageAdapter.getItemCount() <= 0;
    }

    @Override
    public void onPageClick(NewPage page) {
        if (mListener != null) {
            AnalyticsInstance.getFirebaseInstance(getContext()).logEvent("android_on_homepage_item_click", null);
            AnalyticsInstance.getFacebookInstance(getContext()).logEvent("android_on_homepage_item_click", null);

            mListener.onPageClicked(page);
        }
    }

    /**
     * Compares the lists by size, then domain by domain in order, and ignores every other page
     * field. Two empty lists compare as the same. The new page's domain is the receiver of equals,
     * so it must not be null.
     */
    private boolean isTheSame(List<NewPage> newList, List<NewPage> oldList) {
        boolean isTheSameSize = newList.size() == oldList.size();

        if (isTheSameSize) {
            for (int i = 0; i < newList.size(); i++) {
                if (!newList.get(i).getDomain().equals(oldList.get(i).getDomain())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

}
