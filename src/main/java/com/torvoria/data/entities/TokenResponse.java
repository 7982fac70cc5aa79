package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the auth and users endpoints. The users answer also carries the new user's record
 * under "user" (GetCurrentUserResponse), which the app does not read.
 */
public class TokenResponse {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
