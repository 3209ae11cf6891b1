/*
 * Drives the sync progress display from numbered steps received as messages. Step 0 opens the
 * progress dialog, and steps 1 to 10 each show a stage label. Step 11 marks the end, and negative
 * values report failures. The end state and every failure case clear serviceRunning.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;

/**
 * 同步事件处理
 */
class SyncHandler extends Handler {
    final SettingSyncActivity activity;

    SyncHandler(SettingSyncActivity settingSyncActivity) {
        activity = settingSyncActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The what values are the sync_msg extras that SyncMessageReceiver forwards; values not
        // listed change nothing here.
        switch (msg.what) {
            case 0: {
                activity.showProgressDialog();
                break;
            }
            case 1: // 用户验证
                // Each stage passes its step number along with its label; steps 2 and 7 show the
                // same book label.
                activity.updateProgress(activity.getString(R.string.setting_sync_user_auth), msg.what);
                break;
            case 2: // 账簿
                activity.updateProgress(activity.getString(R.string.setting_sync_book), msg.what);
                break;
            case 3: // 账户
                activity.updateProgress(activity.getString(R.string.setting_sync_account), msg.what);
                break;
            case 4: // 类别
                activity.updateProgress(activity.getString(R.string.setting_sync_category), msg.what);
                break;
            case 5: // 标签
                activity.updateProgress(activity.getString(R.string.setting_sync_tag), msg.what);
                break;
            case 6: // payee
                activity.updateProgress(activity.getString(R.string.setting_sync_payee), msg.what);
                break;
            case 7: // 账簿
                activity.updateProgress(activity.getString(R.string.setting_sync_book), msg.what);
                break;
            case 8: // 单据
                activity.updateProgress(activity.getString(R.string.setting_sync_voucher), msg.what);
                break;
            case 9: // budget
                activity.updateProgress(activity.getString(R.string.setting_sync_budget), msg.what);
                break;
            case 10: // 数据处理
                activity.updateProgress(activity.getString(R.string.setting_sync_data_handle), msg.what);
                break;
            // On completion the log list is refreshed, the finish label and a toast are shown,
            // receivers of com.cyvimex.setting.changed are notified, and the dialog is closed if
            // one exists.
            case 11:
                activity.serviceRunning = false;
                activity.refreshLogs();
                activity.updateProgress(activity.getString(R.string.setting_sync_finish), msg.what);
                activity.showShortToast("同步完成!");
                activity.sendBroadcast(new Intent("com.cyvimex.setting.changed"));
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                }
                break;

            // Both -1 and -2 end in onSyncFailed; -2 also logs an error when the activity's step
            // was already 11, meaning a failure arrived after completion.
            case -1:
                activity.serviceRunning = false;
                activity.onSyncFailed();
                break;

            case -2:
                activity.serviceRunning = false;
                if (activity.step == 11) {
                    Logger.error("robet", "SettingSyncActivity handleMessage sync100% exception!?");
                }
                activity.onSyncFailed();
                break;
            // -3 reports a failed user check: the dialog is closed, an alert offers a fresh login
            // through ReLoginClickListener, and the logs are refreshed.
            case -3:
                activity.serviceRunning = false;
                if (activity.progressDialog != null) {
                    activity.progressDialog.cancel();
                }
                UiUtil.showAlertDialog(activity.context, "", "用户验证失败,请重新登录!", new ReLoginClickListener(this));
                activity.refreshLogs();
                break;

        }
        super.handleMessage(msg);
    }
}
