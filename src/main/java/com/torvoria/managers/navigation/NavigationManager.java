/*
 * Declares the screen transitions and intents the app can trigger. Methods that take a request
 * code open screens that are expected to return a result to the caller.
 */
package com.torvoria.managers.navigation;

public interface NavigationManager {

    void toDownloadsActivity();

    void toBookmarksActivity(int requestCode);

    void toHistoryActivity(int requestCode);

    void toTabActivity();

    void toOnboardingActivity();

    void openShareLinkIntent(String url);

    void toWishlistActivity(int requestCode);

    void toDownloadedFile(String name, String type);

}
