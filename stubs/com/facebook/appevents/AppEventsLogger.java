// Stand-in for Facebook's ad-analytics logger: the real one needs a registered app and
// Facebook's servers. Events are written to the local log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + (parameters != null ? " " + parameters : ""));
    }
}
