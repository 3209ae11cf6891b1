package com.cyvimex.activity.main;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.cyvimex.R;
import com.cyvimex.common.util.StorageUtil;

import java.util.Map;

class UpdateDownloadListener implements android.content.DialogInterface.OnClickListener {

    final DecoMainActivity activity;

    private final Map params;

    UpdateDownloadListener(DecoMainActivity decomainactivity, Map params) {
        this.activity = decomainactivity;
        this.params = params;
    }

    public void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
        if (!StorageUtil.hasSdcard()) {
            activity.showToast(activity.getString(R.string.update_no_sdcard), 50000);
            return;
        } else {
            Thread thread = new ApkDownloadThread(activity, (String) params.get("appUrl"));
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle(activity.getString(R.string.download_apk));
            activity.progressDialog.setMessage(activity.getString(R.string.downloading));
            // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner.
            // setCancelable(false) stops back presses from closing it before the download ends.
            activity.progressDialog.setProgressStyle(0);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            thread.start();
            return;
        }

    }

}
