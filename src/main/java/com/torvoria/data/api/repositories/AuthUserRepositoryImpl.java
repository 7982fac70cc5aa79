/*
 * Signs in with the device's advertising id: once the id arrives, it posts it to the auth endpoint
 * and, on a 2xx answer, stores the access token and the time it was saved in ModelPreference
 * before calling onSuccess with it. Any other status and any transport error reach onFailure, and
 * Retrofit delivers both on the main thread through ApiClient's executor.
 */
package com.torvoria.data.api.repositories;

import android.content.Context;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;
import com.torvoria.data.entities.TokenResponse;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.utils.AdvertisingIdProvider;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthUserRepositoryImpl implements AuthUserRepository {

    /**
     * Built per instance by ApiClient, so the base URL is read when this repository is
     * constructed.
     */
    private ApiService mApiService;
    private ModelPreference mPreference;
    private AdvertisingIdProvider mIdProvider;

    public AuthUserRepositoryImpl(Context context) {
        mApiService = ApiClient.getApiService();
        mPreference = new ModelPreference(context);
        mIdProvider = new AdvertisingIdProvider(context);
    }

    @Override
    public void authUser(final AuthUserCallback callback) {
        // The user is identified by the advertising id, which arrives on a worker thread.
        mIdProvider.getAdvertisingId(id -> {
            Map<String, String> body = new HashMap<>();
            body.put("user_identifier", id);
            mApiService.authUser(body).enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    // Any answer but 2xx (404: unknown user) is a failure.
                    if (response.isSuccessful()) {
                        String token = response.body().getAccessToken();
                        mPreference.setAuthToken(token);
                        // Wall-clock milliseconds since the epoch, kept beside the token to date
                        // it.
                        mPreference.setAuthTokenUpdateTime(System.currentTimeMillis());
                        callback.onSuccess(token);
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    callback.onFailure();
                }
            });
            // The id callback's functional type returns a value, so the lambda ends with null.
            return null;
        });
    }
}
