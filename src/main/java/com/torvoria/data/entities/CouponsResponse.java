package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of one domain. The list starts empty, so a response without the key still yields a
 * list.
 */
public class CouponsResponse {

    @SerializedName("coupons")
    @Expose
    private List<Coupon> coupons = new ArrayList<>();

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
