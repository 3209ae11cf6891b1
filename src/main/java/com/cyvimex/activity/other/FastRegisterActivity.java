/*
 * Signs up a new user in two server steps. On start, fetchQuickReg posts to the quickReg endpoint
 * on a background thread and keeps the returned dataMap, which holds a user name and password made
 * by the server; if it is missing, the screen closes. register then checks the typed email and
 * password and posts them as XML, together with that user name, to the reg endpoint, opening
 * RegisterSuccessActivity when the code is 9999. saveUserAndLogin stores a local User built from
 * dataMap and moves on to LoginActivity. switchUserMode, read from the launching intent before
 * fetchQuickReg, decides whether local login data is wiped and what Back does.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.common.util.ValidateUtils;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.User;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 快速注册
 */
public class FastRegisterActivity extends BaseActivity {

	private TextView registerButton;
	private TextView okButton;
	private TextView switchUserButton;
	private TextView cancelButton;
	private EditText  emailEdit;
	private EditText  passwordEdit;
	 
	/**
	 * Set from the switch_user_model extra in onCreate and passed on in both intents this screen
	 * starts.
	 */
	private boolean   switchUserMode   = false;
	/**
	 * Filled from the quickReg response; register and saveUserAndLogin read userName, password,
	 * userId, tenantId and pwdLength from it and expect it to be set.
	 */
	private Map       dataMap;
	
	private SettingDao  dbHelper;
	
	/**
	 * One listener instance is shared by the four buttons here and, in switch-user demo mode, by
	 * back_btn as well.
	 */
	private View.OnClickListener clickListener = new FastRegisterClickListener(FastRegisterActivity.this);
	  
	private void initSkin(){
		emailEdit = (EditText)findViewById(R.id.fast_reg_email_edit);
		passwordEdit = (EditText)findViewById(R.id.fast_reg_password_edit);
		okButton = (TextView)findViewById(R.id.fast_reg_ok_btn);
		switchUserButton = (TextView)findViewById(R.id.fast_reg_switch_user_btn);
		cancelButton = (TextView)findViewById(R.id.fast_reg_cancel_btn);
		registerButton = (TextView)findViewById(R.id.fast_register_ok_btn);
		
		okButton.setOnClickListener(clickListener);
		switchUserButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
	}
	
	/**
	 * 切换用户时清除当前登录信息
	 */
	private void clearCache(){
		// Both switch-user mode and demo mode must hold; otherwise the stored token, ids, user
		// name, app auth and auto-login flag are left untouched.
		if (switchUserMode) {
			
			if (getConfig().isDemo()){
				getConfig().clearToken();
				
				getHelper().setUserId(0);
				getHelper().setUsername((String)null);
				
				getHelper().setTenantId(0);
				getHelper().setAppAuth((String)null);
				
				// mark this user as login out
				getHelper().setAutoLogin(false); 
			}
			
		}
	}
	
	private void fetchQuickReg(){
		// dbHelper is created here, so saveUserAndLogin can only work after this method has run.
		dbHelper = new SettingDao(context);
		HttpHelper httpClient = new HttpHelper();
		Map userMap = new HashMap<String,String>();
		userMap.put("source", getString(R.string.source));
		userMap.put("platform", getString(R.string.platform));
		// The request runs on its own thread, as Android refuses network use on the main thread.
		// The progress dialog keeps the buttons, which need dataMap, from being used before it
		// arrives.
		UiUtil.showProgress(context, "快速注册", "正在获取用户信息...");
		new Thread() {
			@Override
			public void run() {
				HttpResponse2 hr = httpClient.post(getString(R.string.as)+"/api/app!quickReg.do", 
						userMap);		
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtil.dismissProgress();
						// The dataMap member is taken from the body; when parsing yields null, a
						// network error toast is shown and the screen closes.
						dataMap = (Map)JsonUtils.parse(hr.getBody(), Map.class, "dataMap"); 
						Logger.log("heron", "---------dataMap="+(dataMap == null ? "null" : dataMap.keySet()));
						if(dataMap==null){
							showShortToast("网络连接异常,请稍后再试!");
							finish();
						}else{
							final String NAME = (String)dataMap.get("userName");
							final String PWD = (String)dataMap.get("password");

							// delete old data
							clearCache();

							// In switch-user demo mode the back button gets the shared click
							// listener; otherwise no listener is set on it here.
							if (switchUserMode && getConfig().isDemo()){
								findViewById(R.id.back_btn).setOnClickListener(clickListener);
							}			
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 保存注册用户信息，并登陆
	 */
	final void saveUserAndLogin(){
		// save user info,ready for login
		User user = new User();			
		// userId, tenantId and pwdLength come as strings and are parsed; a missing or non-numeric
		// value throws NumberFormatException before anything is saved.
		user.setUserId(Integer.parseInt((String)dataMap.get("userId")));
		user.setTenantId(Integer.parseInt((String)dataMap.get("tenantId")));
		user.setNickname((String)dataMap.get("userName"));
		user.setPwdLength(Integer.parseInt((String)dataMap.get("pwdLength")));
		// Only the encrypted password is stored locally, while the login intent below carries the
		// unencrypted value from dataMap.
		user.setPassword(CryptoUtils.encrypt((String)dataMap.get("password"))	);
		user.setLastLoginTime(new Date());
		user.setUsername((String)dataMap.get("userName"));
		user.setEmail(emailEdit.getText().toString().trim());
		
		dbHelper.saveUser(user);
        dbHelper.initUserData();

		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("userName", (String)dataMap.get("userName"));
		intent.putExtra("password", (String)dataMap.get("password"));		
		intent.putExtra("switch_user_model", switchUserMode);
		startIntent(intent);
		// Finishing takes this screen off the back stack, so Back from the login screen does not
		// return to it.
		finish();
	}
	
	/**
	 * 注册
	 */
	final void register(){
		// Checks run in order and only the first failure is shown: email format, empty password,
		// length under 3, then Chinese characters. Example: a valid email with password ab passes
		// the empty check but stops at the length toast.
		String email = emailEdit.getText().toString().trim();
		String pwd = passwordEdit.getText().toString().trim();

		if (!ValidateUtils.isEmail(email)) {
			showShortToast("邮箱格式不正确!!");
		}else if(TextUtils.isEmpty(pwd)){
			showShortToast("密码不能为空!!");
		}else if (pwd.length() < 3) {
			showShortToast("密码长度不能小于3位!!"); 
		}else if (ValidateUtils.containsChinese(pwd)){
			showShortToast("密码不能包含中文");
			
		}else{
			HttpHelper httpClient = new HttpHelper();
			Map params = new HashMap();
			Map userMap = new HashMap();

			// The user name is the one quickReg returned; only the email and password come from
			// the form.
			userMap.put("userName", dataMap.get("userName"));
			userMap.put("password", CryptoUtils.encrypt(pwd));
			userMap.put("source", getString(R.string.source));
			userMap.put("platform", getString(R.string.platform));
			userMap.put("api_version",getString(R.string.api_version) );
			userMap.put("email", email);
			
			// The map is written as XML under a user root, preceded by an XML header, and sent as
			// the single user parameter.
			String userString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"+JsonUtils.toXml(userMap, "user");
			Logger.log("heron", "FastRegisterActivity doReg");
			params.put("user", userString);
			
			// The post runs on its own thread, as Android refuses network use on the main thread;
			// the result is shown back on the main thread.
			new Thread() {
				@Override
				public void run() {
					HttpResponse2 hr = httpClient.post(getString(R.string.as)+"/api/app!reg.do", 
							params);
					Logger.log("heron", "RegActivity  "+hr.getCode()+hr.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any code but 9999 counts as failure and its message is shown; code
							// 1002 also plays a layout animation on the email field and focuses
							// it.
							if (hr.getCode() == null || "9999".equals(hr.getCode())==false || "1000".equals(hr.getCode())) {
								showShortToast(hr.getMessage());

								if("1002".equals(hr.getCode())){
									UiUtil.playLayoutAnimation(context, emailEdit); 
									emailEdit.requestFocus();
								} 

							} else {
								//注册成功
								showShortToast(hr.getMessage());

								Intent intent = new Intent(context, RegisterSuccessActivity.class);
								intent.putExtra("userName", (String)dataMap.get("userName"));
								intent.putExtra("email", email);
								// The typed password is passed on as entered, not encrypted.
								intent.putExtra("password", pwd);
								intent.putExtra("switch_user_model", switchUserMode);
								startIntent(intent);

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
		setContentView(R.layout.fast_register);
		
		initSkin();
		
		Intent intent = getIntent();
		// switchUserMode must be set before fetchQuickReg runs, because its callback checks it.
		switchUserMode = intent.getBooleanExtra("switch_user_model", false);
		
		fetchQuickReg();
	}
	
	
	/**
	 * 如果是切换用户,点击返回,则退出应用程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean bl=false;
		// Returning true marks Back as consumed, so the default Back handling does not also run.
		if(keyCode==KeyEvent.KEYCODE_BACK && switchUserMode) {
			BaseApplication.getInstance().onTerminate();
			bl = true;
		}else{
			bl = super.onKeyDown(keyCode, event);
		}
		return bl;
	}
	

}
