/*
 * Drives the bookmarks, history, downloads and wishlist screens under Robolectric after seeding
 * their tables through the real add repositories. Each add is waited on through the calls queue
 * and await. The activity is then built, and waitForRows polls until its adapter reaches the
 * expected count, since the screens fill their lists after setup returns. row lays the list out at
 * a fixed size so every tested position has a bound view, and texts reads one label per row
 * through it. stored reads a column straight from SQLite to confirm that a delete on screen also
 * removed the stored row.
 */
package com.torvoria.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torvoria.Waits;
import com.torvoria.R;
import com.torvoria.data.database.repositories.AddToBookmarksRepository;
import com.torvoria.data.database.repositories.AddToBookmarksRepositoryImpl;
import com.torvoria.data.database.repositories.AddToDownloadsRepository;
import com.torvoria.data.database.repositories.AddToDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.AddToHistoryRepository;
import com.torvoria.data.database.repositories.AddToHistoryRepositoryImpl;
import com.torvoria.data.database.repositories.AddToWishlistRepository;
import com.torvoria.data.database.repositories.AddToWishlistRepositoryImpl;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Bookmark;
import com.torvoria.data.entities.Download;
import com.torvoria.data.entities.History;
import com.torvoria.data.entities.Wish;
import com.torvoria.ui.bookmarks.BookmarksActivity;
import com.torvoria.ui.downloads.DownloadsActivity;
import com.torvoria.ui.history.HistoryActivity;
import com.torvoria.ui.history.adapter.HistoryAdapter;
import com.torvoria.ui.wishlist.WishlistActivity;
import com.torvoria.ui.wishlist.adapter.WishlistAdapter;
import com.torvoria.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The four list screens through their activities, on rows written with the real repositories.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * The application is the context for every repository and for the DatabaseHelper opened in
     * stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Every repository callback that reached the main thread, in order. */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Typing into the search field narrows the list. A search that finds nothing shows the empty
     * view with search wording. Closing the search restores both rows and the default wording.
     */
    @Test
    public void bookmarksSearchNarrowsTheListAndEmptyTextFollowsTheSearchState() throws Exception {
        addBookmark("Lamp shop", "https://lamp.example/");
        addBookmark("Books", "https://books.example/");
        BookmarksActivity activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.bookmarks_recycler);
        TextView empty = activity.findViewById(R.id.tv_no_bookmarks);
        waitForRows(list, 2);
        // Bookmarks keep insertion order on screen, unlike history and wishlist below.
        assertEquals(asList("https://lamp.example/", "https://books.example/"), texts(list, R.id.tv_bookmarks_url));

        // The search field is opened first. Rows are read right after each setText without any
        // wait, so filtering must happen at once.
        activity.findViewById(R.id.search_toolbar_search_iv).performClick();
        EditText search = activity.findViewById(R.id.search_toolbar_search_et);
        search.setText("Books");
        assertEquals(asList("https://books.example/"), texts(list, R.id.tv_bookmarks_url));
        search.setText("chairs");
        // No bookmark matches this text, so the adapter holds zero rows and the empty view shows
        // its search-specific text.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing found", empty.getText().toString());

        // After closing, the empty view keeps its default wording but is hidden, because both rows
        // are back.
        activity.findViewById(R.id.search_toolbar_close_search_iv).performClick();
        assertEquals("No bookmarks yet", empty.getText().toString());
        assertEquals(2, texts(list, R.id.tv_bookmarks_url).size());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void bookmarkDeleteRemovesRowAndStoredRowThenTapReturnsUrl() throws Exception {
        addBookmark("Lamp shop", "https://lamp.example/");
        addBookmark("Books", "https://books.example/");
        BookmarksActivity activity = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.bookmarks_recycler);
        waitForRows(list, 2);

        // The delete control of the first row must remove that bookmark both from the list and
        // from the table.
        row(list, 0).findViewById(R.id.container_bookmarks_delete).performClick();
        waitForRows(list, 1);
        assertEquals(asList("https://books.example/"), texts(list, R.id.tv_bookmarks_url));
        assertEquals(asList("https://books.example/"), stored("url", "bookmarks"));

        // Tapping the name of the remaining row finishes the screen with that row's URL as the
        // result.
        row(list, 0).findViewById(R.id.tv_bookmarks_name).performClick();
        assertPicked(activity, "https://books.example/");
    }

    @Test
    public void historyRowsUnderDateHeadersDeleteOneAndPick() throws Exception {
        addHistory("https://a.example/", "01/03/2024");
        addHistory("https://b.example/", "02/03/2024");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.history_recycler);
        // Two rows on two dates give four items, because each date gets a header item above its
        // rows.
        waitForRows(list, 4);
        // Newest first: the presenter reverses the stored order.
        assertEquals(asList("02/03/2024", "https://b.example/", "01/03/2024", "https://a.example/"),
                texts(list, R.id.tv_history_header, R.id.tv_history_url));

        // The last row goes, and its header with it.
        row(list, 3).findViewById(R.id.container_history_delete).performClick();
        waitForRows(list, 2);
        assertEquals(asList("02/03/2024", "https://b.example/"), texts(list, R.id.tv_history_header, R.id.tv_history_url));
        // Only the second URL is left in the table.
        assertEquals(asList("https://b.example/"), stored("url", "history"));

        // Position 0 is the remaining header, so position 1 is the row under it.
        row(list, 1).findViewById(R.id.tv_history_title).performClick();
        assertPicked(activity, "https://b.example/");
    }

    @Test
    public void historyGroupsEachDateUnderOneHeaderNewestFirst() throws Exception {
        addHistory("https://a.example/", "01/03/2024");
        addHistory("https://b.example/", "02/03/2024");
        addHistory("https://c.example/", "01/03/2024");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.history_recycler);
        // Three rows over two dates make five items. The third row shares the first date, so it
        // joins that header's group, and within the group the later entry comes first.
        waitForRows(list, 5);
        assertEquals(asList("02/03/2024", "https://b.example/", "01/03/2024", "https://c.example/", "https://a.example/"),
                texts(list, R.id.tv_history_header, R.id.tv_history_url));
    }

    @Test
    public void historySectionsJumpToTheFirstRowOfTheirLetter() {
        // The adapter is built directly from a list that mixes header items (made with the
        // two-argument constructor) and plain rows, without a database.
        HistoryAdapter adapter = new HistoryAdapter(asList(new History("02/03/2024", true), history("b.example"),
                new History("01/03/2024", true), history("a.example"), history("b.example")), app);
        // Sections are the upper-cased first letters of the row URLs, each listed once in list
        // order. The second b row adds nothing, and the headers add no letter here.
        assertArrayEquals(new Object[] {"B", "A"}, adapter.getSections());
        // Section 0 (B) maps to position 1, the first b row after the header at 0. Section 1 (A)
        // maps to position 3.
        assertEquals(1, adapter.getPositionForSection(0));
        assertEquals(3, adapter.getPositionForSection(1));
    }

    /**
     * One view holder is rebound from an item that has an image to one that has none, and it must
     * fall back to the placeholder. This is checked for both the history and the wishlist
     * adapters.
     */
    @Test
    public void recycledRowsWithoutAnImageShowThePlaceholder() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        History pictured = history("a.example");
        pictured.setImage(ImageUtils.bitmapToByteArray(bitmap));
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        HistoryAdapter history = new HistoryAdapter(asList(pictured, history("b.example")), app);
        RecyclerView.ViewHolder row = history.onCreateViewHolder(parent, 1);
        ImageView image = row.itemView.findViewById(R.id.iv_page_image);
        history.onBindViewHolder(row, 0);
        // The first bind shows the decoded bitmap as a BitmapDrawable.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        history.onBindViewHolder(row, 1);
        // Rebinding the same holder to the row with no image must replace that bitmap with the
        // placeholder resource.
        assertEquals(R.drawable.ic_torvoria_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The wishlist adapter takes its image as a file path, so the bitmap bytes are written to
        // a cache file first.
        File file = new File(app.getCacheDir(), "lamp.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(ImageUtils.bitmapToByteArray(bitmap));
        }
        Wish lamp = new Wish();
        lamp.setImage(file.getPath());
        WishlistAdapter wishes = new WishlistAdapter(asList(lamp, new Wish()));
        row = wishes.onCreateViewHolder(parent, 0);
        ImageView goods = row.itemView.findViewById(R.id.item_wishlist_goods_iv);
        wishes.onBindViewHolder(row, 0);
        // The file image arrives asynchronously. A created-from resource id of -1 means the
        // drawable no longer comes from a resource, so the file's image has been set.
        Waits.until(() -> shadowOf(goods.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(-1, shadowOf(goods.getDrawable()).getCreatedFromResId());
        // The Wish with no image falls back to the placeholder on the same holder.
        wishes.onBindViewHolder(row, 1);
        assertEquals(R.drawable.ic_torvoria_placeholder, shadowOf(goods.getDrawable()).getCreatedFromResId());
    }

    /**
     * The negative button leaves both the screen and the table as they were. The positive button
     * empties the list and shows the empty view at once, and the table empties afterwards.
     */
    @Test
    public void historyDeleteAllAsksAndOnlyYesDeletes() throws Exception {
        addHistory("https://a.example/", "01/03/2024");
        addHistory("https://b.example/", "02/03/2024");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.history_recycler);
        waitForRows(list, 4);

        AlertDialog dialog = deleteAllDialog(activity);
        assertEquals("Delete all history?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets any work posted by the click run before the checks that
        // nothing changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, stored("url", "history").size());

        deleteAllDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is empty straight after the looper idles. The table, however, is polled below,
        // because the stored rows are gone only later.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_history).getVisibility());
        Waits.until(() -> stored("url", "history").isEmpty());
        assertEquals(asList(), stored("url", "history"));
    }

    /**
     * Downloads keep insertion order, and deleting the first row removes it from both the list and
     * the table.
     */
    @Test
    public void downloadsListAndDelete() throws Exception {
        addDownload("list.pdf", "application/pdf");
        addDownload("photo.png", "image/png");
        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.downloads_recycler);
        waitForRows(list, 2);
        assertEquals(asList("list.pdf", "photo.png"), texts(list, R.id.tv_download_name));

        row(list, 0).findViewById(R.id.container_download_delete).performClick();
        waitForRows(list, 1);
        assertEquals(asList("photo.png"), texts(list, R.id.tv_download_name));
        assertEquals(asList("photo.png"), stored("name", "downloads"));
    }

    /**
     * The first tap on a download asks for READ_EXTERNAL_STORAGE with request code 1. After a
     * recreate, the granted result opens nothing and shows a toast, because no viewer exists yet.
     * Once a PDF viewer is registered, a tap starts ACTION_VIEW on a content URI with a read
     * grant.
     */
    @Test
    public void downloadOpensInViewerOnlyWithStoragePermission() throws Exception {
        addDownload("list.pdf", "application/pdf");
        // As on a device, the public folders sit in the external storage (FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The file must exist in the Downloads folder under that root, with the same name as the
        // stored row.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        assertTrue(new File(dir, "list.pdf").createNewFile());
        ActivityController<DownloadsActivity> controller = Robolectric.buildActivity(DownloadsActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.downloads_recycler);
        waitForRows(list, 1);

        row(list, 0).findViewById(R.id.tv_download_name).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(asList(Manifest.permission.READ_EXTERNAL_STORAGE), asList(request.requestedPermissions));
        // The permission prompt shows up as one started activity with the request-permissions
        // action, and nothing else is started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // The screen is recreated (a rotation) while the prompt is shown.
        DownloadsActivity activity = controller.recreate().get();
        // The recreated activity has a new view tree, so the list is looked up and waited on
        // again.
        list = activity.findViewById(R.id.downloads_recycler);
        waitForRows(list, 1);
        ShadowActivity shadow = shadowOf(activity);

        // Granted, but no app views PDFs yet.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result goes to the recreated activity with the code and permissions of the original
        // request.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // No activity resolves the view intent yet, so nothing is started and a toast is shown
        // instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());

        // A viewer registered in the package manager with a VIEW and DEFAULT filter for the PDF
        // type makes the view intent resolvable.
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer.PdfActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        // The permission is already granted, so this tap goes straight to the viewer without a new
        // prompt.
        row(list, 0).findViewById(R.id.tv_download_name).performClick();
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.torvoria.provider/downloads/list.pdf", view.getData().toString());
        // Masking with the flag checks that the read grant is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * The wishlist shows the newest wish first, and its swipe helper allows only right swipes,
     * which delete the wish.
     */
    @Test
    public void wishlistNewestFirstAndRightSwipeDeletes() throws Exception {
        addWish("Lamp", "https://shop.example/lamp");
        addWish("Chair", "https://shop.example/chair");
        WishlistActivity activity = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_wishlist_recycler);
        waitForRows(list, 2);
        assertEquals(asList("Chair", "Lamp"), texts(list, R.id.item_wishlist_title_tv));

        // The callback is taken from the attached ItemTouchHelper, so onSwiped can be invoked
        // directly instead of simulating a touch.
        ItemTouchHelper.Callback swipe = swipeCallback(list);
        RecyclerView.ViewHolder chair = list.findViewHolderForAdapterPosition(0);
        // makeMovementFlags(0, RIGHT) means no drag directions and a swipe to the right only.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT), swipe.getMovementFlags(list, chair));
        swipe.onSwiped(chair, ItemTouchHelper.RIGHT);
        waitForRows(list, 1);
        assertEquals(asList("Lamp"), texts(list, R.id.item_wishlist_title_tv));
        assertEquals(asList("https://shop.example/lamp"), stored("url", "wishlist"));
    }

    /**
     * Share wraps an ACTION_SEND carrying the wish's URL as plain text inside a chooser. A tap on
     * the title then returns the URL.
     */
    @Test
    public void wishShareSendsItsUrlAndTapReturnsIt() throws Exception {
        addWish("Lamp", "https://shop.example/lamp");
        WishlistActivity activity = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_wishlist_recycler);
        waitForRows(list, 1);

        row(list, 0).findViewById(R.id.item_wishlist_share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://shop.example/lamp", send.getStringExtra(Intent.EXTRA_TEXT));

        row(list, 0).findViewById(R.id.item_wishlist_title_tv).performClick();
        assertPicked(activity, "https://shop.example/lamp");
    }

    /**
     * Bookmark, history and wishlist picks all return the URL under the same url.bookmarks extra.
     */
    private static void assertPicked(Activity activity, String url) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(url, shadowOf(activity).getResultIntent().getStringExtra("url.bookmarks"));
    }

    private static AlertDialog deleteAllDialog(Activity activity) {
        // Idling first lets pending main-thread work finish. The latest dialog is read after the
        // click, so each call returns the dialog it has just opened.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_delete_history).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The callback of the ItemTouchHelper the activity attached to the list. */
    private static ItemTouchHelper.Callback swipeCallback(RecyclerView list) throws Exception {
        // ItemTouchHelper adds itself as an item decoration when attached, which is how it is
        // found here.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback has no public getter, so the private mCallback field is read by
                // reflection.
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper on the list");
    }

    /** Waits for the repository threads until the list shows count rows. */
    private static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        // The adapter may still be null while the screen loads, so it is checked before the count.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Asserting after the wait turns a wait that ran out into a failure that shows both
        // counts.
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** Lays the list out and returns the view of each row. */
    private static View row(RecyclerView list, int position) {
        // Pending main-thread work runs first. The list is then measured and laid out at 480 by
        // 2000 pixels, so each tested position has a view holder instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Per row, the text of the first of the given ids that the row holds. */
    private static List<String> texts(RecyclerView list, int... ids) {
        // Walks every adapter position, so rows must all fit into the 2000-pixel layout from row.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            for (int id : ids) {
                TextView text = row.findViewById(id);
                // Header rows and plain rows hold different ids, so the first id found gives the
                // header date or the row URL. A row holding none of the ids adds nothing.
                if (text != null) {
                    texts.add(text.getText().toString());
                    break;
                }
            }
        }
        return texts;
    }

    private void addBookmark(String name, String url) throws InterruptedException {
        Bookmark bookmark = new Bookmark();
        bookmark.setName(name);
        bookmark.setUrl(url);
        new AddToBookmarksRepositoryImpl(app).addToBookmarks(bookmark, new AddToBookmarksRepository.addToBookmarksCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("added", await());
    }

    /**
     * A History with only a URL, for adapters that are built directly without the database.
     */
    private static History history(String url) {
        History history = new History();
        history.setUrl(url);
        return history;
    }

    /**
     * Each add is awaited before it returns, so rows are stored in call order, all with the same
     * title.
     */
    private void addHistory(String url, String date) throws InterruptedException {
        History history = new History();
        history.setUrl(url);
        history.setTitle("Page");
        history.setDate(date);
        new AddToHistoryRepositoryImpl(app).addToHistory(history, new AddToHistoryRepository.addToHistoryCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("added", await());
    }

    private void addDownload(String name, String mimeType) throws InterruptedException {
        Download download = new Download();
        download.setName(name);
        // The path is the Download folder plus the name, and every download gets the same date.
        download.setPath("Download/" + name);
        download.setDate("05/03/2024");
        download.setMimeType(mimeType);
        new AddToDownloadsRepositoryImpl(app).addToDownloads(download, new AddToDownloadsRepository.addToDownloadsCallback() {
            @Override public void addedSuccessful() { calls.add("added"); }
            @Override public void notSuccessful() { calls.add("failed"); }
        });
        assertEquals("added", await());
    }

    private void addWish(String name, String url) throws InterruptedException {
        Wish wish = new Wish();
        wish.setName(name);
        wish.setUrl(url);
        // Every wish gets the same date string, with the time after a bar.
        wish.setDate("05/03/24 | 10:15");
        new AddToWishlistRepositoryImpl(app).addToWishlist(wish, new AddToWishlistRepository.addToWishlistCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("added", await());
    }

    /** The one column of every stored row of a table, read as the repositories read it. */
    private List<String> stored(String column, String table) {
        DatabaseHelper helper = new DatabaseHelper(app);
        List<String> values = new ArrayList<>();
        // A new helper reads the table directly, apart from the screens and their adapters, and
        // returns the values in the order the query yields them.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select " + column + " from " + table, null)) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        helper.close();
        return values;
    }

    /** Waits for the worker thread to post, runs the main looper, and returns the one callback. */
    private Object await() throws InterruptedException {
        // Nothing is taken until some callback has been queued.
        Waits.until(() -> !calls.isEmpty());
        assertTrue("no callback within 5 s", !calls.isEmpty());
        // Removing the head keeps calls a queue, consumed in the order the callbacks were posted.
        return calls.remove(0);
    }
}
