/*
 * Presenter that sits between a browser tab's view and the app's repositories, navigation manager
 * and stored preferences, turning UI events into data calls and view updates. handleIntentExtras
 * records a launch mode and a target URL. setHomepageVisibility, selectTextInEditText and
 * loadWebViewPreview later read that mode, so the intent should be handled before those run.
 * Downloads go through a storage-permission check, the system DownloadManager and then a local
 * download record. Coupons are fetched per domain and reordered so coded coupons come first, then
 * a header, then deals. Repository results come back through callbacks that re-check the view
 * reference, because detachView may have cleared it.
 */
package com.torvoria.ui.tabs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvoria.R;
import com.torvoria.data.api.repositories.GetCouponsRepository;
import com.torvoria.data.api.repositories.GetCouponsRepositoryImpl;
import com.torvoria.data.api.repositories.GetNewHomepageRepository;
import com.torvoria.data.api.repositories.GetNewHomepageRepositoryImpl;
import com.torvoria.data.api.repositories.GetSuggestionRepository;
import com.torvoria.data.api.repositories.GetSuggestionRepositoryImpl;
import com.torvoria.data.api.repositories.UpdateUserRepository;
import com.torvoria.data.api.repositories.UpdateUserRepositoryImpl;
import com.torvoria.data.database.repositories.AddToBookmarksRepository;
import com.torvoria.data.database.repositories.AddToBookmarksRepositoryImpl;
import com.torvoria.data.database.repositories.AddToDownloadsRepository;
import com.torvoria.data.database.repositories.AddToDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.AddToHistoryRepository;
import com.torvoria.data.database.repositories.AddToHistoryRepositoryImpl;
import com.torvoria.data.entities.Bookmark;
import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.CouponsResponse;
import com.torvoria.data.entities.Download;
import com.torvoria.data.entities.History;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.entities.Suggestion;
import com.torvoria.data.preference.ModelPreference;
import com.torvoria.managers.navigation.NavigationManager;
import com.torvoria.managers.navigation.NavigationManagerImpl;
import com.torvoria.ui.tabs.helpers.JavaScriptInterface;
import com.torvoria.utils.AdvertisingIdProvider;
import com.torvoria.utils.ImageUtils;
import com.torvoria.utils.ValidationsUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every call on mView here is preceded by a null check, so work finishing after detachView is
 * dropped instead of touching a destroyed view.
 */
public class TabActivityPresenter implements TabActivityContract.IMainPresenter {

    /**
     * Used both as the permissionValue that checkAndRequestPermissions acts on and as the request
     * code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSIONS = 1;
    /**
     * Request codes passed to the navigation manager when opening the bookmarks, history and
     * wishlist screens; each has a distinct value.
     */
    private static final int BOOKMARKS_RESULT_CODE = 2;
    private static final int HISTORY_RESULT_CODE = 3;
    private static final int WISHLIST_RESULT_CODE = 4;
    /**
     * Applied to every tab's WebView in setWebViewSettings; setDesktopMode rewrites the agent in
     * place, and turning desktop mode off leaves the default agent, not this one.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36";
    private AddToDownloadsRepository mAddToDownloadsRepository;
    private GetSuggestionRepository mGetSuggestionRepository;
    private AddToBookmarksRepository mAddToBookmarksRepository;
    private AddToHistoryRepository mAddToHistoryRepository;
    private GetCouponsRepository mGetCouponsRepository;
    private NavigationManager mNavigationManager;
    private AdvertisingIdProvider idProvider;
    private UpdateUserRepository updateUserRepository;
    private GetNewHomepageRepository getNewHomepageRepository;
    private ModelPreference sharedPreferences;

    private TabActivityContract.IMainView mView;
    /**
     * Target URL taken from a notification, extension or link intent; setHomepageVisibility only
     * switches to the web view in link mode when it is non-null.
     */
    private String mUrl;
    /**
     * Starts empty, so the equals checks in the display methods fall through to their default
     * branches until an intent sets a mode.
     */
    private String mLaunchMode = "";
    /**
     * Count of deal entries (coupons without a code) from the latest sortCoupons call; getCoupons
     * reads it right after sorting to decide hasDeals.
     */
    private int mDealsCounter = 0;

    private static final String TAG = TabActivityPresenter.class.getName();

    public TabActivityPresenter(TabActivityContract.IMainView view, Context context) {
        mView = view;
        mAddToDownloadsRepository = new AddToDownloadsRepositoryImpl(context);
        mGetSuggestionRepository = new GetSuggestionRepositoryImpl();
        mAddToBookmarksRepository = new AddToBookmarksRepositoryImpl(context);
        mAddToHistoryRepository = new AddToHistoryRepositoryImpl(context);
        mGetCouponsRepository = new GetCouponsRepositoryImpl(context);
        mNavigationManager = new NavigationManagerImpl(context);
        sharedPreferences = new ModelPreference(context);
        idProvider = new AdvertisingIdProvider(context);
        updateUserRepository = new UpdateUserRepositoryImpl(context);
        getNewHomepageRepository = new GetNewHomepageRepositoryImpl(context);
    }

    @Override
    public void detachView() {
        // Callbacks that arrive after this see null and skip their toasts and view updates.
        mView = null;
    }

    @Override
    public void addDownload(String path, String fileName, String mimeType) {
        // The record carries today's date; its path is supplied by the caller, as
        // interceptDownload does after queuing the system download.
        Download download = createDownloadItem(path, fileName, mimeType);

        mAddToDownloadsRepository.addToDownloads(download, new AddToDownloadsRepository.addToDownloadsCallback() {
            @Override
            public void addedSuccessful() {
                if (mView != null) {
                    mView.showToast(R.string.downloads_downloading_file);
                }
            }

            @Override
            public void notSuccessful() {
                if (mView != null) {
                    mView.showToast(R.string.downloading_failed);
                }
            }
        });
    }

    @Override
    public void getSuggestions(String text) {
        mGetSuggestionRepository.getSuggestion(text, new GetSuggestionRepository.GetSuggestionCallback() {

            @Override
            public void onSuccess(List<String> suggestions) {
                if (mView != null) {
                    mView.setSuggestionsList(Suggestion.generateSuggestionsList(suggestions));
                }
            }

            @Override
            public void onFailure() {
                if (mView != null) {
                    mView.showToast(R.string.search_failed);
                }
            }
        });
    }

    @Override
    public boolean checkAndRequestPermissions(Activity activity, int permissionValue) {
        // Only the storage request code is checked; any other value returns true without asking,
        // e.g. permissionValue 2 gives true.
        if (permissionValue == REQUEST_EXTERNAL_STORAGE_PERMISSIONS) {
            int permissionWriteStorage = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();

            if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The request is asynchronous, so false tells the caller to stop now; the user's
                // answer arrives later in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]),
                        REQUEST_EXTERNAL_STORAGE_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSIONS) {
            // Only the first grant result is read; a denial or an empty result array does nothing,
            // while a grant shows a toast and reloads the current page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mView != null) {
                    mView.showToast(R.string.perm_granted);
                    mView.reloadUrl();
                }
            }
        }
    }

    @Override
    public void openDownloads() {
        mNavigationManager.toDownloadsActivity();
    }

    @Override
    public void interceptDownload(Activity activity, String url, String contentDisposition, String mimeType) {
        // The download proceeds only if the permission is already held; otherwise the permission
        // is requested and this call does nothing more.
        if (checkAndRequestPermissions(activity, REQUEST_EXTERNAL_STORAGE_PERMISSIONS)) {
            //Request to system download manager
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The file name is guessed from the URL, the content-disposition header and the MIME
            // type, and the same name is used for the destination and the local record.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into the shared public Downloads directory, with a notification that stays
            // after completion.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // getSystemService can return null, so the enqueue is skipped in that case.
            if (dm != null) {
                dm.enqueue(request);
            }

            // The stored path is built from the same public Downloads directory and guessed name,
            // so it points where the system download was sent.
            addDownload(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getPath(),
                    fileName, mimeType);
        }
    }

    @Override
    public void setLaunchMode(String launchMode) {
        mLaunchMode = launchMode;
    }


    @Override
    public String getLaunchMode() {
        return mLaunchMode;
    }

    /**
     * A visible web page always hides the homepage; otherwise the launch mode decides, and in link
     * mode with mUrl null nothing changes at all.
     */
    @Override
    public void setHomepageVisibility(boolean isWebPageVisible) {
        if (mView != null) {
            if (isWebPageVisible) {
                mView.setHomepageContainerGone();
                mView.setWebViewContainerVisible();
            }
            else {
                // Widget search hides the homepage but leaves the web view container untouched, so
                // the search UI is what remains.
                if (mLaunchMode.equals("torvoria.newsoft.widget_search")) {
                    mView.setHomepageContainerGone();
                }
                else if (mLaunchMode.equals("torvoria.newsoft.link") || (mLaunchMode.equals("torvoria.newsoft.notification") && getUrl() != null)) {
                    if (mUrl != null) {
                        mView.setHomepageContainerGone();
                        mView.setWebViewContainerVisible();
                    }
                } else {
                    // Any other mode, including the empty default, returns to the homepage with
                    // suggestions hidden.
                    mView.setHomepageContainerVisible();
                    mView.hideSuggestionLayout();
                }
            }
        }
    }

    @Override
    public void setDesktopMode(boolean switchDesktopMode, WebView webView) {
        String newUA = webView.getSettings().getUserAgentString();

        if (switchDesktopMode) {
            try {
                String oldUserAgent = webView.getSettings().getUserAgentString();
                // Replaces everything from the first "(" to the first ")" with a desktop platform
                // token; e.g. "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv)
                // AppleWebKit..." becomes "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit...". With
                // no "(" indexOf gives -1, substring throws, and newUA keeps the current agent.
                String subString = oldUserAgent.substring(oldUserAgent.indexOf("("), oldUserAgent.indexOf(")") + 1);
                newUA = oldUserAgent.replace(subString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // null restores the default user agent
            newUA = null;
        }

        // The new agent only affects later requests, which is why the page is reloaded below.
        webView.getSettings().setUserAgentString(newUA);
        // Wide viewport with overview mode lets desktop-width layouts fit the screen in both
        // modes.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.reload();
    }

    @Override
    public void selectTextInEditText(EditText editText) {
        // Select-all on focus and a hidden cursor are applied only when the field already has
        // text.
        if(!ValidationsUtils.isEmpty(editText)) {
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(true);
        }

        if (mLaunchMode.equals("torvoria.newsoft.widget_search")) {
            // Widget launches wait 500 ms on the current thread's looper before focusing; the
            // callback checks mView again because the view may detach during the delay.
            new Handler().postDelayed(() -> {
                editText.requestFocus();
                if (mView != null) {
                    mView.triggerSoftKeyboard(editText);
                }
            }, 500);
        }
        else {
            editText.requestFocus();
            if (mView != null) {
                mView.triggerSoftKeyboard(editText);
            }
        }
    }

    @Override
    public void setSuggestionLayoutVisible(ConstraintLayout suggestionLayout) {
        // Forwards only when the given layout is already visible; otherwise the call does nothing.
        if (suggestionLayout.getVisibility() == View.VISIBLE && mView != null) {
            mView.setSuggestionLayoutVisible();
        }
    }

    @Override
    public void setSuggestionSearchBarUrl(EditText editText) {
        if (this.mView != null) {
            // An empty field sends an empty string rather than skipping the update.
            if (!ValidationsUtils.isEmpty(editText)) {
                mView.setSuggestionSearchBarUrl(editText.getText().toString());
            } else {
                mView.setSuggestionSearchBarUrl("");
            }
        }
    }

    @Override
    public void loadWebViewPreview(Bundle savedInstance, ConstraintLayout layout, String webUrl) {
        // Widget search opens the suggestion layout instead of filling the address bar.
        if (mLaunchMode.equals("torvoria.newsoft.widget_search")) {
            setSuggestionLayoutVisible(layout);
        }
        else {
            setAddressBarUrl(savedInstance, webUrl);
        }
    }

    @Override
    public boolean searchForSuggestions(KeyEvent event, String suggestionUrl, int keyCode, ConstraintLayout searchLayout) {
        // Only an Enter key-down is consumed, returning true; any other key or action returns
        // false so the event continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // A valid URL only switches back to the URL layout, and only when the search layout is
            // showing; no page load is started here.
            if(ValidationsUtils.isValidUrl(suggestionUrl)) {
                if(searchLayout.getVisibility() == View.VISIBLE && mView != null) {
                    mView.setUrlLayoutVisible();
                }
            }
            else {
                // Text that is not a valid URL is wrapped as a suggestion whose URL and title are
                // both the typed text and handed to the view to load.
                Suggestion suggestion = new Suggestion();
                suggestion.setUrl(suggestionUrl);
                suggestion.setTitle(suggestionUrl);

                if (mView != null) {
                    mView.loadSuggestionLink(suggestion);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void takePreview(ImageView previewView, boolean webViewVisible, ConstraintLayout searchLayout) {
        // A preview is taken only when the view is attached, the image view exists and the search
        // layout has non-zero size.
        if (mView != null && checkPreviewTakingCondition(previewView, searchLayout)) {
            if (!webViewVisible) {
                mView.takePreviewFromHomepage();
            } else {
                mView.takePreviewFromWebView();
            }
        }
    }

    /**
     * A zero width or height means the layout has not been measured yet.
     */
    private boolean checkPreviewTakingCondition(ImageView previewView, ConstraintLayout searchLayout) {
        return previewView != null && searchLayout.getWidth() > 0 && searchLayout.getHeight() > 0;
    }

    private void setAddressBarUrl(Bundle savedInstance, String webUrl) {
        if (mView != null) {
            // A fresh start (no saved state) passes null; a restore shows webUrl, shows
            // "about:blank" as an empty bar, and leaves the bar untouched when webUrl is null.
            if (savedInstance == null) {
                mView.setAddressBarUrl(null);
            } else {
                if (webUrl != null) {
                    if (webUrl.equals("about:blank")) {
                        mView.setAddressBarUrl("");
                    } else {
                        mView.setAddressBarUrl(webUrl);
                    }
                }
            }
        }
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void handleIntentExtras(Bundle intentExtras, Uri intentData) {
        // Sources are checked in order: notification, extension, widget search, then intent data.
        // Notification and extension both set the notification mode, store the checked domain as
        // mUrl and open the affiliate link in the background; missing extras default to "".
        if (intentExtras != null && intentExtras.getString("notification_launch_mode", "").equals("notification_type")) {
            setLaunchMode("torvoria.newsoft.notification");
            setUrl(ValidationsUtils.checkUrl(intentExtras.getString("notification_domain", "")));
            if (mView != null) {
                mView.openUrlInBackground(intentExtras.getString("notification_affiliate_link", ""));
            }
        }
        else if (intentExtras != null && intentExtras.getString("extension_launch_mode", "").equals("extension_type")) {
            setLaunchMode("torvoria.newsoft.notification");
            setUrl(ValidationsUtils.checkUrl(intentExtras.getString("extension_domain", "")));
            if (mView != null) {
                mView.openUrlInBackground(intentExtras.getString("extension_affiliate_link", ""));
            }
        } else if (intentExtras != null &&
                intentExtras.getString("torvoria.newsoft.widget", "default_launch")
                        .equals("torvoria.newsoft.widget_search")
        ) {
            // The default "default_launch" makes a missing widget key fail the equals check above,
            // so this branch only stores the widget-search mode.
            setLaunchMode(intentExtras.getString("torvoria.newsoft.widget", "default_launch"));
        } else if (intentData != null) {
            setLaunchMode("torvoria.newsoft.link");
            try {
                // Parsing through URL validates the data; a malformed value is logged, mUrl stays
                // as it was, and the launch mode remains "link".
                setUrl(new URL(intentData.toString()).toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        if (mView != null) {
            mView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebViewSettings(WebView webView, Context context) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.getSettings().setOffscreenPreRaster(true);
        }
        // Pages loaded from file URLs get neither file-URL nor universal access from their
        // scripts.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Cache, including disk files, and back history are cleared every time these settings are
        // applied.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts can reach this JavaScriptInterface through the global name "Android".
        webView.addJavascriptInterface(new JavaScriptInterface(context), "Android");
        webView.getSettings().setUserAgentString(USER_AGENT);
        // Third-party cookies are accepted for this WebView, in addition to the default cookie
        // handling.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    @Override
    public void addToBookmarks(String url, String title, Bitmap icon) {
        // A success shows a confirmation toast; a failure shows a generic error toast.
        Bookmark item = createBookmarkItem(url, title, icon);

        mAddToBookmarksRepository.addToBookmarks(item, new AddToBookmarksRepository.addToBookmarksCallback() {
            @Override
            public void addedSuccessfull() {
                if (mView != null) {
                    mView.showToast(R.string.bookmarks_added_to_bookmarks);
                }
            }

            @Override
            public void notSuccessfull() {
                if (mView != null) {
                    mView.showToast(R.string.error);
                }
            }
        });
    }

    @Override
    public void addToHistory(String url, String title, Bitmap icon) {
        // Failures are ignored silently; history writes give no feedback to the user.
        History item = createHistoryItem(url, title, icon);

        mAddToHistoryRepository.addToHistory(item, new AddToHistoryRepository.addToHistoryCallback() {
            @Override
            public void addedSuccessfull() {}

            @Override
            public void notSuccessfull() {}
        });
    }

    @Override
    public void openBookmarks() {
        mNavigationManager.toBookmarksActivity(BOOKMARKS_RESULT_CODE);
    }

    @Override
    public void openHistory() {
        mNavigationManager.toHistoryActivity(HISTORY_RESULT_CODE);
    }

    @Override
    public void getHomepage() {
        // The homepage comes from preferences, not the network; a null value is ignored, and a
        // value is only logged when the view is gone.
        NewHomepage newHomepage = sharedPreferences.getHomepage();

        if (newHomepage != null) {
            if (mView != null) {
                mView.setHomepageData(newHomepage);
            } else {
                Log.e(TAG, "Error getting homepage from db");
            }
        }
    }

    @Override
    public void shareLink(String urlToShare) {
        mNavigationManager.openShareLinkIntent(urlToShare);
    }

    @Override
    public void getCoupons(String domain) {
        String searchDomain;
        // A null, empty or "about:blank" address queries with a fixed domain literal; otherwise
        // the domain is extracted, and an extraction error leaves searchDomain null so no request
        // or view update happens.
        if (ValidationsUtils.isEmptyOrNull(domain) || domain.equals("about:blank")) {
            searchDomain = "dummyurl.com";
        } else {
            try {
                searchDomain = ValidationsUtils.getUrlDomain(domain);
            } catch (Exception e) {
                e.printStackTrace();
                searchDomain = null;
            }
        }
        if (searchDomain != null) {
            // The lambda-free anonymous callback needs an effectively final copy to pass the
            // domain back to the view.
            String finalDomain = searchDomain;
            mGetCouponsRepository.getCoupons(searchDomain, new GetCouponsRepository.GetCouponsCallback() {
                @Override
                public void onSuccess(CouponsResponse couponsResponse) {
                    if (mView != null) {
                        // sortCoupons must run before hasDeals is computed, because it resets and
                        // refills mDealsCounter.
                        ArrayList<Coupon> sortedCoupons = sortCoupons(couponsResponse.getCoupons());
                        boolean hasDeals = mDealsCounter > 0;
                        mView.setSiteCoupons(sortedCoupons, hasDeals, finalDomain);

                        // After coupons arrive, the stored homepage is refreshed in the
                        // background; its result is ignored, and the refresh runs only if the view
                        // is still attached.
                        updateHomepage();
                    }
                }

                @Override
                public void onFailure() {
                    if (mView != null) {
                        mView.setNoCoupons();
                        mView.showToast(R.string.cant_load_coupons);
                    }
                }
            });
        }
    }

    private void updateHomepage() {
        getNewHomepageRepository.getHomepage(new GetNewHomepageRepository.GetHomepageCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private ArrayList<Coupon> sortCoupons(List<Coupon> couponList) {
        // Reset on every call so the count reflects only this response.
        mDealsCounter = 0;
        ArrayList<Coupon> tempCoupons = new ArrayList<>();
        ArrayList<Coupon> sortedCoupons = new ArrayList<>();

        // Null entries are skipped, and codeless coupons are flagged as deals in place. Example:
        // [A "X", B "", null, C null, D "Y"] gives [A, D, header, B, C] with a count of 2.
        for (Coupon coupon : couponList) {
            if (coupon != null) {
                if (coupon.getCode() == null || coupon.getCode().isEmpty()) {
                    coupon.setDeal(true);
                    tempCoupons.add(coupon);
                    mDealsCounter++;
                } else {
                    sortedCoupons.add(coupon);
                }
            }
        }

        // The header entry is added only when at least one deal exists, so a response with only
        // coded coupons has no header.
        if (mDealsCounter > 0) {
            Coupon couponHeader = new Coupon();
            couponHeader.setHeader(true);
            sortedCoupons.add(couponHeader);
        }

        sortedCoupons.addAll(tempCoupons);

        return sortedCoupons;
    }

    @Override
    public void openWishlist() {
        mNavigationManager.toWishlistActivity(WISHLIST_RESULT_CODE);
    }

    private Download createDownloadItem(String path, String fileName, String mimeType) {
        Download download = new Download();
        download.setName(fileName);
        download.setPath(path);
        // The date is formatted as day/month/year in the default locale; createHistoryItem uses
        // the same pattern.
        download.setDate(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
        download.setMimeType(mimeType);
        return download;
    }

    private Bookmark createBookmarkItem(String url, String title, Bitmap icon) {
        Bookmark item = new Bookmark();
        item.setUrl(url);
        // title must be non-null; an empty title is stored as "WebPage".
        if (!title.equals("")) {
            item.setName(title);
        } else {
            item.setName("WebPage");
        }

        // The icon is stored as bytes only when one is provided, otherwise the image stays unset.
        if(icon != null) {
            item.setImage(ImageUtils.bitmapToByteArray(icon));
        }

        return item;
    }

    private History createHistoryItem(String url, String title, Bitmap icon) {
        History item = new History();
        item.setUrl(url);
        item.setDate(new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
        if (!title.equals("")) {
            item.setTitle(title);
        } else {
            item.setTitle("WebPage");
        }

        if(icon != null) {
            item.setImage(ImageUtils.bitmapToByteArray(icon));
        }

        return item;
    }

    @Override
    public void checkIfNeedToShowHowItWorkDialog() {
        // The shown flag is saved only when the view was attached to show the dialog, so a
        // detached view leaves it pending for a later call.
        if (!sharedPreferences.isHowItWorkDialogShown()) {
            if (mView != null) {
                mView.showHowItWorkDialog();
                sharedPreferences.saveHowItWorkDialogShown();
            }
        }
    }

    @Override
    public void managePushNotificationKey() {
        // The id is delivered asynchronously to the callback
        idProvider.getFirebaseId(firebaseId -> {
            // The id is sent to the user update endpoint, and both outcomes are ignored.
            updateUserRepository.updateUser(firebaseId, new UpdateUserRepository.UpdateUserCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
            // The id callback expects a return value, and null is returned after starting the
            // update.
            return null;
        });
    }
}
