/*
 * Runs the browser screen around a TabSwitcher, and gives each tab a TabViews bundle that is
 * inflated on first use and cached in mTabViews, so the tab's WebView and page last while other
 * tabs are shown. The Decorator puts a tab's cached root into the switcher's container or, while
 * the switcher is open, a bitmap drawn from it. The activity hands itself to TabActivityPresenter
 * as its view: user actions go to mPresenter, and many of the IMainView methods act on the
 * selected tab's views through currentViews. Coupons for the current page are held in mCoupons for
 * the Torvoria button, and homepage data is cached in mHomepage and pushed into every tab. Tabs
 * are saved to LocalStorage in onStop and rebuilt in onCreate before the intent is handled.
 */
package com.torvoria.ui.tabs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.R;
import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.entities.NewPage;
import com.torvoria.data.entities.Suggestion;
import com.torvoria.data.entities.Wish;
import com.torvoria.managers.tab.TabManager;
import com.torvoria.managers.tab.TabManagerImpl;
import com.torvoria.ui.coupons.CouponsDialog;
import com.torvoria.ui.custom.FindInPageView;
import com.torvoria.ui.custom.HomepageView;
import com.torvoria.ui.custom.TorvoriaButton;
import com.torvoria.ui.tabs.adapters.SuggestionsAdapter;
import com.torvoria.ui.tabs.helpers.CustomTextWatcher;
import com.torvoria.ui.tabs.helpers.MyWebViewClient;
import com.torvoria.ui.wishlist.dialog.WishlistDialog;
import com.torvoria.utils.ValidationsUtils;
import com.torvoria.utils.ViewUtils;
import com.torvoria.video.PlayVideoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.fennolio.android.tabswitcher.Tab;
import de.fennolio.android.tabswitcher.TabSwitcher;
import de.fennolio.android.tabswitcher.localStorage.LocalStorage;
import de.fennolio.android.tabswitcher.localStorage.TabToSave;
import de.fennolio.android.tabswitcher.localStorage.TabsToSave;
import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.TabSwitcherDecorator;
import de.mrapp.android.tabswitcher.TabSwitcherListener;

/**
 * The browser: a tab switcher whose tabs each hold an address bar with the coupon button, a
 * suggestion layout, a WebView and the homepage.
 */
public class TabActivity extends AppCompatActivity implements TabActivityContract.IMainView,
        MyWebViewClient.OnWebViewUrlChangeListener, HomepageView.HomepageListener,
        TorvoriaButton.OnTorvoriaClickListener, CouponsDialog.CouponsDialogListener,
        WishlistDialog.WishListDialogListener, FindInPageView.FindInPageListener,
        SuggestionsAdapter.OnItemClicked, HowToUseTorvoriaDialog.HowToUseTorvoriaDialogCallback {

    /**
     * loadSuggestionLink appends the URL-encoded title to this prefix, so the text "red shoes"
     * loads ...search?q=red+shoes.
     */
    public static final String SEARCH_URL = "https://www.google.com/search?q=";
    private static final String COUPONS_DIALOG_TAG = "coupons_dialog";
    private static final String WISHLIST_DIALOG_TAG = "wishlist_dialog";
    private static final String HOW_IT_WORK_DIALOG_TAG = "how_it_work_dialog";
    /**
     * Key of the URL that a finished screen sends back in its result intent; onActivityResult
     * loads it in the selected tab.
     */
    private static final String URL_EXTRA = "url.bookmarks";

    private TabActivityContract.IMainPresenter mPresenter;
    private TabManager mTabManager;
    private LocalStorage mLocalStorage;
    private TabSwitcher mTabSwitcher;
    /**
     * A separate WebView that openUrlInBackground loads links into, so no tab's page is replaced.
     */
    private WebView mBackgroundWebView;
    /**
     * Set only by showHowItWorkDialog; onCloseClick and onPlayVideoClicked dismiss it, so they
     * depend on that call having happened first.
     */
    private HowToUseTorvoriaDialog mHowToUseDialog;
    /**
     * One entry per tab that has been shown or needed. getTabViews creates it, and onTabRemoved
     * drops it and destroys its WebView.
     */
    private final Map<Tab, TabViews> mTabViews = new HashMap<>();
    /**
     * Coupons found for the last page checked. setSiteCoupons and setNoCoupons replace the whole
     * list, and an empty list makes the Torvoria button open nothing.
     */
    private ArrayList<Coupon> mCoupons = new ArrayList<>();
    private boolean mHasDeals;
    /**
     * Domain the stored coupons belong to, passed on to CouponsDialog. It starts empty, and
     * setNoCoupons leaves it unchanged.
     */
    private String mCouponsDomain = "";
    /**
     * Last homepage data from the presenter, null until it arrives. createTabViews hands it to
     * each new tab, so tabs made later still show it.
     */
    private NewHomepage mHomepage;

    /**
     * The views of one tab, made once per tab so that each keeps its own WebView.
     */
    private static class TabViews {
        /**
         * The inflated tab_content layout. The Decorator moves it between the switcher's
         * containers.
         */
        View root;
        ConstraintLayout urlLayout;
        EditText addressEt;
        TorvoriaButton torvoriaButton;
        TextView tabsCountTv;
        TextView menuTv;
        ConstraintLayout suggestionLayout;
        EditText searchEt;
        RecyclerView suggestionsRecycler;
        FrameLayout webViewContainer;
        WebView webView;
        HomepageView homepageView;
        FindInPageView findInPageView;
        ImageView previewIv;
        /**
         * A per-tab flag toggled from the menu. It starts false and sets the checked state of the
         * desktop menu item.
         */
        boolean desktopMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        mTabSwitcher = findViewById(R.id.tab_switcher);
        // Tabs come back from LocalStorage, not from the switcher's own saved state.
        mTabSwitcher.setSaveEnabled(false);
        mBackgroundWebView = findViewById(R.id.background_webview);
        mBackgroundWebView.getSettings().setJavaScriptEnabled(true);

        // The presenter is made before TabManagerImpl, which takes it as an argument.
        mPresenter = new TabActivityPresenter(this, this);
        mTabManager = new TabManagerImpl(this, mTabSwitcher, mPresenter);
        mLocalStorage = new LocalStorage(this);

        // The decorator and the listener are set before restoreTabs adds tabs, so each restored
        // tab can be shown and onTabAdded updates the tab counters.
        mTabSwitcher.setDecorator(new Decorator());
        mTabSwitcher.addListener(new SwitcherListener());
        // The switcher's own add button always opens a normal tab; the incognito variant is
        // reached only through the menu.
        mTabSwitcher.showAddTabButton(tabSwitcher -> mTabManager.addNewTab(false));

        // Saved tabs come back before the intent is handled, so openForLaunchMode can see whether
        // any tab exists and adds a blank one only when none was restored.
        restoreTabs();
        mPresenter.handleIntentExtras(getIntent().getExtras(), getIntent().getData());
        openForLaunchMode();

        mPresenter.managePushNotificationKey();
        mPresenter.checkIfNeedToShowHowItWorkDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        mPresenter.handleIntentExtras(intent.getExtras(), intent.getData());
        openForLaunchMode();
    }

    /**
     * A link or a notification gets a new tab that TabManagerImpl loads; the widget opens the
     * suggestion search of the current tab. Without any tab a plain new tab is made.
     */
    private void openForLaunchMode() {
        // equals is called on the mode, so getLaunchMode must not return null.
        String mode = mPresenter.getLaunchMode();
        // Example: a link launch with a URL adds a tab even when tabs exist, while a widget launch
        // with restored tabs adds none and opens the search on the selected tab.
        boolean loadsUrl = (mode.equals("torvoria.newsoft.link") || mode.equals("torvoria.newsoft.notification"))
                && mPresenter.getUrl() != null;
        if (loadsUrl || !mTabManager.isExistAnyTab()) {
            mTabManager.addNewTab(false);
        }
        // This check runs after any tab is added, so on a first launch with no tabs there is
        // already a tab to open the search in.
        if (mode.equals("torvoria.newsoft.widget_search")) {
            openSuggestionSearch();
        }
    }

    private void restoreTabs() {
        // When nothing is saved, the method returns before adding any tab, and openForLaunchMode
        // then makes one.
        TabsToSave savedTabs = mLocalStorage.getSavedTabs();
        if (savedTabs == null || savedTabs.getTabsToSaveList() == null) {
            return;
        }
        int selectedId = mLocalStorage.getSelectedTabId();
        // Stays 0, meaning the first tab, when no saved tab's id matches the stored selected id.
        int selectedIndex = 0;
        for (TabToSave savedTab : savedTabs.getTabsToSaveList()) {
            Tab tab = new Tab(savedTab.getTitle(), savedTab.getId());
            tab.setIncognito(savedTab.isIncognito());
            // Incognito tabs get gray colours; normal tabs keep the switcher's defaults.
            if (savedTab.isIncognito()) {
                tab.setBackgroundColor(getResources().getColor(R.color.color_gray_text));
                tab.setContentBackgroundColor(getResources().getColor(R.color.color_gray_text));
                tab.setTitleTextColor(getResources().getColor(R.color.color_dark_gray_text));
            }
            if (savedTab.getId() == selectedId) {
                // This is read before addTab, so getCount is the index the tab is about to take:
                // the third saved tab gets index 2.
                selectedIndex = mTabSwitcher.getCount();
            }
            mTabSwitcher.addTab(tab, mTabSwitcher.getCount());
            // Only tabs that had a page get their views made and start loading now. The others get
            // views when they are first shown.
            if (savedTab.getCurrentUrl() != null) {
                TabViews views = getTabViews(tab);
                views.homepageView.setVisibility(View.GONE);
                views.webViewContainer.setVisibility(View.VISIBLE);
                views.webView.loadUrl(savedTab.getCurrentUrl());
                tab.setCurrentUrl(savedTab.getCurrentUrl());
            }
        }
        // selectTab is skipped for an empty saved list, since that list has no index 0.
        if (mTabSwitcher.getCount() > 0) {
            mTabSwitcher.selectTab(selectedIndex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The tabs are copied in switcher order, which restoreTabs rebuilds by appending each one
        // at the end.
        List<Tab> tabs = new ArrayList<>();
        for (int i = 0; i < mTabSwitcher.getCount(); i++) {
            tabs.add((Tab) mTabSwitcher.getTab(i));
        }
        mLocalStorage.saveTabs(tabs, (Tab) mTabSwitcher.getSelectedTab());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // Every cached tab WebView is destroyed along with the background one.
        for (TabViews views : mTabViews.values()) {
            views.webView.destroy();
        }
        mBackgroundWebView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted: an OK result with URL_EXTRA is loaded, and a cancelled
        // result or one without the extra is ignored.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra(URL_EXTRA) != null) {
            mPresenter.loadUrl(data.getStringExtra(URL_EXTRA));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded unchanged; the activity itself acts on no request code.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press, in this order: switcher, suggestion search,
        // find-in-page, WebView history, then the page itself. Only the homepage with no history
        // left lets the activity close.
        TabViews views = currentViews();
        if (mTabSwitcher.isSwitcherShown()) {
            mTabSwitcher.hideSwitcher();
        } else if (views == null) {
            super.onBackPressed();
        } else if (views.suggestionLayout.getVisibility() == View.VISIBLE) {
            hideSuggestionLayout();
        } else if (views.findInPageView.getVisibility() == View.VISIBLE) {
            hideFindInPage();
        } else if (views.webView.canGoBack()) {
            views.webView.goBack();
        } else if (views.webViewContainer.getVisibility() == View.VISIBLE) {
            // A visible page with no history left gets setHomepageVisibility(false), the same
            // value onSelectionChanged passes for a tab without a URL.
            mPresenter.setHomepageVisibility(false);
        } else {
            super.onBackPressed();
        }
    }

    private Tab currentTab() {
        // The cast is needed because the switcher returns its base tab type; the value is null
        // when no tab is selected.
        return (Tab) mTabSwitcher.getSelectedTab();
    }

    private TabViews currentViews() {
        Tab tab = currentTab();
        // Null only when no tab is selected. Otherwise any caller may inflate the tab's layout on
        // first use.
        return tab != null ? getTabViews(tab) : null;
    }

    private TabViews getTabViews(Tab tab) {
        // A lazy cache: the first request for a tab inflates its views, and later requests return
        // the same object, so the tab's WebView and page survive while hidden.
        TabViews views = mTabViews.get(tab);
        if (views == null) {
            views = createTabViews(tab);
            mTabViews.put(tab, views);
        }
        return views;
    }

    private TabViews createTabViews(Tab tab) {
        TabViews views = new TabViews();
        // Inflated without a parent; the Decorator attaches root to the switcher's container
        // later.
        views.root = LayoutInflater.from(this).inflate(R.layout.tab_content, null, false);
        views.urlLayout = views.root.findViewById(R.id.url_layout);
        views.addressEt = views.root.findViewById(R.id.address_bar_et);
        views.torvoriaButton = views.root.findViewById(R.id.torvoria_btn);
        views.tabsCountTv = views.root.findViewById(R.id.tabs_count_tv);
        views.menuTv = views.root.findViewById(R.id.menu_tv);
        views.suggestionLayout = views.root.findViewById(R.id.suggestion_layout);
        views.searchEt = views.root.findViewById(R.id.suggestion_search_et);
        views.suggestionsRecycler = views.root.findViewById(R.id.suggestions_recycler);
        views.webViewContainer = views.root.findViewById(R.id.webview_container);
        views.webView = views.root.findViewById(R.id.webview);
        views.homepageView = views.root.findViewById(R.id.homepage_view);
        views.findInPageView = views.root.findViewById(R.id.find_in_page_view);
        views.previewIv = views.root.findViewById(R.id.preview_iv);

        views.suggestionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // TabActivity is not a View.OnClickListener, so these setters take it as the listener of
        // each custom view, and its events arrive at the listener methods further down.
        views.torvoriaButton.setOnClickListener(this);
        views.homepageView.setOnClickListener(this);
        views.findInPageView.setOnClickListener(this);
        views.addressEt.setOnClickListener(v -> openSuggestionSearch());
        views.tabsCountTv.setOnClickListener(v -> showSwitcher());
        // The lambda captures this tab, so the menu acts on the tab whose button was tapped.
        views.menuTv.setOnClickListener(v -> showMenu(v, tab));
        views.root.findViewById(R.id.suggestion_close_tv).setOnClickListener(v -> hideSuggestionLayout());
        views.searchEt.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while the search layout is hidden asks for nothing.
                if (views.suggestionLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Blank or all-space text empties the list instead of asking for suggestions;
                // other text goes to the presenter untrimmed.
                if (s.toString().trim().isEmpty()) {
                    clearSuggestions();
                } else {
                    mPresenter.getSuggestions(s.toString());
                }
            }
        });
        // The presenter's return value tells the view whether the key event was consumed.
        views.searchEt.setOnKeyListener((v, keyCode, event) ->
                mPresenter.searchForSuggestions(event, views.searchEt.getText().toString(), keyCode, views.suggestionLayout));

        // Each tab's WebView is set up once, here, with its own MyWebViewClient bound to this tab.
        mPresenter.setWebViewSettings(views.webView, this);
        MyWebViewClient client = new MyWebViewClient(tab, this);
        client.setUrlChangeListener(this);
        views.webView.setWebViewClient(client);
        // Only the URL, content disposition and MIME type reach the presenter; the user agent and
        // length are dropped.
        views.webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                mPresenter.interceptDownload(this, url, contentDisposition, mimeType));

        // A tab made after the homepage data arrived gets it here; tabs that already existed got
        // it through setHomepageData.
        if (mHomepage != null) {
            views.homepageView.setData(mHomepage);
        }
        return views;
    }

    private class Decorator extends TabSwitcherDecorator {

        @NonNull
        @Override
        public View onInflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
            // Each tab starts with an empty container that onShowTab fills.
            return inflater.inflate(R.layout.tab_container, parent, false);
        }

        @Override
        public void onShowTab(@NonNull android.content.Context context, @NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher,
                              @NonNull View view, @NonNull de.mrapp.android.tabswitcher.Tab tab, int index, int viewType,
                              @Nullable Bundle savedInstanceState) {
            // Read before getTabViews, which would add the entry and make every tab look shown
            // before.
            boolean shownBefore = mTabViews.containsKey(tab);
            TabViews views = getTabViews((Tab) tab);
            if (tabSwitcher.isSwitcherShown()) {
                // The switcher draws the previews of its tabs on a worker thread, so it gets a
                // picture of the tab, drawn here, instead of the tab's own views.
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).addView(pictureOf(views, tabSwitcher.getWidth(), tabSwitcher.getHeight()));
                return;
            }
            // A view can have only one parent, so root is taken off any older container first.
            // When it already sits in this one, nothing is re-added.
            if (views.root.getParent() != view) {
                if (views.root.getParent() != null) {
                    ((ViewGroup) views.root.getParent()).removeView(views.root);
                }
                ((ViewGroup) view).removeAllViews();
                ((ViewGroup) view).addView(views.root);
            }
            // Refreshed on every showing, since the count may have changed while the tab was off
            // screen.
            views.tabsCountTv.setText(String.valueOf(mTabSwitcher.getCount()));
            // Only the selected tab loads the homepage and runs the preview logic; other tabs are
            // only attached.
            if (tab == mTabSwitcher.getSelectedTab()) {
                mPresenter.getHomepage();
                // Only a tab's first showing has no state: later ones keep the address of its page.
                Bundle state = shownBefore && savedInstanceState == null ? new Bundle() : savedInstanceState;
                mPresenter.loadWebViewPreview(state, views.suggestionLayout, views.webView.getUrl());
            }
        }
    }

    private ImageView pictureOf(TabViews views, int width, int height) {
        ImageView picture = new ImageView(this);
        // A switcher of zero size gets an empty ImageView, because createBitmap rejects a width or
        // height of 0.
        if (width > 0 && height > 0) {
            // The root is laid out at the switcher's size only when its size differs, so a root
            // already that size is drawn as it is.
            if (views.root.getWidth() != width || views.root.getHeight() != height) {
                views.root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                views.root.layout(0, 0, width, height);
            }
            picture.setImageBitmap(drawOf(views.root));
        }
        return picture;
    }

    private static Bitmap drawOf(View source) {
        // The caller must make sure both sizes are above 0. A 1080x1920 view makes a bitmap of
        // 1080*1920*4 = 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));
        return bitmap;
    }

    private class SwitcherListener implements TabSwitcherListener {

        @Override
        public void onSwitcherShown(@NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher) {
        }

        @Override
        public void onSwitcherHidden(@NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher) {
            TabViews views = currentViews();
            if (views != null) {
                // previewIv, made visible by setPreview, is hidden once the switcher closes so the
                // live tab shows again.
                views.previewIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSelectionChanged(@NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher, int selectedTabIndex,
                                       @Nullable de.mrapp.android.tabswitcher.Tab selectedTab) {
            TabViews views = currentViews();
            if (views != null) {
                // mCoupons is shared by all tabs, so the newly selected tab's coupons are fetched
                // for its URL, which may be null. setHomepageVisibility gets true only when that
                // WebView has a URL.
                mPresenter.setHomepageVisibility(views.webView.getUrl() != null);
                mPresenter.getCoupons(views.webView.getUrl());
            }
        }

        @Override
        public void onTabAdded(@NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher, int index,
                               @NonNull de.mrapp.android.tabswitcher.Tab tab, @NonNull Animation animation) {
            updateTabsCount();
        }

        @Override
        public void onTabRemoved(@NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher, int index,
                                 @NonNull de.mrapp.android.tabswitcher.Tab tab, @NonNull Animation animation) {
            // A tab that was never shown has no entry and is skipped.
            TabViews views = mTabViews.remove(tab);
            if (views != null) {
                views.webView.destroy();
            }
            updateTabsCount();
        }

        @Override
        public void onAllTabsRemoved(@NonNull de.mrapp.android.tabswitcher.TabSwitcher tabSwitcher,
                                     @NonNull de.mrapp.android.tabswitcher.Tab[] tabs, @NonNull Animation animation) {
            for (de.mrapp.android.tabswitcher.Tab tab : tabs) {
                // The index 0 is not read by onTabRemoved.
                onTabRemoved(tabSwitcher, 0, tab, animation);
            }
        }
    }

    private void updateTabsCount() {
        for (TabViews views : mTabViews.values()) {
            // Each tab has its own counter view, so the count is written to every cached tab, not
            // only the visible one.
            views.tabsCountTv.setText(String.valueOf(mTabSwitcher.getCount()));
        }
    }

    private void showSwitcher() {
        TabViews views = currentViews();
        if (views != null) {
            // The preview is requested before the switcher opens, along with whether the page or
            // the homepage is on screen.
            mPresenter.takePreview(views.previewIv, views.webViewContainer.getVisibility() == View.VISIBLE,
                    (ConstraintLayout) views.root);
        }
        mTabSwitcher.showSwitcher();
    }

    private void openSuggestionSearch() {
        TabViews views = currentViews();
        if (views == null) {
            return;
        }
        // Made visible before the presenter calls, so text put into the search field afterwards
        // passes the watcher's visibility check.
        views.suggestionLayout.setVisibility(View.VISIBLE);
        mPresenter.setSuggestionLayoutVisible(views.suggestionLayout);
        mPresenter.setSuggestionSearchBarUrl(views.addressEt);
        mPresenter.selectTextInEditText(views.searchEt);
    }

    private void showMenu(View anchor, Tab tab) {
        TabViews views = getTabViews(tab);
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.inflate(R.menu.tab_menu);
        // Shows this tab's own desktopMode, not a global setting.
        popupMenu.getMenu().findItem(R.id.menu_desktop_mode).setChecked(views.desktopMode);
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemClick(item.getItemId(), tab));
        popupMenu.show();
    }

    private boolean onMenuItemClick(int itemId, Tab tab) {
        TabViews views = getTabViews(tab);
        String url = views.webView.getUrl();
        // Every handled id returns true, even when an item that needs a page (bookmark, share,
        // wishlist) does nothing because the WebView has no URL. An unknown id returns false.
        if (itemId == R.id.menu_new_tab) {
            mTabManager.addNewTab(false);
        } else if (itemId == R.id.menu_new_incognito_tab) {
            mTabManager.addNewTab(true);
        } else if (itemId == R.id.menu_add_bookmark) {
            if (url != null) {
                String title = views.webView.getTitle();
                // A missing title is saved as empty text; the favicon may be null.
                mPresenter.addToBookmarks(url, title != null ? title : "", views.webView.getFavicon());
            }
        } else if (itemId == R.id.menu_share) {
            if (url != null) {
                mPresenter.shareLink(url);
            }
        } else if (itemId == R.id.menu_desktop_mode) {
            // Flipped before the presenter call, so the presenter gets the new state.
            views.desktopMode = !views.desktopMode;
            mPresenter.setDesktopMode(views.desktopMode, views.webView);
        } else if (itemId == R.id.menu_find_in_page) {
            views.findInPageView.setVisibility(View.VISIBLE);
            // Find-in-page is bound to this tab's WebView.
            views.findInPageView.setData(views.webView);
        } else if (itemId == R.id.menu_save_to_wishlist) {
            if (url != null) {
                WishlistDialog dialog = WishlistDialog.newInstance(url);
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), WISHLIST_DIALOG_TAG);
            }
        } else if (itemId == R.id.menu_bookmarks) {
            mPresenter.openBookmarks();
        } else if (itemId == R.id.menu_history) {
            mPresenter.openHistory();
        } else if (itemId == R.id.menu_downloads) {
            mPresenter.openDownloads();
        } else if (itemId == R.id.menu_wishlist) {
            mPresenter.openWishlist();
        } else {
            return false;
        }
        return true;
    }

    // IMainView

    @Override
    public void showHowItWorkDialog() {
        // A new dialog each time, which replaces the reference to any earlier one.
        mHowToUseDialog = new HowToUseTorvoriaDialog();
        mHowToUseDialog.setCallback(this);
        mHowToUseDialog.show(getSupportFragmentManager(), HOW_IT_WORK_DIALOG_TAG);
    }

    @Override
    public void openUrlInBackground(String url) {
        // Null or empty links load nothing.
        if (!ValidationsUtils.isEmptyOrNull(url)) {
            mBackgroundWebView.loadUrl(url);
        }
    }

    @Override
    public void setUrlLayoutVisible() {
        TabViews views = currentViews();
        if (views != null) {
            // The typed search text, not the address bar, is trimmed and passed through checkUrl.
            // It is read before hideSuggestionLayout runs, then loaded in the same tab.
            String url = ValidationsUtils.checkUrl(views.searchEt.getText().toString().trim());
            hideSuggestionLayout();
            loadUrl(url);
        }
    }

    @Override
    public void takePreviewFromWebView() {
        TabViews views = currentViews();
        if (views != null) {
            setPreview(views, views.webViewContainer);
        }
    }

    @Override
    public void takePreviewFromHomepage() {
        TabViews views = currentViews();
        if (views != null) {
            setPreview(views, views.homepageView);
        }
    }

    private void setPreview(TabViews views, View source) {
        // A view that is not laid out yet has zero size. The preview then keeps its old image and
        // visibility instead of createBitmap failing.
        if (source.getWidth() > 0 && source.getHeight() > 0) {
            views.previewIv.setImageBitmap(drawOf(source));
            views.previewIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWebViewContainerVisible() {
        TabViews views = currentViews();
        if (views != null) {
            views.webViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAddressBarUrl(String url) {
        TabViews views = currentViews();
        if (views != null) {
            views.addressEt.setText(url);
        }
    }

    @Override
    public void triggerSoftKeyboard(EditText editText) {
        ViewUtils.showSoftInput(editText, this);
    }

    @Override
    public void reloadUrl() {
        TabViews views = currentViews();
        if (views != null) {
            views.webView.reload();
        }
    }

    @Override
    public void showToast(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadSuggestionLink(Suggestion suggestion) {
        hideSuggestionLayout();
        // Typed text comes with its words as url: an address among them loads, other words are
        // searched and empty text loads nothing.
        String url = suggestion.getUrl();
        if (suggestion.isLink() || (url != null && Patterns.WEB_URL.matcher(url).matches())) {
            loadUrl(ValidationsUtils.checkUrl(url));
        } else if (!ValidationsUtils.isEmptyOrNull(suggestion.getTitle())) {
            try {
                // A "&" in the title is sent as %26, so "a&b" stays one query. UTF-8 is a standard
                // charset, so the catch is not expected to run.
                loadUrl(SEARCH_URL + URLEncoder.encode(suggestion.getTitle(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setHomepageData(NewHomepage homepage) {
        // Kept for tabs created later (see createTabViews), then pushed into every tab that exists
        // now.
        mHomepage = homepage;
        for (TabViews views : mTabViews.values()) {
            views.homepageView.setData(homepage);
        }
    }

    @Override
    public void setHomepageContainerVisible() {
        TabViews views = currentViews();
        if (views != null) {
            views.homepageView.setVisibility(View.VISIBLE);
            views.webViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWebViewContainerGone() {
        TabViews views = currentViews();
        if (views != null) {
            views.webViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHomepageContainerGone() {
        TabViews views = currentViews();
        if (views != null) {
            views.homepageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSuggestionsList(List<Suggestion> suggestions) {
        TabViews views = currentViews();
        if (views != null) {
            // A new adapter for each list, with the incognito flag of the selected tab. currentTab
            // is not null here because views was found.
            SuggestionsAdapter adapter = new SuggestionsAdapter(suggestions, currentTab().isIncognito());
            adapter.setOnClick(this);
            views.suggestionsRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void loadUrl(String url) {
        TabViews views = currentViews();
        // Null or empty URLs are ignored. Otherwise setHomepageVisibility(true), the value used
        // for a tab with a URL, is called before the page loads.
        if (views != null && !ValidationsUtils.isEmptyOrNull(url)) {
            mPresenter.setHomepageVisibility(true);
            views.webView.loadUrl(url);
        }
    }

    @Override
    public void setSuggestionSearchBarUrl(String url) {
        TabViews views = currentViews();
        if (views != null) {
            views.searchEt.setText(url);
        }
    }

    @Override
    public void setSuggestionLayoutVisible() {
        TabViews views = currentViews();
        if (views != null) {
            views.suggestionLayout.setVisibility(View.VISIBLE);
            // INVISIBLE instead of GONE, so the address bar keeps its space while the search is
            // open.
            views.urlLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideSuggestionLayout() {
        TabViews views = currentViews();
        if (views != null) {
            // Hides the keyboard, brings back the address bar and empties the list; the search
            // text is left as it is.
            ViewUtils.hideSoftInput(views.searchEt, this);
            views.suggestionLayout.setVisibility(View.GONE);
            views.urlLayout.setVisibility(View.VISIBLE);
            clearSuggestions();
        }
    }

    @Override
    public void setNoCoupons() {
        mCoupons = new ArrayList<>();
        mHasDeals = false;
        TabViews views = currentViews();
        if (views != null) {
            // The button gets a count of 0. mCouponsDomain keeps the old domain, which onClick
            // does not use while the list is empty.
            views.torvoriaButton.setCount(0, "dummyurl.com");
        }
    }

    @Override
    public void setSiteCoupons(ArrayList<Coupon> itemList, boolean hasDeals, String searchedDomain) {
        // The list is kept as given, header row included, while the button's count leaves the
        // header out: a header plus 3 coupons and 2 deals shows 5.
        mCoupons = itemList;
        mHasDeals = hasDeals;
        mCouponsDomain = searchedDomain;
        TabViews views = currentViews();
        if (views != null) {
            views.torvoriaButton.setCount(Coupon.countOffers(itemList), searchedDomain);
        }
    }

    @Override
    public void clearSuggestionSearchBar() {
        TabViews views = currentViews();
        if (views != null) {
            views.searchEt.setText("");
        }
    }

    @Override
    public void clearSuggestions() {
        TabViews views = currentViews();
        // Only a SuggestionsAdapter is emptied; a recycler with no adapter yet fails the
        // instanceof test and is skipped.
        if (views != null && views.suggestionsRecycler.getAdapter() instanceof SuggestionsAdapter) {
            ((SuggestionsAdapter) views.suggestionsRecycler.getAdapter()).removeAll();
        }
    }

    // MyWebViewClient.OnWebViewUrlChangeListener

    @Override
    public void onPageFinish(String url) {
        Tab tab = currentTab();
        if (tab != null) {
            // Tells the switcher the selected tab changed, so it can refresh that tab.
            mTabSwitcher.notifyTabChanged(tab);
        }
    }

    @Override
    public void addToHistory(String url, String title, Bitmap favicon) {
        // A null title is stored as empty text.
        mPresenter.addToHistory(url, title != null ? title : "", favicon);
    }

    @Override
    public void getCoupons(String url) {
        mPresenter.getCoupons(url);
    }

    @Override
    public void onNewUrlStarted() {
        // A new page load passes true, the same value loadUrl passes.
        mPresenter.setHomepageVisibility(true);
    }

    // HomepageView.HomepageListener

    @Override
    public void onPageClicked(NewPage page) {
        // The domain loads in the tab, and the affiliate link, if not empty, opens in the
        // background WebView at the same time.
        loadUrl(ValidationsUtils.checkUrl(page.getDomain()));
        openUrlInBackground(page.getAffiliateLink());
    }

    @Override
    public void onHomepageSearchClicked() {
        openSuggestionSearch();
    }

    // TorvoriaButton.OnTorvoriaClickListener

    @Override
    public void onClick() {
        // When the current page has no coupons, the button opens nothing.
        if (!mCoupons.isEmpty()) {
            CouponsDialog dialog = CouponsDialog.newInstance(mCoupons, mCouponsDomain, false);
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), COUPONS_DIALOG_TAG);
        }
    }

    // CouponsDialog.CouponsDialogListener

    @Override
    public void onCouponsDialogClosed() {
    }

    @Override
    public void onCopyCodeClicked(String link) {
        // Copying a code opens the link in the background and keeps the current page, while a deal
        // link below replaces the page.
        openUrlInBackground(link);
    }

    @Override
    public void onDealClicked(String link) {
        loadUrl(link);
    }

    // WishlistDialog.WishListDialogListener

    @Override
    public void onWishlistDialogClosed() {
    }

    @Override
    public void openWish(Wish wish) {
        // Loads in the selected tab; a wish without a URL loads nothing.
        loadUrl(wish.getUrl());
    }

    @Override
    public void openWishlistScreen() {
        mPresenter.openWishlist();
    }

    // FindInPageView.FindInPageListener

    @Override
    public void hideFindInPage() {
        TabViews views = currentViews();
        if (views != null) {
            views.findInPageView.setVisibility(View.GONE);
        }
    }

    // SuggestionsAdapter.OnItemClicked

    @Override
    public void onSuggestionClick(Suggestion suggestion) {
        loadSuggestionLink(suggestion);
    }

    // HowToUseTorvoriaDialog.HowToUseTorvoriaDialogCallback

    @Override
    public void onCloseClick() {
        mHowToUseDialog.dismiss();
    }

    @Override
    public void onPlayVideoClicked() {
        // Dismissed before the video screen starts, so it is gone when the user returns.
        mHowToUseDialog.dismiss();
        PlayVideoActivity.launch(this);
    }
}
