/*
 * Keeps a tab's state and an optional listener in step with a WebView's page loads. When a load
 * starts, it shows the view, pushes the URL to the address bar, records a new non-blank URL in
 * history and in the Tab, then notifies the listener. When a load finishes, it updates the tab
 * title and reports completion. A URL that is not http or https is handed to another app through
 * an ACTION_VIEW intent. Each use of the listener first checks it for null.
 */
package com.torvoria.ui.tabs.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.fennolio.android.tabswitcher.Tab;

public class MyWebViewClient extends WebViewClient {

    private static final String TAG = MyWebViewClient.class.getName();

    /**
     * The tab whose current URL, title and site-open flag are updated as pages load.
     */
    private Tab mTab;
    private Context mContext;
    /**
     * Read and reset in onPageFinished, so once set it clears the history after exactly one page
     * finishes.
     */
    private boolean mClearHistory = false;
    private OnWebViewUrlChangeListener mListener;

    public MyWebViewClient(Tab tab, Context context) {
        this.mTab = tab;
        this.mContext = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // A view hidden with GONE becomes visible as soon as any load starts.
        if(view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

        // The blank page shows an empty address bar and does not mark the tab as having a site
        // open.
        if(url.equals("about:blank")) {
            if(mListener != null) {
                mListener.setAddressBarUrl("");
            }
        }  else {
            mTab.setAnySiteOpen(true);

            if(mListener != null) {
                mListener.setAddressBarUrl(url);
            }
        }

        // Stored and added to history only when it differs from the tab's current URL, so
        // reloading the same URL adds no duplicate entry; incognito tabs skip history.
        if(!url.equals(mTab.getCurrentUrl())) {
            if(!url.equals("about:blank")) {
                if(!mTab.isIncognito() && mListener != null) {
                    mListener.addToHistory(url, view.getTitle(), view.getFavicon());
                }

                mTab.setCurrentUrl(url);
            }
        }

        if(mListener != null) {
            mListener.getCoupons(url);
            mListener.onNewUrlStarted();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https URLs load in this view, once: it is reported as handled so the WebView
        // does not load it again. Any other scheme goes to handlePlayMarketRedirect, which reports
        // it as handled so the WebView does not load it.
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url);
            return true;
        }

        // Otherwise allow the OS to handle it
        return handlePlayMarketRedirect(url, view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Clearing after the new page has finished leaves that page as the only entry in the
        // history.
        if(mClearHistory) {
            mClearHistory = false;
            view.clearHistory();
        }

        super.onPageFinished(view, url);

        // The title changes only when the WebView reports a non-empty one, and about:blank always
        // maps to the fixed title "Tab".
        if((view.getTitle() != null) && (!view.getTitle().isEmpty())) {
            if(url.equals("about:blank")) {
                mTab.setTitle("Tab");
            } else {
                mTab.setTitle(view.getTitle());
            }
        }

        if(mListener != null) {
            mListener.onPageFinish(url);
        }
    }

    public void setUrlChangeListener(OnWebViewUrlChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Treats its argument as a package name: true if PackageManager finds it, false on
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String url) {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Always returns true, so the WebView never loads the URL itself. If the lookup fails, it
     * starts a browsable view intent from the hosting Activity; if no app handles that and the URL
     * is a play.app.goo.gl intent link, it opens the link query value instead.
     */
    private boolean handlePlayMarketRedirect(String url, WebView view) {

        if (!appInstalledOrNot(url)) {
            Intent viewIntent;
            try {
                viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(url));
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                unwrap(view.getContext()).startActivity(viewIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                if (url.startsWith("intent://play.app.goo.gl/?link=")) {
                    Uri uri = Uri.parse(url);
                    String link = uri.getQuery();

                    if (link != null) {
                        // Strips the parameter name from the query, so "link=abc" becomes "abc".
                        link = link.replace("link=", "");
                    }

                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mContext.startActivity(linkIntent);
                }
            }
            return true;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            mContext.startActivity(intent);
            return true;
        }
    }

    /**
     * Walks ContextWrapper base contexts until it reaches an Activity, which then starts the
     * intent.
     */
    private Activity unwrap(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    public interface OnWebViewUrlChangeListener {
        void setAddressBarUrl(String url);
        void onPageFinish(String url);
        void addToHistory(String url, String title, Bitmap favicon);
        void getCoupons(String url);
        void onNewUrlStarted();
    }
}
