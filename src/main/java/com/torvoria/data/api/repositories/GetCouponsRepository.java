package com.torvoria.data.api.repositories;

import com.torvoria.data.entities.CouponsResponse;

/**
 * Loads the coupons and deals of a domain ("shop.example").
 */
public interface GetCouponsRepository {
    void getCoupons(String domain, GetCouponsCallback callback);
    interface GetCouponsCallback {
        void onSuccess(CouponsResponse response);
        void onFailure();
    }
}
