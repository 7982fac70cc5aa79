/*
 * Fetches the coupons of one domain with the saved bearer token and hands the parsed
 * CouponsResponse to the callback on a 2xx answer; other statuses and transport errors call
 * onFailure.
 */
package com.torvoria.data.api.repositories;

import android.content.Context;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;
import com.torvoria.data.entities.CouponsResponse;
import com.torvoria.data.preference.ModelPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCouponsRepositoryImpl implements GetCouponsRepository {

    private ApiService mApiService;
    private ModelPreference mPreference;

    public GetCouponsRepositoryImpl(Context context) {
        mApiService = ApiClient.getApiService();
        mPreference = new ModelPreference(context);
    }

    @Override
    public void getCoupons(String domain, final GetCouponsCallback callback) {
        // The token is read from ModelPreference on every call, so a token saved by sign-in after
        // this repository was built is still used.
        mApiService.getCoupons("Bearer " + mPreference.getAuthToken(), domain).enqueue(new Callback<CouponsResponse>() {
            @Override
            public void onResponse(Call<CouponsResponse> call, Response<CouponsResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            // Covers no network, a timeout or a body Gson cannot parse.
            @Override
            public void onFailure(Call<CouponsResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
