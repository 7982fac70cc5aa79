/*
 * Lazily creates and caches one Firebase Analytics instance and one Facebook AppEventsLogger in
 * static fields. The context from the first call creates each one. Later calls return the cached
 * object, whatever context they pass.
 */
package com.torvoria.tools;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsInstance {

    private static FirebaseAnalytics ourInstance;
    private static AppEventsLogger eventsLogger;

    public static FirebaseAnalytics getFirebaseInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = FirebaseAnalytics.getInstance(context);
        }
        return ourInstance;
    }

    public static AppEventsLogger getFacebookInstance(Context context) {
        if (eventsLogger == null) {
            eventsLogger = AppEventsLogger.newLogger(context);
        }
        return eventsLogger;
    }

}
