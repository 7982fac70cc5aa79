/*
 * Checks that the coupons dialog lists code coupons, then a "Deals" header row, then deals. Three
 * coupons are built from JSON and shown as a real dialog fragment on a Robolectric activity, and
 * each row's texts are read back. Clicking a code row copies its code to the clipboard and changes
 * the button label to "Copied". Both clicks are recorded in a list through the dialog's listener,
 * so the order of the listener calls is checked as well.
 */
package com.torvoria.ui.coupons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torvoria.R;
import com.torvoria.data.entities.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponsDialogTest {

    @Test
    public void codesThenDealsHeaderThenDeals_copyAndGoToDealReachListener() {
        Gson gson = new Gson();
        // Gson maps the snake_case JSON keys onto the entity, so this coupon has a code and an
        // affiliate link but no deal flag.
        Coupon code = gson.fromJson("{\"offer\":\"10% off\",\"code\":\"SAVE10\",\"affiliate_link\":\"https://northwind.example/?c\"}", Coupon.class);
        // The header row is a bare coupon with only the header flag set, and it becomes the middle
        // row.
        Coupon header = new Coupon();
        header.setHeader(true);
        Coupon deal = gson.fromJson("{\"offer\":\"Free shipping\",\"affiliate_link\":\"https://northwind.example/?d\"}", Coupon.class);
        // The deal flag is set after parsing because the JSON has no field for it.
        deal.setDeal(true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        CouponsDialog dialog = CouponsDialog.newInstance(new ArrayList<>(List.of(code, header, deal)), "northwind.example", false);
        dialog.setListener(new CouponsDialog.CouponsDialogListener() {
            @Override public void onCouponsDialogClosed() { calls.add("closed"); }
            @Override public void onCopyCodeClicked(String link) { calls.add("copy " + link); }
            @Override public void onDealClicked(String link) { calls.add("deal " + link); }
        });
        // show() commits a fragment transaction, and idling the main looper runs it along with
        // layout, so the rows exist before they are read.
        dialog.show(activity.getSupportFragmentManager(), "coupons");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = dialog.getView().findViewById(R.id.coupons_dialog_recycler);
        // All three rows fit on screen, so the child indexes here match the list positions.
        assertEquals(3, rows.getChildCount());
        assertEquals("Code: SAVE10", text(rows.getChildAt(0), R.id.coupon_item_code_tv));
        assertEquals("Copy code", text(rows.getChildAt(0), R.id.coupon_item_copy_btn_text_tv));
        assertEquals("Deals", text(rows.getChildAt(1), R.id.tv_deals_header));
        assertEquals("Free shipping", text(rows.getChildAt(2), R.id.coupon_item_offer_tv));
        assertEquals("Go to deal", text(rows.getChildAt(2), R.id.coupon_item_copy_btn_text_tv));
        // A deal has no code, so its code view is hidden rather than left empty.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.coupon_item_code_tv).getVisibility());

        // Clicking the code row before the deal row fixes the order expected in the calls list.
        rows.getChildAt(0).findViewById(R.id.coupon_item_copy_btn).performClick();
        rows.getChildAt(2).findViewById(R.id.coupon_item_copy_btn).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", text(rows.getChildAt(0), R.id.coupon_item_copy_btn_text_tv));
        // Both callbacks receive the coupon's affiliate link, not its code, and the dialog is not
        // closed by either click.
        assertEquals(List.of("copy https://northwind.example/?c", "deal https://northwind.example/?d"), calls);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
