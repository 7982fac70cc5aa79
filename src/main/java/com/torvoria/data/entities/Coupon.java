package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One coupon or deal of a merchant. Serializable so the list can travel in a Bundle. A coupon
 * without a code is a deal: the presenters mark it with setDeal when they sort the list.
 */
public class Coupon implements Serializable {

    @SerializedName("offer")
    @Expose
    private String offer;
    /**
     * Absent (null) or empty for a deal.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("affiliate_link")
    @Expose
    private String affiliateLink;
    @SerializedName("logo")
    @Expose
    private String logo;

    /**
     * Local flags, not read from the JSON: header marks the synthetic row before the deals.
     */
    private boolean header;
    private boolean deal;

    public String getOffer() {
        return offer;
    }

    public String getCode() {
        return code;
    }

    public String getAffiliateLink() {
        return affiliateLink;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isDeal() {
        return deal;
    }

    public void setDeal(boolean deal) {
        this.deal = deal;
    }

    /**
     * Counts the coupons and deals of a sorted list, leaving out its header row.
     */
    public static int countOffers(List<Coupon> coupons) {
        int count = 0;
        for (Coupon coupon : coupons) {
            if (!coupon.isHeader()) {
                count++;
            }
        }
        return count;
    }
}
