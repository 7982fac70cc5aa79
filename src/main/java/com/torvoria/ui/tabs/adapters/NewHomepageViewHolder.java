/*
 * Fills one homepage row from a NewPage with its domain, a single line of coupon and deal counts,
 * and the merchant logo. A tap on the row hands that page to the adapter's listener. ButterKnife
 * fills the view fields in the constructor, before bind can use them.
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

public class NewHomepageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.page_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_domain)
    TextView tvDomain;
    @BindView(R.id.tv_coupons_deals_count)
    TextView tvCouponsDealsCount;
    @BindView(R.id.root)
    View root;

    private NewHomepageAdapter.OnItemClicked listener;

    NewHomepageViewHolder(@NonNull View itemView, NewHomepageAdapter.OnItemClicked listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * The count text is rebuilt on every call, so a recycled holder keeps nothing from an earlier
     * page. A count of exactly one takes the singular string, a count above one the plural, and
     * zero or less adds nothing. Example: 1 coupon and 2 deals give "1 " + homepage_coupon + " 2 "
     * + homepage_deals + " ", which ends in a space. 0 and 0 give an empty line.
     */
    public void bind(final NewPage newPage) {
        tvDomain.setText(newPage.getDomain());

        String text = "";

        if (newPage.getCoupons() > 0) {
            if (newPage.getCoupons() == 1) {
                text = newPage.getCoupons() + " " + itemView.getContext().getResources().getString(R.string.homepage_coupon) + " ";
            } else {
                text = newPage.getCoupons() + " " + itemView.getContext().getResources().getString(R.string.homepage_coupons) + " ";
            }
        }

        if (newPage.getDeals() > 0) {
            if (newPage.getDeals() == 1) {
                text += newPage.getDeals() + " " + itemView.getContext().getResources().getString(R.string.homepage_deal) + " ";
            } else {
                text += newPage.getDeals() + " " + itemView.getContext().getResources().getString(R.string.homepage_deals) + " ";
            }
        }

        tvCouponsDealsCount.setText(text);

        GlideUtils.loadImage(itemView.getContext(), newPage.getMerchantLogo(), ivLogo);
        // Each bind replaces the handler with one that captures this page, using the listener
        // given at construction.
        root.setOnClickListener(view -> listener.onPageClick(newPage));
    }
}
