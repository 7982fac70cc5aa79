/*
 * Runs the bookmark, history, download and wishlist repositories end to end under Robolectric,
 * against the database that DatabaseHelper opens. Every callback here only appends a marker string
 * or the list it received to the shared calls list. await then takes the oldest entry off that
 * list, so each repository call must be followed by exactly one await before the next call is
 * checked. Most tests write a row, read it back through the matching Get repository and then
 * delete it. One test drops a table to drive the failure branch.
 */
package com.torvoria.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.torvoria.Waits;
import com.torvoria.data.database.repositories.AddToBookmarksRepository;
import com.torvoria.data.database.repositories.AddToBookmarksRepositoryImpl;
import com.torvoria.data.database.repositories.AddToDownloadsRepository;
import com.torvoria.data.database.repositories.AddToDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.AddToHistoryRepository;
import com.torvoria.data.database.repositories.AddToHistoryRepositoryImpl;
import com.torvoria.data.database.repositories.AddToWishlistRepository;
import com.torvoria.data.database.repositories.AddToWishlistRepositoryImpl;
import com.torvoria.data.database.repositories.DeleteFromBookmarksRepository;
import com.torvoria.data.database.repositories.DeleteFromBoomarksRepositoryImpl;
import com.torvoria.data.database.repositories.DeleteFromDownloadsRepository;
import com.torvoria.data.database.repositories.DeleteFromDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.DeleteFromHistoryRepository;
import com.torvoria.data.database.repositories.DeleteFromHistoryRepositoryImpl;
import com.torvoria.data.database.repositories.DeleteFromWishlistRepository;
import com.torvoria.data.database.repositories.DeleteFromWishlistRepositoryImpl;
import com.torvoria.data.database.repositories.GetBookmarksRepository;
import com.torvoria.data.database.repositories.GetBookmarksRepositoryImpl;
import com.torvoria.data.database.repositories.GetDownloadsRepository;
import com.torvoria.data.database.repositories.GetDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.GetHistoryRepository;
import com.torvoria.data.database.repositories.GetHistoryRepositoryImpl;
import com.torvoria.data.database.repositories.GetWishlistRepository;
import com.torvoria.data.database.repositories.GetWishlistRepositoryImpl;
import com.torvoria.data.database.sqlite.DatabaseHelper;
import com.torvoria.data.entities.Bookmark;
import com.torvoria.data.entities.Download;
import com.torvoria.data.entities.History;
import com.torvoria.data.entities.Wish;
import com.torvoria.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each table through its repositories, called as the presenters call them, against the database
 * shipped in assets.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRepositoriesTest {

    /**
     * The Robolectric application is the one context from which every repository in a test is
     * built.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** Every callback that reached the main thread, in order. */
    private final List<Object> calls = new ArrayList<>();

    /**
     * One bookmark goes in and comes back as the only row, with its URL, name and image intact.
     * After it is deleted, the read reports notFound rather than an empty list.
     */
    @Test
    public void bookmarkWithIconIsStoredReadBackAndDeleted() throws Exception {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Every pixel has one colour, so the single pixel sampled at (2, 2) after decoding stands
        // for the whole image.
        icon.eraseColor(Color.RED);
        Bookmark bookmark = new Bookmark();
        bookmark.setUrl("https://shop.example/");
        bookmark.setName("Shop");
        bookmark.setImage(ImageUtils.bitmapToByteArray(icon));
        // The callback only records which branch ran. The await below fails the test if the failed
        // marker arrives instead of added.
        new AddToBookmarksRepositoryImpl(context).addToBookmarks(bookmark, new AddToBookmarksRepository.addToBookmarksCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("added", await());

        getBookmarks();
        // A successful read puts the list itself into calls, so the removed entry is cast to a
        // list. A notFound marker here would throw ClassCastException.
        @SuppressWarnings("unchecked") List<Bookmark> bookmarks = (List<Bookmark>) await();
        // Exactly one row holds only if the table has no bookmarks when the test starts.
        assertEquals(1, bookmarks.size());
        Bookmark stored = bookmarks.get(0);
        assertEquals("https://shop.example/", stored.getUrl());
        assertEquals("Shop", stored.getName());
        Bitmap storedIcon = ImageUtils.byteArrayToBitmap(stored.getImage());
        // A width of 4 and a red centre pixel show that the stored bytes still decode to the
        // original 4 by 4 red bitmap.
        assertEquals(4, storedIcon.getWidth());
        assertEquals(Color.RED, storedIcon.getPixel(2, 2));

        // The id is taken from the row as it was read back, because the Bookmark built above never
        // had setId called.
        new DeleteFromBoomarksRepositoryImpl(context).deleteFromBookmarks(stored.getId(), new DeleteFromBookmarksRepository.DeleteFromBookmarksCallback() {
            @Override public void deletedSuccessful() { calls.add("deleted"); }
            @Override public void notSuccessful() { calls.add("failed"); }
        });
        assertEquals("deleted", await());
        getBookmarks();
        // An empty table is reported through notFound, not through onBookmarksGet with an empty
        // list.
        assertEquals("notFound", await());
    }

    /**
     * Two rows with different dates are read back in insertion order. One is deleted by id, then
     * deleteAll clears the rest.
     */
    @Test
    public void historyIsStoredWithDateThenDeletedOneByOneAndAll() throws Exception {
        addHistory("https://a.example/", "01/03/2024");
        addHistory("https://b.example/", "02/03/2024");
        getHistory();
        @SuppressWarnings("unchecked") List<History> history = (List<History>) await();
        assertEquals(2, history.size());
        // Index 0 is the first row added, and its date string comes back exactly as it was
        // written.
        assertEquals("https://a.example/", history.get(0).getUrl());
        assertEquals("01/03/2024", history.get(0).getDate());
        assertEquals("02/03/2024", history.get(1).getDate());

        // One callback object serves both deletes below, since it only records markers.
        DeleteFromHistoryRepository.DeleteFromHistoryCallback callback = new DeleteFromHistoryRepository.DeleteFromHistoryCallback() {
            @Override public void deletedSuccessful() { calls.add("deleted"); }
            @Override public void notSuccessful() { calls.add("failed"); }
        };
        new DeleteFromHistoryRepositoryImpl(context).deleteFromHistory(history.get(0).getId(), callback);
        assertEquals("deleted", await());
        getHistory();
        // The wildcard cast is used only to count rows. One row left means only the chosen id was
        // removed.
        assertEquals(1, ((List<?>) await()).size());

        // deleteAll reports through the same deletedSuccessful branch as a single delete.
        new DeleteFromHistoryRepositoryImpl(context).deleteAll(callback);
        assertEquals("deleted", await());
        getHistory();
        assertEquals("notFound", await());
    }

    /**
     * The download's name, date and MIME type survive a round trip. The path is written but not
     * checked on read.
     */
    @Test
    public void downloadIsStoredReadBackAndDeleted() throws Exception {
        Download download = new Download();
        download.setName("list.pdf");
        download.setPath("Download/list.pdf");
        download.setDate("05/03/2024");
        download.setMimeType("application/pdf");
        new AddToDownloadsRepositoryImpl(context).addToDownloads(download, new AddToDownloadsRepository.addToDownloadsCallback() {
            @Override public void addedSuccessful() { calls.add("added"); }
            @Override public void notSuccessful() { calls.add("failed"); }
        });
        assertEquals("added", await());

        new GetDownloadsRepositoryImpl(context).getDownloads(new GetDownloadsRepository.GetDownloadsCallback() {
            @Override public void onDownloadsGet(List<Download> downloads) { calls.add(downloads); }
            @Override public void notFound() { calls.add("notFound"); }
        });
        @SuppressWarnings("unchecked") List<Download> downloads = (List<Download>) await();
        // Taking index 0 without checking the size relies on this being the only download row.
        Download stored = downloads.get(0);
        assertEquals("list.pdf", stored.getName());
        assertEquals("05/03/2024", stored.getDate());
        assertEquals("application/pdf", stored.getMimeType());

        new DeleteFromDownloadsRepositoryImpl(context).deleteFromDownloads(stored.getId(), new DeleteFromDownloadsRepository.DeleteFromDownloadsCallback() {
            @Override public void deletedSuccessful() { calls.add("deleted"); }
            @Override public void notSuccessful() { calls.add("failed"); }
        });
        assertEquals("deleted", await());
    }

    /**
     * Unlike the bookmark, the wish's image is a string, and it is compared as text after the
     * read.
     */
    @Test
    public void wishIsStoredReadBackAndDeletedOnlyOnce() throws Exception {
        Wish wish = new Wish();
        wish.setName("Lamp");
        wish.setUrl("https://shop.example/lamp");
        wish.setImage("https://shop.example/lamp.png");
        // The date and time are stored together as one free-form string and compared verbatim on
        // read.
        wish.setDate("05/03/24 | 10:15");
        new AddToWishlistRepositoryImpl(context).addToWishlist(wish, new AddToWishlistRepository.addToWishlistCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("added", await());

        new GetWishlistRepositoryImpl(context).getWishlist(new GetWishlistRepository.GetWishlistCallback() {
            // The wishlist callback receives an ArrayList. It goes into calls like the other lists
            // and is cast back to List.
            @Override public void onWishlistGet(ArrayList<Wish> wishes) { calls.add(wishes); }
            @Override public void notFound() { calls.add("notFound"); }
        });
        @SuppressWarnings("unchecked") List<Wish> wishes = (List<Wish>) await();
        Wish stored = wishes.get(0);
        assertEquals("Lamp", stored.getName());
        assertEquals("https://shop.example/lamp.png", stored.getImage());
        assertEquals("05/03/24 | 10:15", stored.getDate());

        // The second delete of the same id removes no row.
        DeleteFromWishlistRepository.DeleteFromWishlistCallback callback = new DeleteFromWishlistRepository.DeleteFromWishlistCallback() {
            @Override public void deletedSuccessful() { calls.add("deleted"); }
            @Override public void notSuccessful() { calls.add("failed"); }
        };
        new DeleteFromWishlistRepositoryImpl(context).deleteFromWishlist(stored.getId(), callback);
        assertEquals("deleted", await());
        new DeleteFromWishlistRepositoryImpl(context).deleteFromWishlist(stored.getId(), callback);
        // A delete that removes nothing comes back as the failed marker, so the repository reports
        // zero affected rows as a failure.
        assertEquals("failed", await());
    }

    /**
     * With the bookmarks table dropped, the insert cannot succeed, and the repository must report
     * that through notSuccessfull.
     */
    @Test
    public void failedInsertReachesNotSuccessfull() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        // The table is dropped through the same helper class that the repositories' database comes
        // from.
        helper.getWritableDatabase().execSQL("drop table bookmarks");
        helper.close();

        // An empty Bookmark is enough, because the missing table fails the insert whatever the
        // column values are.
        new AddToBookmarksRepositoryImpl(context).addToBookmarks(new Bookmark(), new AddToBookmarksRepository.addToBookmarksCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("failed", await());
    }

    /**
     * Returns at once. The caller must follow with await to get either the list or the notFound
     * marker.
     */
    private void getBookmarks() {
        new GetBookmarksRepositoryImpl(context).getBookmarks(new GetBookmarksRepository.GetBookmarksCallback() {
            @Override public void onBookmarksGet(List<Bookmark> bookmarks) { calls.add(bookmarks); }
            @Override public void notFound() { calls.add("notFound"); }
        });
    }

    /**
     * Each add is awaited before it returns, so rows go into the table one by one in call order,
     * all with the same title.
     */
    private void addHistory(String url, String date) throws InterruptedException {
        History history = new History();
        history.setUrl(url);
        history.setTitle("Page");
        history.setDate(date);
        new AddToHistoryRepositoryImpl(context).addToHistory(history, new AddToHistoryRepository.addToHistoryCallback() {
            @Override public void addedSuccessfull() { calls.add("added"); }
            @Override public void notSuccessfull() { calls.add("failed"); }
        });
        assertEquals("added", await());
    }

    /**
     * Returns at once, like getBookmarks. The next await yields the history list or notFound.
     */
    private void getHistory() {
        new GetHistoryRepositoryImpl(context).getHistory(new GetHistoryRepository.GetHistoryCallback() {
            @Override public void onHistoryGet(List<History> history) { calls.add(history); }
            @Override public void notFound() { calls.add("notFound"); }
        });
    }

    /** Waits for the worker thread to post, runs the main looper, and returns the one callback. */
    private Object await() throws InterruptedException {
        // The wait ends as soon as any entry is queued. The assertion after it catches a wait that
        // returned with nothing queued.
        Waits.until(() -> !calls.isEmpty());
        assertFalse("no callback within 5 s", calls.isEmpty());
        // Removing index 0 makes calls a first-in, first-out queue, so callbacks are consumed in
        // the order they were posted.
        return calls.remove(0);
    }
}
