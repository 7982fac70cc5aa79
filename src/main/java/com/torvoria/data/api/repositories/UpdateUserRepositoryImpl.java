/*
 * Sends a new push token to the users/me endpoint, authorised with the saved access token, and
 * reports only whether the server answered 2xx.
 */
package com.torvoria.data.api.repositories;

import android.content.Context;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;
import com.torvoria.data.entities.GetCurrentUserResponse;
import com.torvoria.data.preference.ModelPreference;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserRepositoryImpl implements UpdateUserRepository {

    private ApiService mApiService;
    private ModelPreference mPreference;

    public UpdateUserRepositoryImpl(Context context) {
        mApiService = ApiClient.getApiService();
        mPreference = new ModelPreference(context);
    }

    @Override
    public void updateUser(String token, final UpdateUserCallback callback) {
        // The token argument is the push token, not the access token; it becomes the one field of
        // the body, e.g. {"fcm_token": "abc"}.
        Map<String, String> body = new HashMap<>();
        body.put("fcm_token", token);
        mApiService.updateUser("Bearer " + mPreference.getAuthToken(), body).enqueue(new Callback<GetCurrentUserResponse>() {
            @Override
            public void onResponse(Call<GetCurrentUserResponse> call, Response<GetCurrentUserResponse> response) {
                // The returned user is not read; a 2xx status alone counts as success.
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            // Transport errors and unparsable bodies also end here.
            @Override
            public void onFailure(Call<GetCurrentUserResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
