/*
 * Robolectric tests that drive TabActivity end to end against a MockWebServer, which setUp points
 * ApiClient at through a system property. The dispatcher answers coupon, suggestion and homepage
 * requests and records every path. It also builds the homepage's recently viewed list from the
 * domains whose coupons were asked for, so later homepage fetches reflect earlier page loads.
 * Helpers find views of the tab that is currently shown, since the tab switcher can keep several
 * tabs' views attached. Other helpers type text followed by Enter, pick page-menu items and read
 * the history, bookmark and download repositories, polling until results arrive. The tests cover
 * address and search input, coupons, homepage merchants, new and incognito tabs, restore after
 * restart, launch intents, menu actions, downloads and the one-time dialog.
 */
package com.torvoria.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.Waits;
import com.torvoria.R;
import com.torvoria.data.api.ApiClient;
import com.torvoria.data.database.repositories.GetBookmarksRepository;
import com.torvoria.data.database.repositories.GetBookmarksRepositoryImpl;
import com.torvoria.data.database.repositories.GetDownloadsRepository;
import com.torvoria.data.database.repositories.GetDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.GetHistoryRepository;
import com.torvoria.data.database.repositories.GetHistoryRepositoryImpl;
import com.torvoria.data.entities.Bookmark;
import com.torvoria.data.entities.Download;
import com.torvoria.data.entities.History;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.ui.custom.TorvoriaButton;
import com.torvoria.ui.history.HistoryActivity;
import com.torvoria.ui.tabs.helpers.MyWebViewClient;
import com.torvoria.video.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import de.fennolio.android.tabswitcher.Tab;
import de.fennolio.android.tabswitcher.TabSwitcher;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    /**
     * Holds two coupons, one with a code and one without. The coupon button's expected count of 2
     * for northwind.example comes from this list.
     */
    private static final String COUPONS = "{\"coupons\":[{\"offer\":\"10% off\",\"code\":\"SAVE10\",\"affiliate_link\":\"https://aff.example/code\"},"
            + "{\"offer\":\"Free shipping\",\"affiliate_link\":\"https://aff.example/deal\"}]}";
    /**
     * Holds a single merchant entry. The dispatcher reuses it as a template, replacing the
     * lowercase "northwind" to build entries for other domains; the capitalised merchant name
     * stays as it is.
     */
    private static final String NORTHWIND = "{\"domain\":\"northwind.example\",\"merchant_name\":\"Northwind\","
            + "\"merchant_logo\":\"\",\"deals\":1,\"coupons\":1,\"affiliate_link\":\"https://aff.example/northwind\"}";
    /**
     * The empty recently_viewed array is the only "[]" in this string, because the logo is an
     * empty string rather than an empty array. The dispatcher's replace depends on this.
     */
    private static final String HOMEPAGE = "{\"merchants\":[" + NORTHWIND + "],\"recently_viewed\":[]}";

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server and empty paths
     * and viewed lists.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled from the server's dispatch thread and read on the test thread, so every access
     * synchronizes on the list itself.
     */
    private final List<String> paths = new ArrayList<>();
    /** Stores whose coupons were asked for, as the homepage's recently viewed. */
    private final List<String> viewed = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (paths) {
                    paths.add(path);
                }
                if (path.startsWith("/coupons?domain=") && !path.contains("dummyurl.com")) {
                    String page = NORTHWIND.replace("northwind", path.substring("/coupons?domain=".length()).replace(".example", ""));
                    viewed.add(0, page);
                }
                // Only northwind.example gets the two coupons; any other domain gets an empty
                // coupon list.
                if (path.startsWith("/coupons?domain=northwind.example")) {
                    return new MockResponse().setBody(COUPONS);
                } else if (path.startsWith("/coupons")) {
                    return new MockResponse().setBody("{\"coupons\":[]}");
                } else if (path.startsWith("/suggestions")) {
                    // Always returns the same two suggestions in this order: a word at index 0 and
                    // a domain at index 1. The first test binds rows by these positions.
                    return new MockResponse().setBody("[\"shoes\",\"shop.example\"]");
                } else if (path.startsWith("/homepage")) {
                    // Fills recently_viewed with the entries collected so far. After a bluepeak
                    // coupons request, for example, the array holds that one generated entry.
                    return new MockResponse().setBody(HOMEPAGE.replace("[]", "[" + String.join(",", viewed) + "]"));
                }
                return new MockResponse().setBody("{}");
            }
        });
        server.start();
        // server.url("/") gives the server's root URL with its port. The property is set before
        // any activity is built, so the app's API requests land in this dispatcher.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        ModelPreference preference = new ModelPreference(app);
        preference.setAuthToken("token-1");
        // Marks the how-it-works dialog as already shown so it does not open over the tabs. The
        // last test removes this flag again.
        preference.saveHowItWorkDialogShown();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Waits.until does the polling; the assert afterwards turns a timeout into a test failure, and
     * an interrupt becomes an AssertionError as well.
     */
    private static void waitFor(BooleanSupplier condition) {
        try {
            Waits.until(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the tab switcher's animations while its worker threads draw the tab previews. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of 50 ms real sleep and 200 ms of looper time add up to about 1.5 s of
        // wall time and 6 s of main-looper clock. Background threads get real time to post, and
        // queued animations get clock time to finish.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /**
     * Matches prefixes against the full recorded path, query string included, such as
     * "/suggestions?q=sho".
     */
    private boolean requested(String prefix) {
        synchronized (paths) {
            for (String path : paths) {
                if (path.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    private static TabActivity start(Intent intent) {
        return Robolectric.buildActivity(TabActivity.class, intent).setup().get();
    }

    /** The shown tab's view with the given id (other tabs' views may still be attached). */
    private static <T extends View> T shown(TabActivity activity, int id) {
        // Collects every view with the id across the whole decor view. It then returns the first
        // one that is still in the activity window and belongs to the tab being shown, and fails
        // instead of returning null.
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        for (View view : found) {
            if (view.getRootView() == activity.getWindow().getDecorView() && isAttachedTabShown(view)) {
                @SuppressWarnings("unchecked") T t = (T) view;
                return t;
            }
        }
        throw new AssertionError("no shown view " + id);
    }

    private static boolean isAttachedTabShown(View view) {
        View root = view;
        // Walks up to the enclosing tab_root. Callers pass only views that sit inside a tab
        // layout, because a view outside one would run off the top of the hierarchy.
        while (root.getId() != R.id.tab_root) {
            root = (View) root.getParent();
        }
        // A tab counts as shown when its root still has a parent, that parent is VISIBLE and the
        // root is attached to a window.
        return root.getParent() != null && ((View) root.getParent()).getVisibility() == View.VISIBLE
                && root.getWindowToken() != null;
    }

    private static void collect(View view, int id, List<View> found) {
        // The walk is depth-first and visits a parent before its children, so outer matches come
        // earlier in found.
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static void enter(EditText editText, String text) {
        editText.setText(text);
        // Only the key-down half of Enter is sent, so the activity has to act on the down event to
        // load the entry.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens the page menu of the shown tab and picks an item. */
    private static void menu(TabActivity activity, int itemId) {
        // Clicking menu_tv opens the popup. The test then calls the popup's item listener directly
        // with the chosen item instead of clicking a view inside the popup.
        shown(activity, R.id.menu_tv).performClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().findItem(itemId));
    }

    private List<History> history() {
        AtomicReference<List<History>> rows = new AtomicReference<>();
        // notFound sets an empty list, so the wait below also ends when the table has no rows.
        new GetHistoryRepositoryImpl(app).getHistory(new GetHistoryRepository.GetHistoryCallback() {
            @Override
            public void onHistoryGet(List<History> history) {
                rows.set(history);
            }

            @Override
            public void notFound() {
                rows.set(new ArrayList<>());
            }
        });
        waitFor(() -> rows.get() != null);
        return rows.get();
    }

    @Test
    public void typedAddressAndWordsLoadTheirUrlsAndSuggestionsFillTheList() {
        TabActivity activity = start(new Intent());
        WebView webView = shown(activity, R.id.webview);
        shown(activity, R.id.address_bar_et).performClick();
        View suggestionLayout = shown(activity, R.id.suggestion_layout);
        assertEquals(View.VISIBLE, suggestionLayout.getVisibility());

        EditText search = shown(activity, R.id.suggestion_search_et);
        search.setText("sho");
        RecyclerView suggestions = shown(activity, R.id.suggestions_recycler);
        // The adapter appears only after the server answers; a count of 2 matches the dispatcher's
        // two suggestions.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2);
        assertTrue(requested("/suggestions?q=sho"));
        // A row that showed the link "shop.example" and is reused for the word "shoes" hides its URL.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = suggestions.getAdapter();
        // One holder is bound twice by hand to reproduce view reuse. Position 1 (shop.example)
        // shows the URL line, and rebinding the same holder to position 0 (shoes) must hide it
        // again.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(suggestions, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_suggestion_url).getVisibility());
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_suggestion_url).getVisibility());

        enter(search, "shop.example");
        assertEquals("https://shop.example", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, suggestionLayout.getVisibility());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://shop.example/", null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://shop.example/");
        assertEquals("https://shop.example", ((EditText) shown(activity, R.id.address_bar_et)).getText().toString());

        shown(activity, R.id.address_bar_et).performClick();
        enter(search, "red shoes");
        // Words are joined with '+' after SEARCH_URL, so "red shoes" loads SEARCH_URL plus
        // "red+shoes".
        assertEquals(TabActivity.SEARCH_URL + "red+shoes", shadowOf(webView).getLastLoadedUrl());

        shown(activity, R.id.address_bar_et).performClick();
        // An empty entry loads nothing, so the last loaded URL stays the earlier search.
        enter(search, "");
        assertEquals(TabActivity.SEARCH_URL + "red+shoes", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageStartAddsHistoryAndCouponsFillTheButtonThatOpensTheDialog() {
        TabActivity activity = start(new Intent());
        WebView webView = shown(activity, R.id.webview);
        TorvoriaButton button = shown(activity, R.id.torvoria_btn);

        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.northwind.example/shoes", null);
        waitFor(() -> button.getCount() == 2);
        assertTrue(requested("/coupons?domain=northwind.example"));
        assertEquals(View.VISIBLE, shown(activity, R.id.webview_container).getVisibility());
        assertEquals(View.GONE, shown(activity, R.id.homepage_view).getVisibility());
        assertEquals("https://www.northwind.example/shoes", ((EditText) shown(activity, R.id.address_bar_et)).getText().toString());
        assertEquals("https://www.northwind.example/shoes", history().get(0).getUrl());

        // Tapping the button root opens a dialog fragment tagged "coupons_dialog"; idle() runs the
        // pending fragment transaction.
        shown(activity, R.id.torvoria_view_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("coupons_dialog"));

        // A page that starts before the tab's listener is set is still tracked.
        Tab tab = new Tab("Tab", 1);
        new MyWebViewClient(tab, activity).onPageStarted(new WebView(activity), "https://bluepeak.example/", null);
        assertEquals("https://bluepeak.example/", tab.getCurrentUrl());
    }

    @Test
    public void homepageMerchantLoadsItsSiteAndAffiliateLinkInBackground() {
        // Saving the homepage beforehand gives the merchant list its northwind entry without
        // waiting for a network answer.
        new ModelPreference(app).saveHomepage(new com.google.gson.Gson().fromJson(HOMEPAGE, com.torvoria.data.entities.NewHomepage.class));
        TabActivity activity = start(new Intent());
        RecyclerView merchants = shown(activity, R.id.homepage_recycler);
        waitFor(() -> merchants.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list creates its child rows; without this, getChildAt(0)
        // would return null.
        merchants.measure(0, 0);
        merchants.layout(0, 0, 1000, 1000);
        merchants.getChildAt(0).findViewById(R.id.root).performClick();

        // A merchant tap loads https plus the merchant's domain in the tab and its affiliate link
        // in the separate background WebView.
        assertEquals("https://northwind.example", shadowOf((WebView) shown(activity, R.id.webview)).getLastLoadedUrl());
        assertEquals("https://aff.example/northwind",
                shadowOf((WebView) activity.findViewById(R.id.background_webview)).getLastLoadedUrl());
    }

    @Test
    public void newTabsOpenOnTheHomepageWhileEarlierTabsKeepTheirPages() throws InterruptedException {
        TabActivity activity = start(new Intent());
        WebView first = shown(activity, R.id.webview);
        // The page start asks for bluepeak coupons, which gives the dispatcher's recently viewed
        // list its first entry. The wait below lasts until the homepage saved in preferences
        // carries that entry.
        shadowOf(first).getWebViewClient().onPageStarted(first, "https://www.bluepeak.example/headphones", null);
        shadowOf(first).getWebViewClient().onPageFinished(first, "https://www.bluepeak.example/headphones");
        ModelPreference preference = new ModelPreference(app);
        waitFor(() -> preference.getHomepage() != null && !preference.getHomepage().getRecentlyViewed().isEmpty());

        // The new tab becomes the second tab; settle() lets its opening animation and preview
        // drawing finish.
        menu(activity, R.id.menu_new_tab);
        settle();
        RecyclerView merchants = shown(activity, R.id.homepage_recycler);
        merchants.measure(0, 0);
        merchants.layout(0, 0, 1000, 1000);
        merchants.getChildAt(0).findViewById(R.id.root).performClick();
        WebView second = shown(activity, R.id.webview);
        shadowOf(second).getWebViewClient().onPageStarted(second, "https://northwind.example/", null);
        // The northwind coupons request adds a second recently viewed entry ahead of bluepeak.
        waitFor(() -> requested("/coupons?domain=northwind.example"));

        menu(activity, R.id.menu_new_incognito_tab);
        settle();
        TabSwitcher switcher = activity.findViewById(R.id.tab_switcher);
        // The incognito tab is the third tab, index 2, and it is selected.
        assertEquals(2, switcher.getSelectedTabIndex());
        assertEquals(View.VISIBLE, shown(activity, R.id.homepage_view).getVisibility());
        RecyclerView recent = shown(activity, R.id.recently_viewed_recycler);
        waitFor(() -> recent.getAdapter().getItemCount() == preference.getHomepage().getRecentlyViewed().size());
        // Both bluepeak and northwind were viewed by now, so more than one entry must show, while
        // the merchant list keeps its single entry.
        assertTrue(recent.getAdapter().getItemCount() > 1);
        assertEquals(1, ((RecyclerView) shown(activity, R.id.homepage_recycler)).getAdapter().getItemCount());

        // Going back to the first tab must bring back its own address, and the second tab's
        // WebView must keep the page it last loaded.
        switcher.selectTab(0);
        settle();
        assertEquals("https://www.bluepeak.example/headphones", ((EditText) shown(activity, R.id.address_bar_et)).getText().toString());
        assertEquals("https://northwind.example", shadowOf(second).getLastLoadedUrl());
    }

    @Test
    public void incognitoTabWritesNoHistoryAndTabsComeBackAfterRestart() {
        // The controller is kept so the first activity can be paused, stopped and destroyed before
        // the restart.
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class, new Intent()).setup();
        TabActivity activity = controller.get();
        WebView first = shown(activity, R.id.webview);
        shadowOf(first).getWebViewClient().onPageStarted(first, "https://shop.example/", null);

        menu(activity, R.id.menu_new_incognito_tab);
        // Two seconds of looper time let the new incognito tab finish opening before the counts
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TabSwitcher switcher = activity.findViewById(R.id.tab_switcher);
        assertEquals(2, switcher.getCount());
        assertEquals(1, switcher.getSelectedTabIndex());
        WebView secret = shown(activity, R.id.webview);
        shadowOf(secret).getWebViewClient().onPageStarted(secret, "https://secret.example/", null);
        // Only the first tab's page start is in history; the incognito tab's page adds no row.
        assertEquals(1, history().size());

        // After the first activity is destroyed, a fresh one must rebuild the same two tabs. That
        // includes the selection, the incognito flag and the incognito tab's last URL.
        controller.pause().stop().destroy();
        TabActivity restarted = start(new Intent());
        TabSwitcher restored = restarted.findViewById(R.id.tab_switcher);
        assertEquals(2, restored.getCount());
        assertEquals(1, restored.getSelectedTabIndex());
        // getTab's result is cast to the library's Tab to reach isIncognito.
        assertTrue(((de.fennolio.android.tabswitcher.Tab) restored.getTab(1)).isIncognito());
        assertEquals("https://secret.example/", shadowOf((WebView) shown(restarted, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void linkNotificationAndWidgetIntentsOpenAsLaunched() {
        // The link carries a port, a query and a fragment; the tab must load it unchanged.
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://bluepeak.example:8443/sale?ref=1#top"))).setup();
        TabActivity linked = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("https://bluepeak.example:8443/sale?ref=1#top", shadowOf((WebView) shown(linked, R.id.webview)).getLastLoadedUrl());

        // A notification launch carries a mode, a domain and an affiliate link. newIntent delivers
        // it to the running activity, which loads https plus the domain in the tab and the link in
        // the background WebView.
        Intent notification = new Intent().putExtra("notification_launch_mode", "notification_type")
                .putExtra("notification_domain", "larkspur.example")
                .putExtra("notification_affiliate_link", "https://aff.example/larkspur");
        controller.newIntent(notification);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("https://larkspur.example", shadowOf((WebView) shown(linked, R.id.webview)).getLastLoadedUrl());
        assertEquals("https://aff.example/larkspur",
                shadowOf((WebView) linked.findViewById(R.id.background_webview)).getLastLoadedUrl());

        // The widget launch opens the suggestion panel with focus in its search field and loads no
        // page at all.
        TabActivity widget = start(new Intent("torvoria.android.intent_action_name")
                .putExtra("torvoria.newsoft.widget", "torvoria.newsoft.widget_search"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, shown(widget, R.id.suggestion_layout).getVisibility());
        assertTrue(shown(widget, R.id.suggestion_search_et).hasFocus());
        assertNull(shadowOf((WebView) shown(widget, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void pageMenuActionsWorkOnTheShownPage() {
        TabActivity activity = start(new Intent());
        WebView webView = shown(activity, R.id.webview);
        shown(activity, R.id.address_bar_et).performClick();
        // A full URL with a trailing slash is loaded as typed, so the bookmark and the share text
        // below both carry the slash.
        enter(shown(activity, R.id.suggestion_search_et), "https://shop.example/");

        menu(activity, R.id.menu_add_bookmark);
        AtomicReference<List<Bookmark>> bookmarks = new AtomicReference<>();
        // Each poll runs a fresh query and then gives the main looper 100 ms, so a callback posted
        // there can run before bookmarks is checked.
        waitFor(() -> {
            new GetBookmarksRepositoryImpl(app).getBookmarks(new GetBookmarksRepository.GetBookmarksCallback() {
                @Override
                public void onBookmarksGet(List<Bookmark> rows) {
                    bookmarks.set(rows);
                }

                @Override
                public void notFound() {
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return bookmarks.get() != null;
        });
        assertEquals("https://shop.example/", bookmarks.get().get(0).getUrl());

        menu(activity, R.id.menu_share);
        // The chooser is started through the application, so it is read from the application's
        // shadow. It wraps an intent whose text is the page URL.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://shop.example/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The first pick switches the user agent to a desktop one containing "(X11; Linux
        // x86_64)"; the second pick switches it back.
        menu(activity, R.id.menu_desktop_mode);
        assertTrue(webView.getSettings().getUserAgentString().contains("(X11; Linux x86_64)"));
        menu(activity, R.id.menu_desktop_mode);
        assertTrue(!webView.getSettings().getUserAgentString().contains("X11"));

        menu(activity, R.id.menu_find_in_page);
        assertEquals(View.VISIBLE, shown(activity, R.id.find_in_page_view).getVisibility());

        menu(activity, R.id.menu_save_to_wishlist);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("wishlist_dialog"));

        // History opens for a result. A returned "url.bookmarks" extra is loaded in the shown
        // tab's WebView.
        menu(activity, R.id.menu_history);
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HistoryActivity.class.getName(), forResult.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK,
                new Intent().putExtra("url.bookmarks", "https://picked.example/"));
        assertEquals("https://picked.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadAsksForStorageThenIsEnqueuedAndRecorded() {
        TabActivity activity = start(new Intent());
        WebView webView = shown(activity, R.id.webview);
        DownloadListener listener = shadowOf(webView).getDownloadListener();

        // Without the storage permission, the first download only requests it; nothing is
        // enqueued, which is why the request count after the retry is 1.
        listener.onDownloadStart("https://shop.example/list.pdf", "agent", "attachment; filename=list.pdf", "application/pdf", 10);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same call enqueues one request and records a row.
        // The name list.pdf comes from the content disposition, the path is the public Downloads
        // folder plus that name, and the MIME type is stored as given.
        listener.onDownloadStart("https://shop.example/list.pdf", "agent", "attachment; filename=list.pdf", "application/pdf", 10);
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloadManager).getRequestCount());
        AtomicReference<List<Download>> downloads = new AtomicReference<>();
        waitFor(() -> {
            new GetDownloadsRepositoryImpl(app).getDownloads(new GetDownloadsRepository.GetDownloadsCallback() {
                @Override
                public void onDownloadsGet(List<Download> rows) {
                    downloads.set(rows);
                }

                @Override
                public void notFound() {
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return downloads.get() != null;
        });
        assertEquals("list.pdf", downloads.get().get(0).getName());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "list.pdf").getPath(),
                downloads.get().get(0).getPath());
        assertEquals("application/pdf", downloads.get().get(0).getMimeType());
    }

    @Test
    public void howItWorksShowsOnceAndPlayOpensTheVideo() {
        // Removing this key undoes setUp's shown flag, so the dialog opens on this start.
        app.getSharedPreferences("torvoria.newsoft.mode", 0).edit().remove("how_it_work_dialog").commit();
        TabActivity activity = start(new Intent());
        // idle() runs the transaction that shows the dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();
        HowToUseTorvoriaDialog dialog = (HowToUseTorvoriaDialog) activity.getSupportFragmentManager().findFragmentByTag("how_it_work_dialog");
        assertNotNull(dialog);
        dialog.requireDialog().findViewById(R.id.btn_play).performClick();
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second start finds the flag set by the first showing, so no dialog fragment is added.
        TabActivity again = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("how_it_work_dialog"));
    }
}
