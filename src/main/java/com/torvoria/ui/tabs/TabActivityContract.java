/*
 * Declares the two sides of the tab screen's model-view-presenter split. IMainView lists the
 * commands a presenter can issue to the screen: switching between the homepage, web view, URL and
 * suggestion layouts, loading URLs, filling in the homepage, suggestions and coupons, and showing
 * toasts or the how-it-works dialog. IMainPresenter lists what the screen delegates: URL and
 * launch-mode state, WebView setup, permissions, downloads, bookmarks, history, sharing, previews,
 * suggestions and coupons. Several presenter methods receive Android widgets directly, so their
 * implementations act on views and not only through IMainView.
 */
package com.torvoria.ui.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvoria.data.entities.Coupon;
import com.torvoria.data.entities.NewHomepage;
import com.torvoria.data.entities.Suggestion;

import java.util.ArrayList;
import java.util.List;

public interface TabActivityContract {

    interface IMainView {

        void showHowItWorkDialog();

        void openUrlInBackground(String url);

        void setUrlLayoutVisible();

        void takePreviewFromWebView();

        void takePreviewFromHomepage();

        void setWebViewContainerVisible();

        void setAddressBarUrl(String url);

        void triggerSoftKeyboard(EditText editText);

        void reloadUrl();

        /**
         * This takes a string resource id rather than text, so callers pass an R.string constant.
         */
        void showToast(@StringRes int message);

        void loadSuggestionLink(Suggestion suggestion);

        void setHomepageData(NewHomepage homepage);

        void setHomepageContainerVisible();

        void setWebViewContainerGone();

        void setHomepageContainerGone();

        void setSuggestionsList(List<Suggestion> suggestions);

        void loadUrl(String url);

        void setSuggestionSearchBarUrl(String url);

        void setSuggestionLayoutVisible();

        void hideSuggestionLayout();

        void setNoCoupons();

        /**
         * The coupon list, whether it holds deals and the domain searched are passed together as
         * one result.
         */
        void setSiteCoupons(ArrayList<Coupon> itemList, boolean hasDeals, String searchedDomain);

        void clearSuggestionSearchBar();

        void clearSuggestions();

    }

    interface IMainPresenter {

        void detachView();

        void setUrl(String url);

        String getUrl();

        void setLaunchMode(String mode);

        String getLaunchMode();

        void setHomepageVisibility(boolean isWebPageVisible);

        void loadUrl(String url);

        void handleIntentExtras(Bundle extras, Uri intentData);

        void setWebViewSettings(WebView webView, Context context);

        /**
         * The permissionCode is the request code the platform hands back to
         * onRequestPermissionsResult, which lets that method tell which request is being answered.
         */
        boolean checkAndRequestPermissions(Activity activity, int permissionCode);

        /**
         * This matches the signature of the Activity callback of the same name, so the screen can
         * pass the platform's arrays through unchanged. The permissions and grantResults arrays
         * run in parallel, with one result per requested permission.
         */
        void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions,
                                        final @NonNull int[] grantResults);

        void shareLink(String url);

        /**
         * The webViewVisible flag chooses between the WebView and the homepage as the preview
         * source.
         */
        void takePreview(ImageView previewImage, boolean webViewVisible, ConstraintLayout container);

        void setSuggestionLayoutVisible(ConstraintLayout container);

        void setDesktopMode(boolean desktopMode, WebView webView);

        void addDownload(String path, String fileName, String mimeType);

        /**
         * It takes the same url, content disposition and MIME type that a WebView download
         * listener reports, plus an Activity.
         */
        void interceptDownload(Activity activity, String url, String contentDisposition, String mimeType);

        void addToBookmarks(String url, String title, Bitmap favicon);

        void addToHistory(String url, String title, Bitmap favicon);

        void getHomepage();

        void openBookmarks();

        void openHistory();

        void checkIfNeedToShowHowItWorkDialog();

        /**
         * Receives the key event, the typed text and the key code together with the container that
         * shows suggestions.
         */
        boolean searchForSuggestions(KeyEvent event, String text, int keyCode, ConstraintLayout suggestionContainer);

        void getSuggestions(String s);

        void managePushNotificationKey();

        void selectTextInEditText(EditText et);

        /**
         * Unlike the view method of the same name, this one receives the EditText itself rather
         * than a URL string.
         */
        void setSuggestionSearchBarUrl(EditText et);

        void openDownloads();

        void openWishlist();

        /**
         * savedInstanceState is null on a fresh start of an Android component, so implementations
         * must handle that case.
         */
        void loadWebViewPreview(Bundle savedInstanceState, ConstraintLayout suggestionLayout, String url);

        void getCoupons(String url);

    }

}
