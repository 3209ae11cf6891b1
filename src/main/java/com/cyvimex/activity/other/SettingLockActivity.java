/*
 * Turns a local lock password on or off and keeps it in PreferenceStore. At start, clearCache
 * copies the stored state into the switch and the two password fields. The save button checks the
 * entries. If the lock is already on, a dialog asks for the current password; if not, a dialog
 * shows the new password and its "set" button saves it. The switch and dialog listeners call back
 * into the package-level methods here to show or hide the fields, open the disable dialog or store
 * a changed password.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.widget.DialogBuilder;
import com.cyvimex.widget.ExpandListener;
import com.cyvimex.widget.SwitchView;

public class SettingLockActivity extends BaseActivity {

	private ImageView saveButton;
	SwitchView switchView;

	EditText passwordEdit;
	EditText confirmEdit;
	LinearLayout passwordLayout;

	private Animation hideAnimation;
	private Animation showAnimation;
	boolean lockEnabled;
	/**
	 * The stored password, read in clearCache when the lock is on.
	 */
	private String savedPassword;
	/**
	 * Records whether a lock was already on when the screen loaded.
	 */
	private boolean hasPassword = false;

	private void initSkin() {
		saveButton = (ImageView) findViewById(R.id.lock_titlebar_save);
		passwordLayout = (LinearLayout) findViewById(R.id.lock_password_set_layout);
		confirmEdit = (EditText) findViewById(R.id.lock_confirm_password_edit);
		passwordEdit = (EditText) findViewById(R.id.lock_password_edit);

		saveButton.setOnClickListener(saveClickListener);
		switchView = (SwitchView) findViewById(R.id.lock_switchview);
		switchView.setOnSwitchListener(switchListener);
	}
	
	private void loadAnimations(Context context){
		showAnimation = AnimationUtils.loadAnimation(context,
				com.cyvimex.R.anim.slide_exit_part);
		hideAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_enter_part);
	}

	/**
	 * Created with this activity when the object is built, and attached to the switch in initSkin.
	 */
	private ExpandListener switchListener = new LockSwitchListener(this);

	
	/**
	 * The chosen password appears in the dialog text. Cancel only closes the dialog, and "set"
	 * passes the password to LockPasswordSaveListener.
	 */
	private void showPasswordDialog(String password){
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle("温馨提示").setStyle(1)
				.setMessage("您本次设置的本地密码为:" + password)
				.setNegativeButton("取消", new DismissDialogListener(this))
				.setPositiveButton("设置", new LockPasswordSaveListener(this, password));
		builder.create().show();
	}
	
	
	/**
	 * Shows a result message with a single button that only closes the dialog.
	 */
	final void showTipDialog(String message){
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle("温馨提示").setStyle(1)
				.setMessage(message)
				.setPositiveButton("确定", new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Stores the new password once the old one has been verified; the lock stays on.
	 */
	final void changePassword(String password){
		PreferenceStore.getInstance(context).setLockState(true);
		PreferenceStore.getInstance(context).setLockPassword(password);
		showTipDialog("本地密码修改成功!");
	}

	private View.OnClickListener saveClickListener = new TitleBarClickListener(this);

	
	
	/**
	 * When the lock is on, the switch is checked and both fields are filled with the stored
	 * password; otherwise the switch is off and the fields are hidden.
	 */
	private void clearCache() {
		if (PreferenceStore.getInstance(context).isLockState()) {
			savedPassword = PreferenceStore.getInstance(context)
					.getLockPassword();
			hasPassword = true;
			passwordLayout.setVisibility(View.VISIBLE);
			switchView.setChecked(true);
			passwordEdit.setText(savedPassword);
			confirmEdit.setText(savedPassword);

			// The cursor goes one place before the end; for example, a four-character password
			// gives index 3.
			passwordEdit.setSelection(savedPassword.length() - 1);
			confirmEdit.setSelection(savedPassword.length() - 1);

		} else {
			hasPassword = false;
			passwordLayout.setVisibility(View.GONE);
			switchView.setChecked(false);
		}
	}
	final  void showPasswordLayout(){
		passwordLayout.setVisibility(View.VISIBLE);
		passwordEdit.requestFocus();
	}
	final void hidePasswordLayout(){
		passwordLayout.setVisibility(View.GONE);
	}

	/**
	 * Runs the checks in this order and stops at the first failure, which shows a toast and plays
	 * the shake animation on a field. Only the confirm text is checked for length 4, but the
	 * equality check then forces the password to match it; for example, "12345" with "1234" passes
	 * the length check and fails as a mismatch.
	 */
	final void validatePassword() {
		String password = passwordEdit.getText().toString().trim();
		if (password == null || "".equals(password)) {
			showShortToast("密码不能为空!");
			UiUtil.playLayoutAnimation(context, passwordEdit);
			return;
		}
		String confirmPassword = confirmEdit.getText().toString().trim();
		if (confirmPassword == null || "".equals(confirmPassword)) {
			showShortToast("确认密码不能为空!");
			UiUtil.playLayoutAnimation(context, confirmEdit);
			return;
		}
		if (confirmPassword.length() != 4) {
			showShortToast("密码必须为四位有效数字!");
			UiUtil.playLayoutAnimation(context, passwordEdit);
			return;
		}
		if (!password.equals(confirmPassword)) {
			showShortToast("密码不一致!");
			UiUtil.playLayoutAnimation(context, passwordEdit);
			return;
		}
		// With a lock already on, the current password must be entered before a new one is set.
		if (PreferenceStore.getInstance(context).isLockState()) {
			showCloseDialog();
			return;
		}
		showPasswordDialog(password);
	}

	/**
	 * The input field is passed to PasswordConfirmListener, so the listener can read what was
	 * typed when "确定" is pressed.
	 */
	private void showCloseDialog() {
		DialogBuilder builder = new DialogBuilder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.setting_lock_close, null);
		EditText closeEdit = (EditText) view.findViewById(R.id.lock_close_edit);
		builder.setTitle("温馨提示").setStyle(1)
				.setCustomView(view)
				.setNegativeButton("取消", new DialogDismissListener(this))
				.setPositiveButton("确定", new PasswordConfirmListener(this,closeEdit));
		builder.create().show();
	}

	/**
	 * Uses the same one-field layout as showCloseDialog. Cancel goes to LockEnableConfirmListener,
	 * and "关闭" checks the typed password through LockPasswordVerifyListener.
	 */
	final void showDisableDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.setting_lock_close, null);
		EditText closeEdit = (EditText) view.findViewById(R.id.lock_close_edit);
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle("关闭本地密码").setStyle(1)
				.setCustomView(view)
				.setNegativeButton("取消", new LockEnableConfirmListener(this))
				.setPositiveButton("关闭", new LockPasswordVerifyListener(this,closeEdit));
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_lock);
		initSkin();
		loadAnimations(this);
		// clearCache comes after initSkin because it writes to the views that initSkin looks up.
		clearCache();
	}
	

}
