/*
 * Shows a reminder dialog for a stored reminder identified by intent extras. onCreate reads
 * book_id, tenant_id and remindId, each 0 when absent, creates the SettingDao and requests dialog
 * 1. onCreateDialog then loads the user and the reminder, counts whole days since the reminder's
 * last time, and chooses the text and button label by reminder type "1" or any other type.
 */
package com.cyvimex.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Remind;
import com.cyvimex.domain.User;
import com.cyvimex.widget.DialogBuilder;

public class RemindShowActivity extends BaseActivity {
	private int tenantId, remindId,bookId;
	SettingDao dbHelper;
	Remind remind;
	private User user;

	private final int dialogId = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		bookId=intent.getIntExtra("book_id", 0);
		tenantId = intent.getIntExtra("tenant_id", 0);
		remindId = intent.getIntExtra("remindId", 0);
		dbHelper = new SettingDao(context);

		showDialog(dialogId);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		user = dbHelper.getUser(tenantId);
		int dayticks = 1000 * 3600 * 24;
		remind = (Remind) dbHelper.findById(remindId, Remind.class);
		// Integer division truncates: 47 hours since the last reminder gives 1 day.
		int days = (int) ((System.currentTimeMillis() - remind
				.getLastRemindTime().getTime()) / dayticks);
		String text;
		String btn;
		if (remind.getRemindType().equals("1")) {
			text = "您至少" + days + "天未记账了!";
			btn = "记账";
		} else {
			// Only this branch reads the user, so a missing user matters only for non-"1" types.
			text = "亲爱的" + user.getNickname() + ",你已经" + days + "天未同步数据了!";
			btn = "同步";
		}
		DialogBuilder builder = new DialogBuilder(context);

		builder.setTitle(text).setStyle(1)
				.setMessage(text + "最近都消费了些什么呢?")
				.setNegativeButton("取消", new RemindShowDismissListener(this))
				.setPositiveButton(btn, new RemindShowConfirmListener(this));

		Dialog d = builder.create();
		// The dialog is shown here and also returned to the framework.
		d.show();

		return d;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		super.onPrepareDialog(id, dialog);

	}

}
