package com.torvoria.ui.tabs.helpers;

import android.content.Context;

/**
 * The object that pages reach as "Android" in every tab's WebView.
 */
public class JavaScriptInterface {

    private Context mContext;

    public JavaScriptInterface(Context context) {
        mContext = context;
    }
}
