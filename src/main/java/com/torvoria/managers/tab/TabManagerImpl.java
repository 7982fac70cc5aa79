/*
 * Adds tabs to a TabSwitcher and coordinates them with the tab screen's presenter. A new tab is
 * appended at the end and styled gray when incognito. When other tabs exist, the switcher briefly
 * shows the previously selected tab, then switches to the new one. After a link or notification
 * launch, the presenter's pending URL is loaded after a delay and its launch state is reset.
 */
package com.torvoria.managers.tab;

import android.content.Context;
import android.os.Handler;

import com.torvoria.R;
import com.torvoria.ui.tabs.TabActivityContract;
import com.torvoria.utils.AnimationUtils;

import de.fennolio.android.tabswitcher.Tab;
import de.fennolio.android.tabswitcher.TabSwitcher;

public class TabManagerImpl implements TabManager {

    /**
     * Delays in milliseconds for the postDelayed calls below: 300 for the switcher animation and
     * 1000 before handling a launch URL.
     */
    private static final int TAB_ADDING_ANIMATION_DELAY = 300;
    private static final int TAB_LOADING_DELAY = 1000;

    private Context mContext;
    private TabSwitcher mTabSwitcher;
    private TabActivityContract.IMainPresenter mPresenter;

    public TabManagerImpl(Context context, TabSwitcher tabSwitcher, TabActivityContract.IMainPresenter presenter) {
        mContext = context;
        mTabSwitcher = tabSwitcher;
        mPresenter = presenter;
    }

    @Override
    public void addNewTab(final boolean incognitoMode) {
        // getSelectedTabIndex is read only when tabs exist; with none, the previous index falls
        // back to 0. Example: with 3 tabs and tab 1 selected, previousIndex is 1 and the new tab
        // goes to index 3.
        final int previousIndex = (mTabSwitcher.getCount() != 0 ? mTabSwitcher.getSelectedTabIndex() : 0);
        int newIndex = mTabSwitcher.getCount();
        Tab newTab = createTab(newIndex, incognitoMode);
        mTabSwitcher.addTab(newTab, newIndex, AnimationUtils.createRevealAnimation(mTabSwitcher));
        // After adding, a count of 1 means this was the first tab, so there is nothing to animate
        // from. With 4 tabs, the switcher shows tab 1 and after 300 ms selects tab 3 and hides.
        if (mTabSwitcher.getCount() > 1) {
            animateCreatingTab(previousIndex, newIndex);
        }

        // When launched from a link or a notification, load its url once the tab is ready
        if (!mPresenter.getLaunchMode().equals("default_launch")) {
            // Handler() binds to the calling thread's Looper, so addNewTab must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(() -> {
                if (mPresenter.getLaunchMode().equals("torvoria.newsoft.link") || mPresenter.getLaunchMode().equals("torvoria.newsoft.notification")) {
                    mPresenter.loadUrl(mPresenter.getUrl());
                }
                // The URL and launch mode are reset for any non-default mode. This means only the
                // first tab added after launch consumes a pending launch URL.
                mPresenter.setUrl(null);
                mPresenter.setLaunchMode("default_launch");
            }, TAB_LOADING_DELAY);
        }
    }

    private Tab createTab(int newIndex, boolean incognitoMode) {
        String title = mContext.getString(R.string.tab_title);
        Tab tab = new Tab(title, newIndex);
        tab.setIncognito(incognitoMode);
        if (incognitoMode) {
            tab.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray_text));
            tab.setContentBackgroundColor(mContext.getResources().getColor(R.color.color_gray_text));
            tab.setTitleTextColor(mContext.getResources().getColor(R.color.color_dark_gray_text));
        }
        return tab;
    }

    private void animateCreatingTab(final int previousIndex, final int newIndex) {
        mTabSwitcher.selectTab(previousIndex);
        mTabSwitcher.showSwitcher();
        new Handler().postDelayed(() -> {
            mTabSwitcher.selectTab(newIndex);
            mTabSwitcher.hideSwitcher();
        }, TAB_ADDING_ANIMATION_DELAY);
    }

    @Override
    public boolean isExistAnyTab() {
        // Returns false when no switcher was supplied, instead of calling through null.
        if (mTabSwitcher != null) {
            return mTabSwitcher.isExistAnyTab();
        }
        return false;
    }

}
