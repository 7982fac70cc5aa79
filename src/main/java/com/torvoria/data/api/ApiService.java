/*
 * Declares the backend's HTTP endpoints for Retrofit, which turns each method into a Call against
 * the base address chosen in ApiClient. The repositories build the bodies and bearer header and
 * enqueue these calls; suggestions and favicons send no header.
 */
package com.torvoria.data.api;

import com.torvoria.data.entities.CouponsResponse;
import com.torvoria.data.entities.GetCurrentUserResponse;
import com.torvoria.data.entities.Icon;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.entities.TokenResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The backend's endpoints. authorization is "Bearer " + the saved token.
 */
public interface ApiService {

    /**
     * Body {"user_identifier"}. An unknown user answers 404.
     */
    @POST("auth")
    Call<TokenResponse> authUser(@Body Map<String, String> body);

    /**
     * Body {"user_identifier", "country", "timezone", "mobile_platform", "fcm_token"}.
     */
    @POST("users")
    Call<TokenResponse> createUser(@Body Map<String, String> body);

    /**
     * Body {"fcm_token"}.
     */
    @PUT("users/me")
    Call<GetCurrentUserResponse> updateUser(@Header("Authorization") String authorization, @Body Map<String, String> body);

    /**
     * Answers the homepage for the bearer token; GetNewHomepageRepositoryImpl stores it.
     */
    @GET("homepage")
    Call<NewHomepage> getHomepage(@Header("Authorization") String authorization);

    /**
     * The domain goes into the query string: "shop.example" requests coupons?domain=shop.example.
     */
    @GET("coupons")
    Call<CouponsResponse> getCoupons(@Header("Authorization") String authorization, @Query("domain") String domain);

    /**
     * Needs no token; the typed text is sent as q, URL-encoded by Retrofit.
     */
    @GET("suggestions")
    Call<List<String>> getSuggestions(@Query("q") String query);

    /**
     * Needs no token; the page address is sent as the url query value.
     */
    @GET("favicons")
    Call<List<Icon>> getFavicons(@Query("url") String url);
}
