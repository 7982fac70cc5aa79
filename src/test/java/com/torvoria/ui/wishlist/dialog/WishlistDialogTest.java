package com.torvoria.ui.wishlist.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvoria.R;
import com.torvoria.Waits;
import com.torvoria.data.api.ApiClient;
import com.torvoria.data.database.repositories.GetWishlistRepository;
import com.torvoria.data.database.repositories.GetWishlistRepositoryImpl;
import com.torvoria.data.entities.Wish;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WishlistDialogTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void newWishFromThePageIsSavedToTheDatabase() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/shoe")) {
                    return new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><head>"
                            + "<title>Trail Shoe</title><meta property=\"og:image\" content=\"/img/shoe.png\">"
                            + "</head><body></body></html>");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        String page = server.url("/shoe").toString();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        WishlistDialog dialog = WishlistDialog.newInstance(page);
        dialog.showNow(activity.getSupportFragmentManager(), "wishlist");
        TextView name = (TextView) dialog.requireView().findViewById(R.id.wishlist_dialog_new_item_name);
        Waits.until(() -> name.getText().length() > 0);
        assertEquals("Trail Shoe", name.getText().toString());

        dialog.requireView().findViewById(R.id.wishlist_dialog_new_item_save_button_wrapper).performClick();
        TextView saveText = (TextView) dialog.requireView().findViewById(R.id.wishlist_dialog_new_item_save_button_text);
        Waits.until(() -> saveText.getText().toString().equals("Saved"));
        assertEquals("Saved", saveText.getText().toString());

        List<Wish> stored = new ArrayList<>();
        new GetWishlistRepositoryImpl(activity).getWishlist(new GetWishlistRepository.GetWishlistCallback() {
            @Override public void onWishlistGet(ArrayList<Wish> wishlist) { stored.addAll(wishlist); }
            @Override public void notFound() { }
        });
        Waits.until(() -> !stored.isEmpty());
        assertEquals(1, stored.size());
        assertEquals("Trail Shoe", stored.get(0).getName());
        assertEquals(page, stored.get(0).getUrl());
        assertEquals(server.url("/img/shoe.png").toString(), stored.get(0).getImage());

        // The app goes to the background before the delayed close; the dialog still closes.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("wishlist"));
    }
}
