/*
 * Collects registration fields, checks them one at a time, and posts the new user to the server as
 * an XML document. The title-bar save button gets a RegTitleClickListener built with this
 * activity, and register builds the request from the edit texts. register sends the request on a
 * background thread and handles the reply back on the UI thread. The params map and HttpHelper are
 * fields reused for every submission, and baseUrl must be set by onCreate first.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 * 
 * 
 */
public class RegActivity extends BaseActivity {
	/**
	 * 保存
	 */
	private ImageView saveButton;
	/**
	 * 电子邮箱
	 */
	private EditText emailEdit;
	/**
	 * 用户名
	 */
	private EditText usernameEdit;
	/**
	 * 密码
	 */
	private EditText passwordEdit;
	/**
	 * 确认密码
	 */
	private EditText confirmPasswordEdit;
	/**
	 * 手机号
	 */
	private EditText phoneNoEdit;
	private String baseUrl;
	/**
	 * register overwrites the single "user" entry on each submission, so the map never holds more
	 * than that one key.
	 */
	private Map params = new HashMap();
	// 利用HttpHelper提交数据
	private HttpHelper httpClient = new HttpHelper();

	/**
	 * Created during field initialization, before onCreate, and handed this activity.
	 */
	private View.OnClickListener saveClickListener = new RegTitleClickListener(
			this);

	/**
	 * 初始化控件
	 */
	private void initSkin() {
		saveButton = (ImageView) findViewById(R.id.reg_titlebar_save_btn);
		saveButton.setOnClickListener(saveClickListener);

		emailEdit = (EditText) findViewById(R.id.reg_email_edit);
		usernameEdit = (EditText) findViewById(R.id.reg_username_edit);
		passwordEdit = (EditText) findViewById(R.id.reg_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.reg_confirm_pw_edit);
		phoneNoEdit = (EditText) findViewById(R.id.reg_phoneno_edit);
	}

	/**
	 * 校验输入并提交注册
	 */
	final void register() {
		// 验证非空
		String username = usernameEdit.getText().toString().trim();

		// Checks run in the order username, password, confirm password, phone, email; the first
		// empty one shows its message, animates that field and returns, so only one error appears
		// per click.
		if (username == null||username.equals("") ) // 用户名为空
		{
			showMessage(R.string.reg_username_null);
			UiUtil.playLayoutAnimation(context, usernameEdit);
			return;
		}

		String password = passwordEdit.getText().toString().trim();

		if (password == null||password.equals("")) // 密码为空
		{
			showMessage(R.string.reg_pwd_null);
			UiUtil.playLayoutAnimation(context, passwordEdit);
			return;
		}

		String confirmPassword = confirmPasswordEdit.getText().toString()
				.trim();

		if (confirmPassword == null||confirmPassword.equals("") ) // 确认密码为空
		{
			showMessage(R.string.reg_confirm_passwod_null);
			UiUtil.playLayoutAnimation(context, confirmPasswordEdit);
			return;
		}

		String phoneNo = phoneNoEdit.getText().toString().trim();

		if (phoneNo == null||phoneNo.equals("")) // 手机号为空
		{
			showMessage(R.string.reg_phone_no_remind);
			UiUtil.playLayoutAnimation(context, phoneNoEdit);
			return;
		}

		String email = emailEdit.getText().toString().trim();

		if (email == null||email.equals("")   ) // 电子邮箱为空
		{
			showMessage(R.string.reg_email_null);
			UiUtil.playLayoutAnimation(context, emailEdit);
			return;
		}
		// 验证两次输入的密码是否一致
		if (!password.equals(confirmPassword)) {
			// The comparison uses trimmed values, so a mismatch shows a message and sends nothing.
			showMessage(R.string.reg_confirm_pwd_different);
			UiUtil.playLayoutAnimation(context, passwordEdit);
		} else {
			// 提交基础服务层
			String cryPwd = passwordEdit.getText().toString();
			String encryptPwd = CryptoUtils.encrypt(cryPwd);

			// The map becomes a user element under an XML declaration, and the whole string is
			// sent as the single "user" parameter.
			Map row = new HashMap();
			row.put("phoneNo", phoneNoEdit.getText().toString());
			row.put("userName", usernameEdit.getText().toString());
			// 给密码加密
			row.put("password", encryptPwd);
			row.put("email", emailEdit.getText().toString());
			row.put("source",getString(R.string.source));
			row.put("platform", getString(R.string.platform));
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
					+ JsonUtils.toXml(row, "user");
			// 请求内容含密码，不写入日志
			Logger.log("devuser", "RegActivity xml信息已生成");
			params.put("user", xml);
			// baseUrl is set in onCreate, so this method must not run before onCreate completes.
			// The post runs on its own thread, as Android refuses network use on the main thread;
			// the result is shown back on the main thread.
			new Thread() {
				@Override
				public void run() {
					HttpResponse2 httpResponse = httpClient.post(baseUrl
							+ "/api/app!reg.do", params);
					Logger.log("devuser",
							"RegActivity  " + httpResponse.getCode()
									+ httpResponse.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only code 9999 counts as success: the server message is toasted,
							// LoginActivity opens with the trimmed username and password as
							// extras, and this screen finishes.
							if (httpResponse.getCode() != null
									&& "9999".equals(httpResponse.getCode())
									&& !"1000".equals(httpResponse.getCode())) {
								showShortToast(httpResponse.getMessage());
								Intent intent = new Intent(context, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("userName", username);
								intent.putExtra("password", password);
								startIntent(intent);
								finish();
							} else {
								// Any other code just shows the server message; codes 1002 and
								// 1003 also animate and focus the username or email field.
								showShortToast(httpResponse.getMessage());
								if ("1002".equals(httpResponse.getCode())) {
									UiUtil.playLayoutAnimation(context, usernameEdit);
									usernameEdit.requestFocus();
								}
								if ("1003".equals(httpResponse.getCode())) {
									UiUtil.playLayoutAnimation(context, emailEdit);
									emailEdit.requestFocus();
								}
							}
						}
					});
				}
			}.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
		initSkin();
		// This must be assigned before the save button can be clicked, because register builds
		// the request URL from it.
		baseUrl = getString(R.string.as);
	}
}
