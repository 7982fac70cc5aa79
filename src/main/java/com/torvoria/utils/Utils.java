package com.torvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures: dp to pixels and the heights of the system bars.
 */
public class Utils {

    /**
     * True when the system shows an on-screen navigation bar.
     */
    public static boolean isNavigationBarAvailable() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Activity activity) {
        return getSystemDimension(activity, "status_bar_height");
    }

    public static int getNavBarHeight(Activity activity) {
        return getSystemDimension(activity, "navigation_bar_height");
    }

    /**
     * Size in pixels of an android dimen resource, or 0 when the system has none by that name.
     */
    private static int getSystemDimension(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
