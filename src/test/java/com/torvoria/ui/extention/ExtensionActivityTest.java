/*
 * Runs ExtensionActivity end to end against a MockWebServer that plays the coupons API. Each test
 * shares a URL through an ACTION_SEND intent and waits for the dialog that the activity puts into
 * its dialog container. A merchant with coupons gets the coupons dialog. A merchant without
 * coupons gets the stored homepage list, whose entries open their own coupons. A failing request
 * with no stored homepage stops the progress view. A fresh token saved in setUp keeps the activity
 * from asking for authentication, so the server only sees coupon requests.
 */
package com.torvoria.ui.extention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvoria.R;
import com.torvoria.Waits;
import com.torvoria.data.api.ApiClient;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.ui.coupons.CouponsDialog;
import com.torvoria.ui.extention.homepage.HomePageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ExtensionActivityTest {

    /**
     * A String.format template: %1$s becomes the requested domain in both links, and %% yields a
     * literal percent sign. The deal comes first in the payload, so the codes-first order seen in
     * the dialog is produced by the app, not by the server.
     */
    private static final String COUPONS = "{\"coupons\":[{\"offer\":\"Free shipping\",\"affiliate_link\":\"https://%1$s/?d\"},"
            + "{\"offer\":\"10%% off\",\"code\":\"SAVE10\",\"affiliate_link\":\"https://%1$s/?c\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ModelPreference preference = new ModelPreference(app);
    private final MockWebServer server = new MockWebServer();
    /** Domains whose coupons the server has; any other domain has none. */
    private final List<String> merchants = new CopyOnWriteArrayList<>();
    private ExtensionActivity activity;

    @Before
    public void setUp() throws Exception {
        // Paths other than the coupons endpoint get 404, and one reserved domain gets 500. Every
        // other domain gets the sample coupons if it is listed in merchants, or an empty list if
        // not.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (!path.startsWith("/coupons?domain=")) {
                    return new MockResponse().setResponseCode(404);
                }
                String domain = path.substring("/coupons?domain=".length());
                if (domain.equals("down.example")) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody(merchants.contains(domain)
                        ? String.format(COUPONS, domain) : "{\"coupons\":[]}");
            }
        });
        server.start();
        // ApiClient reads this property as its base URL, so it must be set before an activity is
        // built, and it is cleared in tearDown so it does not leak into other tests.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        preference.setAuthToken("tok");
        // A token stamped with the current time counts as fresh.
        preference.setAuthTokenUpdateTime(System.currentTimeMillis());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void sharedUrlShowsItsCouponsCodesFirstAndADealOpensInTheBrowser() throws Exception {
        merchants.add("northwind.example");
        share("https://www.northwind.example/item/5");

        RecyclerView rows = shown(CouponsDialog.class).requireView().findViewById(R.id.coupons_dialog_recycler);
        // takeRequest returns requests in arrival order, so this is the first call the activity
        // made.
        assertEquals("/coupons?domain=northwind.example", server.takeRequest().getPath());
        assertEquals(3, rows.getChildCount());
        assertEquals("Code: SAVE10", text(rows.getChildAt(0), R.id.coupon_item_code_tv));
        assertEquals("Deals", text(rows.getChildAt(1), R.id.tv_deals_header));
        assertEquals("Free shipping", text(rows.getChildAt(2), R.id.coupon_item_offer_tv));
        // The button counts the coupon and the deal, not the header row.
        assertEquals("2", text(activity.findViewById(R.id.extension_torvoria_btn), R.id.torvoria_view_text_tv));

        // This is the deal row, so the click opens the link in a browser instead of copying a
        // code.
        rows.getChildAt(2).findViewById(R.id.coupon_item_copy_btn).performClick();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://northwind.example/?d", browser.getDataString());
        // The activity finishes itself after handing the deal to the browser.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCouponsTheHomepageListIsShownAndAPickedPageShowsItsCoupons() throws Exception {
        merchants.add("bluepeak.example");
        // A stored homepage is what the activity falls back to when the shared domain has no
        // coupons.
        preference.saveHomepage(new Gson().fromJson("{\"merchants\":[{\"domain\":\"bluepeak.example\",\"coupons\":1}]}",
                NewHomepage.class));
        share("https://northwind.example/");

        RecyclerView pages = shown(HomePageDialog.class).requireView().findViewById(R.id.homepage_dialog_recycler);
        assertEquals(1, pages.getChildCount());
        assertEquals("bluepeak.example", text(pages.getChildAt(0), R.id.tv_domain));

        // Picking a page starts a second coupons request for that page's domain.
        pages.getChildAt(0).findViewById(R.id.root).performClick();

        View coupons = shown(CouponsDialog.class).requireView();
        RecyclerView rows = coupons.findViewById(R.id.coupons_dialog_recycler);
        assertEquals("Code: SAVE10", text(rows.getChildAt(0), R.id.coupon_item_code_tv));
        // The back control appears only when the coupons dialog was reached from the homepage
        // list.
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupons_dialog_navigation_back).getVisibility());
        assertEquals("/coupons?domain=northwind.example", server.takeRequest().getPath());
        assertEquals("/coupons?domain=bluepeak.example", server.takeRequest().getPath());
    }

    @Test
    public void failedCouponRequestWithNoStoredHomepageStopsTheProgress() throws Exception {
        share("https://down.example/");
        assertEquals("/coupons?domain=down.example", server.takeRequest().getPath());
        View progress = activity.findViewById(R.id.progress);
        // The request fails off the main thread, so the test polls until the progress view is
        // hidden.
        Waits.until(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
    }

    private void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // Building the activity with setup() runs it through create, start and resume with the
        // shared text.
        activity = Robolectric.buildActivity(ExtensionActivity.class, intent).setup().get();
    }

    /** Waits for a fragment of the given type to be laid out in the dialog container. */
    private Fragment shown(Class<? extends Fragment> type) throws InterruptedException {
        // Polls because coupons arrive asynchronously. The fragment must be of the requested type
        // and have a laid-out view, so that its rows can be read.
        Waits.until(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
            return type.isInstance(f) && f.getView() != null && f.getView().isLaidOut();
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.dialog_container);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
