/*
 * Handles the confirm button of an update dialog. Without an SD card it shows a toast. Otherwise
 * it starts LadyApkDownloadThread with the params' appUrl behind a spinner dialog that the user
 * cannot dismiss. The dialog is stored in activity.progressDialog, which LadyMainHandler cancels
 * on message 2.
 */
package com.cyvimex.activity.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.cyvimex.R;
import com.cyvimex.common.util.StorageUtil;

import java.util.Map;

class LadyUpdateConfirmListener implements DialogInterface.OnClickListener {
    final LadyMainActivity activity;
    private final Map params;

    LadyUpdateConfirmListener(LadyMainActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is closed first, so the toast or the progress dialog is not stacked on it.
        dialog.dismiss();
        if (!StorageUtil.hasSdcard()) {
            activity.showToast(activity.getString(R.string.update_no_sdcard), 50000);
        } else {
            // A missing appUrl key gives a null URL to the thread.
            Thread newsThread = new LadyApkDownloadThread(activity, (String) params
                    .get("appUrl"));
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle(activity.getString(R.string.download_apk));
            activity.progressDialog.setMessage(activity.getString(R.string.downloading));
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back cannot close it, so it stays until code cancels it.
            activity.progressDialog.setCancelable(false);
            // The dialog is shown before the thread starts, so it already exists when the thread
            // can report back.
            activity.progressDialog.show();
            newsThread.start();
        }
    }
}
