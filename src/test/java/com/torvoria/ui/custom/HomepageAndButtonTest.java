/*
 * Exercises three custom views on one Robolectric activity. HomepageView is checked for how it
 * turns merchant and recently viewed data into row texts and section visibility across repeated
 * setData calls. EmptyRecyclerView is checked for switching between the list and its empty view on
 * item-level adapter notifications. TorvoriaButton is checked for its green background with a
 * count badge after the logo animation, and its gray background with no badge for a zero count.
 */
package com.torvoria.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvoria.R;
import com.torvoria.data.entities.NewHomepage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomepageAndButtonTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * set up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void homepageShowsMerchantsAndRecentlyViewedAndHidesAnEmptySection() {
        HomepageView view = new HomepageView(activity);
        activity.setContentView(view);
        view.setData(new Gson().fromJson("{\"merchants\":[{\"domain\":\"northwind.example\",\"coupons\":2,\"deals\":1},"
                + "{\"domain\":\"bluepeak.example\",\"coupons\":1}],"
                + "\"recently_viewed\":[{\"domain\":\"harbor.example\",\"deals\":3}]}", NewHomepage.class));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView merchants = view.findViewById(R.id.homepage_recycler);
        RecyclerView recent = view.findViewById(R.id.recently_viewed_recycler);
        assertEquals(2, merchants.getChildCount());
        assertEquals("northwind.example", text(merchants.getChildAt(0), R.id.tv_domain));
        // Each count is written with a singular or plural word and a trailing space. For two
        // coupons and one deal that gives "2 coupons 1 deal ".
        assertEquals("2 coupons 1 deal ", text(merchants.getChildAt(0), R.id.tv_coupons_deals_count));
        // A merchant with no deals field gets only the coupon part of the text.
        assertEquals("1 coupon ", text(merchants.getChildAt(1), R.id.tv_coupons_deals_count));
        assertEquals(1, recent.getChildCount());
        // The recently viewed row uses a different view and format: only the deal count, with no
        // trailing space.
        assertEquals("3 deals", text(recent.getChildAt(0), R.id.tv_content_first));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_recently_viewed_title).getVisibility());

        // This setData call is checked without idling the looper, so section and title visibility
        // must change at once.
        view.setData(new Gson().fromJson("{\"merchants\":[{\"domain\":\"northwind.example\"},"
                + "{\"domain\":\"bluepeak.example\"}],\"recently_viewed\":[]}", NewHomepage.class));

        assertEquals(View.GONE, recent.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_recently_viewed_title).getVisibility());
        assertEquals(View.VISIBLE, merchants.getVisibility());

        // Sections that went empty come back with the same pages.
        view.setData(new Gson().fromJson("{\"merchants\":[],\"recently_viewed\":[{\"domain\":\"harbor.example\"}]}", NewHomepage.class));
        assertEquals(View.GONE, merchants.getVisibility());
        assertEquals(View.VISIBLE, recent.getVisibility());
        // The row that showed "3 deals" is reused for a page without counts.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected empty string shows that binding clears the old count instead of leaving
        // stale text on a reused row.
        assertEquals("", text(recent.getChildAt(0), R.id.tv_content_first));
        view.setData(new Gson().fromJson("{\"merchants\":[{\"domain\":\"northwind.example\"},"
                + "{\"domain\":\"bluepeak.example\"}],\"recently_viewed\":[]}", NewHomepage.class));
        assertEquals(View.VISIBLE, merchants.getVisibility());
        // The merchants title comes back together with its list once the section has entries
        // again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_homepage_title).getVisibility());
    }

    @Test
    public void emptyListTextFollowsItemRemovalsAndInsertions() {
        List<String> items = new ArrayList<>(Collections.singletonList("lamp"));
        // A minimal adapter whose count follows the items list. Binding does nothing, because only
        // visibility is under test.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        EmptyRecyclerView list = new EmptyRecyclerView(activity);
        TextView empty = new TextView(activity);
        // The empty view is set before the adapter, so the first check depends on the list
        // evaluating emptiness when the adapter is attached.
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        assertEquals(View.GONE, empty.getVisibility());

        items.remove(0);
        // Only an item-range notification is sent, not notifyDataSetChanged, so the list's
        // observer must also react to removals and insertions.
        adapter.notifyItemRemoved(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The list itself is hidden while empty, not only covered by the empty view.
        assertEquals(View.GONE, list.getVisibility());
        items.add("chair");
        adapter.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void buttonIsGreenWithTheCountForCouponsAndGrayWithout() {
        TorvoriaButton button = new TorvoriaButton(activity);
        activity.setContentView(button);
        ImageView background = button.findViewById(R.id.torvoria_view_background_iv);

        // The count 3 comes with a domain the button has not seen before, which triggers the logo
        // animation described below.
        button.setCount(3, "northwind.example");
        // A new domain first plays the logo animation; the green button follows after one loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Robolectric's shadow records which resource the drawable was loaded from, and that is
        // how the background color is checked.
        assertEquals(R.drawable.bg_torvoria_btn_green, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals("3", text(button, R.id.torvoria_view_text_tv));
        assertEquals(View.VISIBLE, button.findViewById(R.id.torvoria_view_text_circle_bg_cv).getVisibility());

        button.setCount(0, "dummyurl.com");
        // The gray state is asserted without advancing the clock, so a zero count switches the
        // background at once.
        assertEquals(R.drawable.bg_torvoria_btn_gray, shadowOf(background.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, button.findViewById(R.id.torvoria_view_text_circle_bg_cv).getVisibility());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
