/*
 * Shows the email and password passed in the launching intent and wires the start button to
 * LoginRedirectListener. onCreate inflates the layout and binds views in initSkin. clearCache then
 * copies the email, password and userName extras into fields and the two text views. The
 * switch_user_model extra is read last and is false when absent.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

/**
 * 注册成功
 * 
 * 
 */
public class RegisterSuccessActivity extends BaseActivity {
	/**
	 * 电子邮箱
	 */
	private TextView emailText;
	/**
	 * 密码
	 */
	private TextView passwordText;
	/**
	 * 开始记帐
	 */
	private TextView startTallyButton;
	/**
	 * 电子邮箱
	 */
	String email;
	/**
	 * 密码
	 */
	String password;
	/**
	 * 用户名
	 */
	String userName;

	/**
	 * 界面开关
	 */
	boolean switchUserModel = false;

	private View.OnClickListener startClickListener = new LoginRedirectListener(
			this);

	/**
	 * 初始化控件
	 */
	private void initSkin() {
		emailText = (TextView) findViewById(R.id.reg_success_email_text);
		passwordText = (TextView) findViewById(R.id.reg_success_password_text);
		startTallyButton = (TextView) findViewById(R.id.register_success_start_tally);
		startTallyButton.setOnClickListener(startClickListener);
	}

	/**
	 * 读取注册信息
	 */
	private void clearCache() {
		Intent intent = getIntent();
		// An absent extra leaves its field null.
		if (intent != null) {
			email = intent.getStringExtra("email");
			password = intent.getStringExtra("password");
			userName = intent.getStringExtra("userName");
			emailText.setText(email);
			passwordText.setText(password);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_register_success);
		initSkin();
		clearCache();
		// 接受开关
		Intent intent = getIntent();
		switchUserModel = intent.getBooleanExtra("switch_user_model", false);
	}
}
