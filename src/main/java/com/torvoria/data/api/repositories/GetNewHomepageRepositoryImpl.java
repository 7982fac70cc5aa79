/*
 * Downloads the homepage with the saved bearer token and, on a 2xx answer, stores it in
 * ModelPreference and only then calls onSuccess, which carries no data.
 */
package com.torvoria.data.api.repositories;

import android.content.Context;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.preference.ModelPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetNewHomepageRepositoryImpl implements GetNewHomepageRepository {

    private ApiService mApiService;
    private ModelPreference mPreference;

    public GetNewHomepageRepositoryImpl(Context context) {
        mApiService = ApiClient.getApiService();
        mPreference = new ModelPreference(context);
    }

    @Override
    public void getHomepage(final GetHomepageCallback callback) {
        // The header is rebuilt from the stored token on each call, so the latest sign-in is used.
        mApiService.getHomepage("Bearer " + mPreference.getAuthToken()).enqueue(new Callback<NewHomepage>() {
            @Override
            public void onResponse(Call<NewHomepage> call, Response<NewHomepage> response) {
                // Callers read the homepage from the preferences, so it is saved first.
                if (response.isSuccessful()) {
                    mPreference.saveHomepage(response.body());
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            // On any failure the stored homepage is left as it was.
            @Override
            public void onFailure(Call<NewHomepage> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
