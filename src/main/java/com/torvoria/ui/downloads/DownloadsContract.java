/*
 * Declares the two sides of the downloads screen. The view shows the list, toasts and row
 * removals. The presenter loads, deletes and opens downloads and reports back only through the
 * view methods.
 */
package com.torvoria.ui.downloads;

import android.app.Activity;

import com.torvoria.data.entities.Download;

import java.util.List;

public interface DownloadsContract {

    interface IDownloadsView {
        void setDownloadsList(List<Download> downloads);
        void openDownload();
        void showToast(int messageId);
        void removeItemFromList(int position);
    }

    interface IDownloadsPresenter {
        void detachView();
        void getDownloads();
        void openDownloadedFile(Activity activity, String fileName, String mimeType);
        void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);
        void deleteDownload(int downloadId, int position);
    }
}
