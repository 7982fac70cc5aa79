/*
 * Registers the user: it waits for the advertising id, then for the push token, and only then
 * posts both together with the device's country, time zone and platform to the users endpoint. A
 * 2xx answer stores the returned access token and its save time in ModelPreference before
 * onSuccess receives it; other statuses and transport errors go to onFailure.
 */
package com.torvoria.data.api.repositories;

import android.content.Context;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;
import com.torvoria.data.entities.TokenResponse;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.utils.AdvertisingIdProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserRepositoryImpl implements CreateUserRepository {

    private ApiService mApiService;
    private ModelPreference mPreference;
    private AdvertisingIdProvider mIdProvider;

    public CreateUserRepositoryImpl(Context context) {
        mApiService = ApiClient.getApiService();
        mPreference = new ModelPreference(context);
        mIdProvider = new AdvertisingIdProvider(context);
    }

    @Override
    public void createUser(final CreateUserCallback callback) {
        // The advertising id identifies the user; the push token is sent along with it.
        mIdProvider.getAdvertisingId(id -> {
            // The request is sent only from inside this callback, so both ids are known when the
            // body is built.
            mIdProvider.getFirebaseId(pushToken -> {
                Map<String, String> body = new HashMap<>();
                body.put("user_identifier", id);
                // Country code of the default locale, e.g. "DE" for de_DE; the zone id below looks
                // like "Europe/Berlin".
                body.put("country", Locale.getDefault().getCountry());
                body.put("timezone", TimeZone.getDefault().getID());
                body.put("mobile_platform", "android");
                body.put("fcm_token", pushToken);
                mApiService.createUser(body).enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        if (response.isSuccessful()) {
                            String token = response.body().getAccessToken();
                            mPreference.setAuthToken(token);
                            // Same bookkeeping as sign-in: token first, then its save time, so
                            // onSuccess finds it stored.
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
                return null;
            });
            return null;
        });
    }
}
