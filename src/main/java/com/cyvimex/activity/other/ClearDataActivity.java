/*
 * Lets the user clear the data of the current book. It shows the username, or a demo label in demo
 * mode, together with the book name. The clear button's listener leads to showClearConfirmDialog,
 * whose positive button hands off to ClearDataConfirmListener.
 */
package com.cyvimex.activity.other;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.widget.DialogBuilder;

public class ClearDataActivity extends BaseActivity {

	private TextView usernameView;

	private TextView bookView;

	EditText passwordEdit;

	private ImageView clearButton;

	SettingDao subjectDao;

	private final int clearSuccessWhat = 0;
	private final int clearFailWhat = 1;

	Handler messageHandler = new ClearDataHandler(this);

	private View.OnClickListener clickListener = new ClearDataClickListener(this);

	private void initSkin() {
		usernameView = (TextView) findViewById(R.id.cleardata_username_text);
		bookView = (TextView) findViewById(R.id.cleardata_book_text);
		passwordEdit = (EditText) findViewById(R.id.cleardata_password_edit);
		
		clearButton = (ImageView) findViewById(R.id.cleardata_title_clear_btn);
		clearButton.setOnClickListener(clickListener);
	}

	/**
	 * subjectDao is created here, and showClearConfirmDialog needs it. onCreate runs this right
	 * after initSkin, before any click can reach the dialog.
	 */
	private void clearCache() {
		subjectDao = new SettingDao(context);
		if (getConfig().isDemo()) {
			usernameView.setText(R.string.ck_show_account);
		} else {
			usernameView.setText(getConfig().getUser().getUsername());
		}
		// The label uses BaseActivity.getBook(), while the dialog names the book from
		// subjectDao.getBook().
		bookView.setText(getBook().getBookName());
	}

	/**
	 * The dialog names the book returned by subjectDao.getBook(); confirming is handled by
	 * ClearDataConfirmListener.
	 */
	final void showClearConfirmDialog() {
		DialogBuilder alertBldr = new DialogBuilder(context);
		alertBldr.setTitle("清空数据")
				.setMessage("你确认要清空账本:" + subjectDao.getBook().getBookName() + "下的数据么?")
				.setNegativeButton("取消", new ClearDataCancelListener(this))
				.setPositiveButton("确定", new ClearDataConfirmListener(this));
		Dialog alert = alertBldr.create();
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_clear_data);
		initSkin();
		clearCache();
	}
}
