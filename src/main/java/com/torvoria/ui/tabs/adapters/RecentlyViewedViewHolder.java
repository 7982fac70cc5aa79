/*
 * Fills one recently viewed row from a NewPage with the merchant logo and up to two text lines,
 * one for coupons and one for deals. A tap on the row sends the page to the adapter's listener.
 * ButterKnife fills the view fields in the constructor. Unlike the homepage row, the two counts go
 * into separate views and have no trailing space.
 */
package com.torvoria.ui.tabs.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoria.R;
import com.torvoria.data.entities.NewPage;
import com.torvoria.utils.GlideUtils;

public class RecentlyViewedViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_page_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_content_first)
    TextView tvContentFirst;
    @BindView(R.id.tv_content_second)
    TextView tvContentSecond;
    @BindView(R.id.root)
    View root;

    private RecentlyViewedAdapter.OnItemClicked listener;

    RecentlyViewedViewHolder(@NonNull View itemView, RecentlyViewedAdapter.OnItemClicked listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * Each count takes the singular string at exactly one and the plural above one; zero or less
     * leaves its string empty. Example: 2 coupons and 1 deal give first = "2 " + homepage_coupons
     * and second = "1 " + homepage_deal. These land in the first and second views.
     */
    public void bind(final NewPage newPage) {

        String first = "";
        String second = "";

        if (newPage.getCoupons() > 0) {
            if (newPage.getCoupons() == 1) {
                first = newPage.getCoupons() + " " + itemView.getContext().getResources().getString(R.string.homepage_coupon);
            } else {
                first = newPage.getCoupons() + " " + itemView.getContext().getResources().getString(R.string.homepage_coupons);
            }
        }

        if (newPage.getDeals() > 0) {
            if (newPage.getDeals() == 1) {
                second += newPage.getDeals() + " " + itemView.getContext().getResources().getString(R.string.homepage_deal);
            } else {
                second += newPage.getDeals() + " " + itemView.getContext().getResources().getString(R.string.homepage_deals);
            }
        }

        // When only one count is present, its text goes into the first view. Example: 0 coupons
        // and 3 deals put "3 " + homepage_deals there. Both views are cleared first, so a recycled
        // holder keeps no earlier counts.
        tvContentFirst.setText("");
        tvContentSecond.setText("");
        if (!first.isEmpty() && !second.isEmpty()) {
            tvContentFirst.setText(first);
            tvContentSecond.setText(second);
        } else if (!first.isEmpty()) {
            tvContentFirst.setText(first);
        } else if (!second.isEmpty()) {
            tvContentFirst.setText(second);
        }

        GlideUtils.loadImage(itemView.getContext(), newPage.getMerchantLogo(), ivLogo);
        // Every bind swaps the row's click handler for one tied to this page.
        root.setOnClickListener(view -> listener.onPageClick(newPage));
    }
}
