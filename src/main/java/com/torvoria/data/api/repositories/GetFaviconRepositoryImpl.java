/*
 * Asks the favicons endpoint for a page's icons without any token, so it needs no Context, and
 * passes the list to onSuccess on a 2xx answer.
 */
package com.torvoria.data.api.repositories;

import com.torvoria.data.api.ApiClient;
import com.torvoria.data.api.ApiService;
import com.torvoria.data.entities.Icon;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetFaviconRepositoryImpl implements GetFaviconRepository {

    private ApiService mApiService;

    public GetFaviconRepositoryImpl() {
        mApiService = ApiClient.getApiService();
    }

    @Override
    public void getFavicon(String url, final GetFaviconCallback callback) {
        mApiService.getFavicons(url).enqueue(new Callback<List<Icon>>() {
            @Override
            public void onResponse(Call<List<Icon>> call, Response<List<Icon>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            // Network errors and bodies Gson cannot parse land here, so callers get onFailure for
            // them just as for a non-2xx status.
            @Override
            public void onFailure(Call<List<Icon>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
