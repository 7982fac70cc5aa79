package com.torvoria.data.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place that knows the backend's address. It is read from the system property
 * torvoria.api.url each time a repository is made, so a run or a test can point the app at its
 * own server; callbacks are delivered on the main thread.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "torvoria.api.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static ApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
