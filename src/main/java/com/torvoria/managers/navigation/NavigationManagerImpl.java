/*
 * Builds Intents from the stored Context and launches them. Plain screens go through
 * startActivity. Screens that return a result go through startActivityForResult, which casts the
 * context to Activity, so those calls need an Activity context. Sharing wraps an ACTION_SEND
 * intent in a chooser. Opening a downloaded file builds a content or file URI inside the public
 * Downloads directory and checks that some app can handle it before launching.
 */
package com.torvoria.managers.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torvoria.R;
import com.torvoria.ui.bookmarks.BookmarksActivity;
import com.torvoria.ui.downloads.DownloadsActivity;
import com.torvoria.ui.history.HistoryActivity;
import com.torvoria.ui.onboarding.OnBoardingActivity;
import com.torvoria.ui.tabs.TabActivity;
import com.torvoria.ui.wishlist.WishlistActivity;

import java.io.File;

public class NavigationManagerImpl implements NavigationManager {

    private Context context;

    public NavigationManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void toDownloadsActivity() {
        startActivity(DownloadsActivity.class);
    }

    @Override
    public void toBookmarksActivity(int requestCode) {
        startActivityForResult(BookmarksActivity.class, requestCode);
    }

    @Override
    public void toHistoryActivity(int requestCode) {
        startActivityForResult(HistoryActivity.class, requestCode);
    }

    @Override
    public void toTabActivity() {
        startActivity(TabActivity.class);
    }

    @Override
    public void toOnboardingActivity() {
        startActivity(OnBoardingActivity.class);
    }

    @Override
    public void openShareLinkIntent(String url) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(i, "Share link using"));
    }

    @Override
    public void toWishlistActivity(int requestCode) {
        startActivityForResult(WishlistActivity.class, requestCode);
    }

    @Override
    public void toDownloadedFile(String name, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0 (API 24) on, a FileProvider content URI is used. Its authority is the
        // package name plus ".provider" and must match a provider declared for the app, or
        // getUriForFile throws. For name "report.pdf" the file is Downloads/report.pdf.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", file);
            // setFlags replaces any earlier flags. The read grant lets the receiving app open the
            // content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            String downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            String filePath = downloadsDirectory + name;
            uri = Uri.parse("file://" + filePath);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        intent.setDataAndType(uri, type);
        // resolveActivity returns null when no installed app handles this URI and MIME type. In
        // that case a toast is shown instead of starting the intent, which would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.open_download_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void startActivity(Class<? extends Activity> activity) {
        startActivity(new Intent(context, activity));
    }

    private void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    private void startActivityForResult(Class<? extends Activity> activity, int requestCode) {
        startActivityForResult(new Intent(context, activity), requestCode);
    }

    /**
     * Throws ClassCastException if the constructor's context is not an Activity. The result
     * returns to that Activity's onActivityResult with the same request code.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
