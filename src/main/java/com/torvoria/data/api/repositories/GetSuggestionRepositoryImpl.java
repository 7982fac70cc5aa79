/*
 * Sends the typed text to the suggestions endpoint without a token and hands the returned strings
 * to onSuccess on a 2xx answer, otherwise calls onFailure.
 */
package com.torvoria.data.api.repositories;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSuggestionRepositoryImpl implements GetSuggestionRepository {

    private ApiService mApiService;

    public GetSuggestionRepositoryImpl() {
        mApiService = ApiClient.getApiService();
    }

    @Override
    public void getSuggestion(String text, final GetSuggestionCallback callback) {
        // Each call is a separate request and none is cancelled here, so callbacks arrive in the
        // order the server answers, not the order of calls.
        mApiService.getSuggestions(text).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
