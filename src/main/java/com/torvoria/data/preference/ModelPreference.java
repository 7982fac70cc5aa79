/*
 * Wraps one private SharedPreferences file with typed getters and setters for an auth token and
 * its update time, first-start and dialog-shown flags, and a homepage object stored as JSON. Every
 * write goes through edit().apply(), which applies the change in memory at once and saves it to
 * disk in the background. Getters supply defaults for keys never written: an empty token, a time
 * of 0, first start true, and the dialog not shown.
 */
package com.torvoria.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torvoria.data.entities.NewHomepage;

public class ModelPreference {

    private static final String PREFERENCE_KEY = "torvoria.newsoft.mode";

    private static final String AUTH_TOKEN = "auth_token";
    private static final String AUTH_TOKEN_UPDATE_TIME = "auth_token_update_time";
    private static final String IS_FIRST_START = "is_first_start_torvoria_browser";
    private static final String HOMEPAGE = "homepage";
    private static final String HOMEPAGE_UPDATE_TIME = "update_homepage_time_torvoria";
    private static final String IS_HOW_IT_WORK_DIALOG_SHOWN = "how_it_work_dialog";

    private SharedPreferences sharedPreferences;

    public ModelPreference(Context context) {
        // MODE_PRIVATE makes the file readable only by this app. Every accessor below uses this
        // one instance.
        sharedPreferences = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public void setAuthToken(String token) {
        sharedPreferences.edit().putString(AUTH_TOKEN, token).apply();
    }

    public void setAuthTokenUpdateTime(long time) {
        sharedPreferences.edit().putLong(AUTH_TOKEN_UPDATE_TIME, time).apply();
    }

    public long getAuthTokenUpdateTime() {
        return sharedPreferences.getLong(AUTH_TOKEN_UPDATE_TIME, 0);
    }

    public String getAuthToken() {
        return sharedPreferences.getString(AUTH_TOKEN, "");
    }

    public void saveFirstStart() {
        // Stores false rather than removing the key, because isFirstStart reads true whenever the
        // key is absent.
        sharedPreferences.edit().putBoolean(IS_FIRST_START, false).apply();
    }

    public boolean isFirstStart() {
        return sharedPreferences.getBoolean(IS_FIRST_START, true);
    }

    public void saveHomepage(NewHomepage data) {
        // The homepage is serialized to JSON with Gson. Its own timestamp is stored under a
        // separate key, which lets getHomepageUpdateTime read it without parsing the JSON.
        sharedPreferences.edit().putString(HOMEPAGE, new Gson().toJson(data, NewHomepage.class)).apply();
        sharedPreferences.edit().putLong(HOMEPAGE_UPDATE_TIME, data.getTimestamp()).apply();
    }

    public NewHomepage getHomepage() {
        // Parses the stored JSON back into a NewHomepage with Gson, so the stored text must have
        // the shape that saveHomepage wrote.
        return new Gson().fromJson(sharedPreferences.getString(HOMEPAGE, ""), NewHomepage.class);
    }

    public void saveHowItWorkDialogShown() {
        sharedPreferences.edit().putBoolean(IS_HOW_IT_WORK_DIALOG_SHOWN, true).apply();
    }

    public boolean isHowItWorkDialogShown() {
        return sharedPreferences.getBoolean(IS_HOW_IT_WORK_DIALOG_SHOWN, false);
    }

    public long getHomepageUpdateTime() {
        return sharedPreferences.getLong(HOMEPAGE_UPDATE_TIME, 0);
    }
}
