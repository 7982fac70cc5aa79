/*
 * Holds the current user's record as Gson reads it from JSON. Each field maps to a snake_case key
 * through @SerializedName. Missing keys leave userId at 0 and the string fields null. The class
 * implements Serializable, so an instance can go through Java serialization.
 */
package com.torvoria.data.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCurrentUserResponse implements Serializable{

    /**
     * An int, so an absent user_id key reads as 0, not null.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("country")
    private String country;
    @SerializedName("user_identifier")
    private String userIdentifier;
    /**
     * Filled from the fcm_token key; the accessors below only get and set it.
     */
    @SerializedName("fcm_token")
    private String fcmToken;
    /**
     * Filled from the mobile_platform key as a plain string; nothing here checks its value.
     */
    @SerializedName("mobile_platform")
    private String mobilePlatform;
    @SerializedName("timezone")
    private String timezone;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getMobilePlatform() {
        return mobilePlatform;
    }

    public void setMobilePlatform(String mobilePlatform) {
        this.mobilePlatform = mobilePlatform;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
