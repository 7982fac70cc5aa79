/*
 * Loads, deletes and opens downloaded files for the downloads screen and pushes the results to the
 * view. Loading and deleting go through repositories with callbacks: each success calls back into
 * the view, a failed delete shows an error toast, and a failed load is only logged. Opening first
 * checks the read-storage permission. If it is missing, the presenter requests it and returns;
 * onRequestPermissionsResult later asks the view to openDownload, which comes back into
 * openDownloadedFile. The file is found by name in the public Downloads folder, and a blank MIME
 * type is worked out from its URI before the navigation manager takes over.
 */
package com.torvoria.ui.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torvoria.R;
import com.torvoria.data.database.repositories.DeleteFromDownloadsRepository;
import com.torvoria.data.database.repositories.DeleteFromDownloadsRepositoryImpl;
import com.torvoria.data.database.repositories.GetDownloadsRepository;
import com.torvoria.data.database.repositories.GetDownloadsRepositoryImpl;
import com.torvoria.data.entities.Download;
import com.torvoria.managers.navigation.NavigationManager;
import com.torvoria.managers.navigation.NavigationManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsPresenter implements DownloadsContract.IDownloadsPresenter {

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult; only a
     * matching code lets a grant reopen the file.
     */
    public static final int REQUEST_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final String TAG = DownloadsPresenter.class.getName();
    private DeleteFromDownloadsRepository mDeleteFromDownloadsRepository;
    private GetDownloadsRepository mGetDownloadsRepository;
    private NavigationManager mNavigationManager;
    private DownloadsContract.IDownloadsView mView;
    /**
     * Used for the FileProvider authority and for the content resolver in MIME lookups.
     */
    private Context mContext;

    public DownloadsPresenter(DownloadsContract.IDownloadsView view, Context context) {
        mView = view;
        mContext = context;
        mDeleteFromDownloadsRepository = new DeleteFromDownloadsRepositoryImpl(context);
        mGetDownloadsRepository = new GetDownloadsRepositoryImpl(context);
        mNavigationManager = new NavigationManagerImpl(context);
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void deleteDownload(int downloadId, final int position) {
        // position is captured as final so the success callback removes the same row the user
        // clicked.
        mDeleteFromDownloadsRepository.deleteFromDownloads(downloadId, new DeleteFromDownloadsRepository.DeleteFromDownloadsCallback() {
            @Override
            public void deletedSuccessful() {
                mView.removeItemFromList(position);
            }

            @Override
            public void notSuccessful() {
                mView.showToast(R.string.error);
            }
        });
    }

    @Override
    public void getDownloads() {
        mGetDownloadsRepository.getDownloads(new GetDownloadsRepository.GetDownloadsCallback() {
            @Override
            public void onDownloadsGet(List<Download> downloads) {
                mView.setDownloadsList(downloads);
            }

            @Override
            public void notFound() {
                Log.e(TAG, "Error when getting downloads info from db");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, since checkAndRequestPermissions asks for a single
        // permission. For example, requestCode 1 with grantResults {PERMISSION_GRANTED} reopens
        // the current download, while a denial or an empty array does nothing.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mView.openDownload();
        }
    }

    @Override
    public void openDownloadedFile(Activity activity, String fileName, String mimeType) {
        // When permission is missing, nothing opens now; the prompt takes over and the grant path
        // retries.
        if (checkAndRequestPermissions(activity)) {
            mNavigationManager.toDownloadedFile(fileName, checkIsMimeTypeEmpty(fileName, mimeType));
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted; otherwise it starts the
     * system request for that one permission and returns false.
     */
    private boolean checkAndRequestPermissions(final Activity activity) {
        int permissionReadStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_EXTERNAL_STORAGE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Builds a URI for the file called name in the public Downloads folder, used only to guess its
     * type; a non-empty mimeType argument is returned as it is.
     */
    private String checkIsMimeTypeEmpty(String name, String mimeType) {
        Uri fileUri;
        // From API 24 (N) on, a content URI is made through FileProvider with the authority set to
        // the package name plus ".provider"; getUriForFile throws if no provider with that
        // authority covers the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
            String authority = mContext.getApplicationContext().getPackageName() + ".provider";
            fileUri = FileProvider.getUriForFile(mContext, authority, file);
        } else {
            String fullpath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/" + name;
            fileUri = Uri.parse("file://" + fullpath);
        }

        // mimeType may be empty but must not be null here.
        return mimeType.isEmpty() ? getMimeType(fileUri) : mimeType;
    }

    /**
     * Content URIs ask the content resolver. Other URIs guess from the extension in the URI
     * string, lowercased so "PDF" and "pdf" map alike. Either branch can return null when the type
     * is unknown.
     */
    private String getMimeType(Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = mContext.getApplicationContext().getContentResolver();
            mimeType = contentResolver.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }
}
