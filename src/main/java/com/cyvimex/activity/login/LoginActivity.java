/*
 * Runs the login screen. It fills in credentials from launch extras or from the stored user,
 * checks them against the local database, and falls back to the server login action when no local
 * user matches or an earlier sync was rejected. Once currentUser is set, prepareBook binds the
 * tenant's default book and either posts to the handler directly or starts LoginSyncThread.
 * saveLoginState writes the user and book to the database, preferences and app config. The qq,
 * sina, renren and kaixin login methods pass the shared handler to their listeners, and
 * extUserLogin exchanges a serialized external user for account credentials.
 */
package com.cyvimex.activity.login;

import a.a.a.a.o;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.DataDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;
import com.renren.api.connect.android.Renren;
import com.tencent.tauth.TAuthView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity {
	
	/**
	 * These two fields have package access; doUserLogin reads their trimmed text and clearCache
	 * fills them in.
	 */
	EditText usernameEdit;
	EditText passwordEdit;
	private TextView loginButton;
	private TextView registerButton;
	private ImageView qqLoginIcon;
	private ImageView sinaLoginIcon;
	private ImageView renrenLoginIcon;
	private ImageView kaixinLoginIcon;
	private CheckBox autoLoginBox;
	
	private ProgressDialog progressDialog;
	
	/**
	 * The user being logged in. clearCache, doUserLogin or extUserLogin set it, and LoginThread,
	 * prepareBook and saveLoginState read it, so it must be set before any of those run.
	 */
	User currentUser;
	/**
	 * Set by prepareBook or by onActivityResult from bookList, and read by saveLoginState, which
	 * needs it to be non-null.
	 */
	Book boundBook;
	private boolean autoLogin;
	
	DataDao dataStore;
	
	String webUrl;
	String apiUrl;
	HttpHelper httpClient;
	/**
	 * When true, launch extras fill the fields but login is not started automatically.
	 */
	private boolean switchUserMode = false;
	/**
	 * Chooses between dataStore.syncUser (true) and update2 (false) in saveLoginState; webLogin
	 * and extUserLogin set it, and localLogin clears it.
	 */
	private boolean newUser = false;
	/**
	 * When true, a non-demo user is sent to the server login even after a local match.
	 */
	private boolean syncAuthFailed = false;
	
	Map pendingParams = new HashMap();
	/**
	 * Maps a kind such as "voucher" to a file name in the cache directory; syncVouchers does
	 * nothing while it is null.
	 */
	Map cacheFiles;
	/**
	 * onActivityResult calls notify on this monitor after binding the chosen book, so a thread
	 * waiting on it can continue.
	 */
	Object bookLock = new Object();
	List books;
	ArrayList bookList;
	private QQAuthReceiver qqAuthReceiver;
	private Renren renrenApi;
	
	/**
	 * Web端登录
	 */
	private User webLogin(final String userName,final String password,int passLength) {
		User user = null;
		Logger.log("alice","LoginActivity webLogin username="+userName);
		String mail = null;
		String mobile = null;
		// Set before the request, so saveLoginState calls syncUser for any user returned here,
		// even one already stored locally.
		newUser = true;
		HttpHelper client = new HttpHelper();
		Map params = new HashMap();
		params.put("userName",userName);
		params.put("password",password);
		params.put("api_version", getString(R.string.api_version));
		Logger.log("alice","tryWebLogin "+getString(R.string.api_version));
		HttpResponse2 response = client.post(getString(R.string.as)+"/api/app!login.do",params);
		if (response.getCode() !=null && "9999".equals(response.getCode())) {
			if(null != response.getData()){
				Map appAuth = (Map)JsonUtils.fromXml(response.getData(), Map.class, "appAuth");
				// The raw response data is saved as the app auth even when no appAuth element can
				// be parsed from it.
				PreferenceStore.getInstance(context).setAppAuth(response.getData());
				// Both ids stay 0 when appAuth is null, and the lookup then uses id 0.
				// Integer.parseInt throws NumberFormatException if either value is missing or not
				// numeric.
				int userId = 0;
				int tenantId = 0;
				if(appAuth != null){
					userId = Integer.parseInt((String)appAuth.get("userId"));
					tenantId = Integer.parseInt((String)appAuth.get("tenantId"));
					mail = (String)appAuth.get("email");
					mobile = (String)appAuth.get("mobile");
				}
				
				Logger.log("alice","userId="+userId+";"+"tenantId="+tenantId);
				user = (User)dataStore.findById(userId, User.class);
				if (user == null) {
					user = new User();
					user.setUserId(userId);
					user.setUsername(userName);
					user.setPassword(password);
					user.setTenantId(tenantId);
					user.setLastLoginTime(new Date());
					user.setPwdLength(passLength);
					user.setNickname(userName);
					user.setEmail(mail);
					user.setMobile(mobile);
					// Falls back to the "email" extra of the launch intent when the server sent no
					// email.
					if(mail == null && getIntent().getExtras() != null){
						user.setEmail(getIntent().getStringExtra("email"));
					}
				} else {
					// A stored user keeps its id and tenant; the name, password, login time,
					// length, nickname, email and mobile are all overwritten, and email or mobile
					// become null if the server omitted them.
					Logger.log("alice","LoginActivity user password changed!!!");
					user.setUsername(userName);
					user.setPassword(password);
					user.setLastLoginTime(new Date());
					user.setPwdLength(passLength);
					user.setNickname(userName);
					user.setEmail(mail);
					user.setMobile(mobile);
				}
			}
		} else {
			// Code 1000 shows the message in an alert. Any other failure clears the password
			// field, animates it and shows the message as a toast.
			if ("1000".equals(response.getCode())) {
				UiUtil.showAlert(context, response.getMessage());
			} else {
				passwordEdit.setText("");
				passwordEdit.requestFocus();
				UiUtil.playLayoutAnimation(context,passwordEdit);
				showShortToast(response.getMessage());
			}
		}
		return user;
	}
	
	/**
	 * 将密码掩藏成“*”号
	 * @param length
	 * @return
	 */
	private String maskPassword(int length) {
		// Produces length asterisks; for example, 6 gives "******". clearCache uses this as the
		// placeholder for a stored password.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append("*");
		}
		return sb.toString();
	}
	
	/**
	 * Turns typed text into the stored form. If the field still holds the mask for currentUser's
	 * pwdLength, the stored password is reused; any other text is encrypted. For example, with
	 * pwdLength 6, "******" returns the stored value, while "secret" returns
	 * CryptoUtils.encrypt("secret"). "demo" is always encrypted, and a real password made only of
	 * asterisks of the same length counts as unchanged.
	 */
	private String resolvePassword(String password) {
		if ("demo".equals(password)) {
			return CryptoUtils.encrypt(password);
		}
		if (currentUser != null) {// 存在用户
			if (password.equals(maskPassword(currentUser.getPwdLength()))) {
				// 输入原密码
				return currentUser.getPassword();
			} else {
				// 密码变更
				return CryptoUtils.encrypt(password);
			}
		} else {
			// 新用户
			return CryptoUtils.encrypt(password);
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initSkin() {
		// Must run after setContentView. clickListener is a field initializer, so it already
		// exists when onCreate calls this.
		usernameEdit = (EditText) findViewById(R.id.login_username_edit);
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		autoLoginBox = (CheckBox) findViewById(R.id.login_autologin);
		loginButton = (TextView) findViewById(R.id.login_ok_btn);
		registerButton = (TextView) findViewById(R.id.login_reg_btn);
		qqLoginIcon = (ImageView)findViewById(R.id.qq_login);
		sinaLoginIcon = (ImageView)findViewById(R.id.sinaweibo_login);
		renrenLoginIcon = (ImageView)findViewById(R.id.renren_login);
		kaixinLoginIcon = (ImageView)findViewById(R.id.kaixin_login);
		qqLoginIcon.setOnClickListener(clickListener);
		sinaLoginIcon.setOnClickListener(clickListener);
		renrenLoginIcon.setOnClickListener(clickListener);
		kaixinLoginIcon.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		findViewById(R.id.back_btn).setOnClickListener(clickListener);
	}
	
	/**
	 * Collects each block from a line equal to <tally> through the next </tally> and parses it
	 * with the tally/voucher/entry type map. Each block is merged into the book through
	 * syncVoucherWithEntries, using a local id map loaded once on the first block. After the whole
	 * file is read, deleted subjects are restored.
	 */
	void syncVouchers(Book book) {
		BufferedReader inputStream = null;
		File temp = null;
		try {
			Map jsonTypes = new HashMap();
			jsonTypes.put("tally", java.util.Set.class);
			jsonTypes.put("voucher", Voucher.class);
			jsonTypes.put("entry", Entry.class);
			if (cacheFiles == null) {
				Logger.log("alice", "SyncService updateVouchers() cacheFiles=null");
				return;
			}
			String voucherFile = (String) cacheFiles.get("voucher");
			temp = new File(getCacheDir(), voucherFile);
			if (temp.exists()) {
				inputStream = new BufferedReader( new FileReader(temp));
				StringBuffer objInfo = new StringBuffer();
				String temStr = inputStream.readLine();// read temporary line
				Logger.log("alice", "SyncService updateVoucher temp:"+ temStr);
				boolean readLine = false;
				Map vouchers = null;
				while (temStr != null) {
					// Markers are compared after trim, so they may be indented but must stand
					// alone on their line. Text outside a block is dropped.
					if(temStr.trim().equals("<tally>")){
						readLine = true;
					}
					if (readLine) {
						objInfo.append(temStr);
					}
					if(temStr.trim().equals("</tally>")){
						if (vouchers == null) {
							vouchers = dataStore.getLocalIdMaps();
						}
						Set voucherSet = (java.util.Set) JsonUtils.fromXml(objInfo.toString(), jsonTypes);
						dataStore.syncVoucherWithEntries(book, voucherSet, vouchers);
						objInfo = new StringBuffer();
						readLine = false;
					}
					temStr = inputStream.readLine();// read temporary line
				}
				inputStream.close();
				dataStore.restoreDeletedSubjects(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (temp != null && temp.exists()) {
				temp.delete();
			}
			dataStore.closeDb();
		}
	}
	
	/**
	 * 启动TAuth
	 * @param clientid
	 * @param target
	 */
	private void startTAuth(String clientid, String target) {
		Intent intent = new Intent(context, TAuthView.class);
		intent.putExtra("client_id", clientid);
		intent.putExtra("scope","get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
		intent.putExtra("target", target);
		startActivity(intent);
	}
	
	/**
	 * 填充登录信息，必要时自动登录
	 */
	private void clearCache(){
		if(getIntent().getExtras() != null){
			String username = getIntent().getStringExtra("userName");
			String password = getIntent().getStringExtra("password");
			if(username != null && !"".equals(username)){
				usernameEdit.setText(username);
				usernameEdit.setSelection(username.length());
			}
			if(password != null && !"".equals(password)){
				passwordEdit.setText(password);
				passwordEdit.setSelection(password.length());
			}
			switchUserMode = getIntent().getBooleanExtra("switch_user_model", false);
			syncAuthFailed = getIntent().getBooleanExtra("sync_auth_fail", false);
			if(!switchUserMode){
				autoLoginBox.setChecked(true);
				autoLogin = true;
				doUserLogin();
			}
		}else{
			currentUser = (User) dataStore.findById(PreferenceStore.getInstance(context).getUserId(), User.class);
			if(currentUser != null && !"demo".equals(currentUser.getUsername())){
				usernameEdit.setText(currentUser.getUsername());
				usernameEdit.setSelection(currentUser.getUsername().length());
				passwordEdit.setText(maskPassword(currentUser.getPwdLength()));
				passwordEdit.setSelection(currentUser.getPwdLength());
				autoLogin = PreferenceStore.getInstance(context).isAutoLogin();
				if(autoLogin){
					autoLoginBox.setChecked(true);
					doUserLogin();
				}else{
					autoLoginBox.setChecked(false);
				}
			} else {
				// Reached when the stored user is missing or is the demo user. Any non-demo user
				// found is logged in at once, without checking the saved auto-login flag.
				currentUser = dataStore.getNonDemoUser();
				if (currentUser != null) {
					usernameEdit.setText(currentUser.getUsername());
					usernameEdit.setSelection(currentUser.getUsername().length());
					passwordEdit.setText(maskPassword(currentUser.getPwdLength()));
					passwordEdit.setSelection(currentUser.getPwdLength());
					autoLoginBox.setChecked(true);
					doUserLogin();
				} else {
					Logger.log("alice","one died user want to login!!!");
				}
			}
		}
	}
	
	/**
	 * 展示进度条
	 * @param tip
	 */
	private void showProgress(String tip) {
		// Only the first call builds the dialog, with a fixed title and message, so the first tip
		// is ignored; later calls replace the message. dismissProgress nulls the field, so the
		// next call builds a new dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("正在登录");
			progressDialog.setMessage("登录中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		} else {
			progressDialog.setMessage(tip);
		}
	}
	
	private boolean validateInput(String userName,String password){
		// The name is checked first, so at most one toast appears. Callers pass trimmed text, so
		// blank input counts as empty.
		if (userName == null || "".equals(userName)) {
			showShortToast("用户名不能为空!");
			UiUtil.playLayoutAnimation(context,usernameEdit);
			return false;
		}
		if (password == null || "".equals(password)) {
			showShortToast("密码不能为空!");
			UiUtil.playLayoutAnimation(context,passwordEdit);
			return false;
		}
		return true;
	}
	
	/**
	 * 本地登录
	 * @param userName
	 * @param password
	 * @return
	 */
	private User localLogin(String userName, String password) {
		// A locally found user is updated rather than synced by saveLoginState. The password must
		// already be in resolved form.
		newUser = false;
		return dataStore.findUserByLogin(userName, password);
	}
	
	final void qqLogin(){
		startTAuth(getString(R.string.qq_app_id),"_self");
	}
	final void sinaLogin(){
		o weibo = o.a();
		weibo.a(getString(R.string.sina_weibo_consumer_key), getString(R.string.sina_weibo_consumer_secret));
		weibo.a("http://app.example");
		weibo.a(LoginActivity.this, new SinaAuthListener(context,handler));
	}
	final void renrenLogin(){
		renrenApi.a(LoginActivity.this, new RenrenLoginListener(context,renrenApi,handler));
	}
	
	/**
	 * On code 9999, the user element supplies userName, password, tenantId and userId. These are
	 * matched locally and copied onto the found user or a new one. The server password is stored
	 * as given, without going through resolvePassword.
	 */
	final void extUserLogin(String extUser){
		HttpHelper client = new HttpHelper();
		Map params = new HashMap();
		params.put("extUser",extUser);
		params.put("api_version" , getString(R.string.api_version));
		HttpResponse2 response = client.post(getString(R.string.as)+"/api/app!extUserLogin.do?",params);
		if (response.getCode() !=null && "9999".equals(response.getCode())) {
			Map dataMap = new HashMap();
			dataMap = (Map) JsonUtils.fromXml(response.getData(), Map.class, "user");
			if (dataMap != null) {
				currentUser = localLogin((String)dataMap.get("userName"),(String)dataMap.get("password"));
				if(currentUser == null){
					newUser=true;
					currentUser = new User();
				}else{
					newUser=false;
				}
				currentUser.setLastLoginTime(new Date());
				currentUser.setNickname((String)dataMap.get("userName"));
				currentUser.setPassword((String)dataMap.get("password"));
				// Recording the length lets clearCache show a mask of matching length next time.
				currentUser.setPwdLength(((String)dataMap.get("password")).length());
				currentUser.setTenantId(Integer.parseInt((String)dataMap.get("tenantId")));
				currentUser.setUserId(Integer.parseInt((String)dataMap.get("userId")));
				currentUser.setUsername((String)dataMap.get("userName"));
				// LoginThread reads currentUser when it runs, so every field is set before it
				// starts.
				new LoginThread(this).start();
				if (currentUser != null) {
					showProgress("正在初始化数据");
					prepareBook();
				} else {
					dismissProgress();
					showShortToast("登录失败!");
				}
				Logger.log("System.out","返回信息："+response.getData());
				Logger.log("System.out","解析后的dataMap："+dataMap);
			}else{
				dismissProgress();
				showShortToast("登录失败！请检查联网后重试");
			}
		} else {
			if ("1000".equals(response.getCode())) {
				UiUtil.showAlert(context, response.getMessage());
			} else {
				showShortToast(response.getMessage());
			}
		}
		
	}
	
	
	final void kaixinLogin(){
		com.a.a.a_2 kaixin = com.a.a.a_2.a();
		kaixin.a(LoginActivity.this);
		kaixin.a(LoginActivity.this, new String[] { "basic","create_records" }, new KaixinLoginListener(context,handler));
	}
	
	/**
	 * 准备初始化帐本
	 */
	private void prepareBook() {
		// Demo users never sync: a missing book is created locally, then message 0 reports a bound
		// book or 9 a failure. Other users start LoginSyncThread when the tenant has no default
		// book or the book has no data id; otherwise message 0 is posted at once.
		boundBook = dataStore.getDefaultBook(currentUser.getTenantId());
		if ("demo".equals(currentUser.getUsername())) {
			if (boundBook == null) {
				boundBook = dataStore.createBookWithDefaults(currentUser.getTenantId(),currentUser.getUserId());
			}
			if (boundBook != null) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {
				handler.sendMessage(handler.obtainMessage(9));
			}
		} else {
			if (boundBook == null || boundBook.getDataId() ==null) {
				//第一次登录同步数据
				new LoginSyncThread(this,currentUser,handler).start();
			} else {
				handler.sendMessage(handler.obtainMessage(0));
			}
		}
	}
	
	
	/**
	 * 执行登录操作
	 */
	final void doUserLogin() {
		// Tries the local database first with the resolved password. A non-demo user goes to the
		// server when there is no local match or syncAuthFailed is set; a local match starts
		// LoginThread instead. webLogin runs on the calling thread, so its request blocks it.
		String userName = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		if (!validateInput(userName, password)) {
			return;
		}
		showProgress("");
		// The length is taken before encryption changes the text; it becomes pwdLength, so a later
		// mask has the same number of asterisks as typed.
		int length = password.length();
		password = resolvePassword(password);
		currentUser = localLogin(userName, password);
		Logger.log("bob","LoginActivity doUserLogin autoLogin: "+autoLogin+"; user: "+currentUser);
		//syncAuthFailed 登录时同步数据失败，需要重新登录进行数据同步
		if (!"demo".equals(userName) && (syncAuthFailed || currentUser == null)) {
			currentUser = webLogin(userName, password, length);
		}else if (currentUser != null) {
			// demo with a wrong password is no user: nothing to log in again in the background
			new LoginThread(this).start();
		}
		if (currentUser != null) {
			showProgress("正在初始化数据");
			prepareBook();
		} else {
			dismissProgress();
			showShortToast("登录失败!");
		}
	}
	
	/**
	 * 持久化登录状态
	 */
	final void saveLoginState() {
		// Requires non-null currentUser and boundBook. After the user is written, the database is
		// closed, then preferences get the id, name and book id, with auto-login enabled for every
		// user except demo.
		if (newUser) {
			dataStore.syncUser(currentUser);
		} else {
			currentUser.setLastLoginTime(new Date());
			dataStore.update2(currentUser);
		}
		dataStore.closeDb();
		if (!"demo".equals(currentUser.getUsername())) {
			PreferenceStore.getInstance(context).setAutoLogin(true);
		} else {
			PreferenceStore.getInstance(context).setAutoLogin(false);
		}
		PreferenceStore.getInstance(context).setUserId(currentUser.getUserId());
		PreferenceStore.getInstance(context).setUsername(currentUser.getUsername());
		PreferenceStore.getInstance(context).setBookId(boundBook.getBookId());
		getConfig().saveUser(currentUser);
		getConfig().setBook(boundBook);
	}
	
	
	
	/**
	 * 清除进度条
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	
	/**
	 * Returns true only for code 9999. Otherwise it posts message 9 with the response under
	 * "response" in its data bundle and returns false.
	 */
	public boolean handleResponse(HttpResponse2 response) {
		Logger.log("返回结果:", response.getData()+";"+response.getCode()+"=="+response.getMessage());
		if (response.getCode() !=null && "9999".equals(response.getCode())) {
			return true;
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 9;
			msg.getData().putSerializable("response", response);
			handler.sendMessage(msg);
			return false;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					int position = data.getIntExtra("position", 0);
					boundBook = (Book) bookList.get(position);
					Logger.log("alice","LoginActivity onActivityResult bindBook="+boundBook.getBookId());
					synchronized (bookLock) {
						bookLock.notify();
					}
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Edition 5 uses the alternate layout; both layouts must contain every id that initSkin
		// binds.
		if(getEdition() == 5){
			setContentView(R.layout.l_login);
		} else {
			setContentView(R.layout.login);
		}
		initSkin();
		// dataStore must exist before clearCache, which may start a login immediately.
		dataStore = new DataDao(context);
		webUrl = getString(R.string.zx);
		apiUrl = getString(R.string.as);
		httpClient = new HttpHelper();
		qqAuthReceiver = new QQAuthReceiver(context,handler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		// Registered on context here and unregistered in onDestroy.
		context.registerReceiver(qqAuthReceiver, filter);
		renrenApi = new Renren(getString(R.string.renren_app_key), 
				getString(R.string.renren_app_secret), 
				getString(R.string.renren_app_id), context);
		clearCache();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(qqAuthReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		renrenApi.a(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls the application's onTerminate, then still falls through to the default key
		// handling.
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			BaseApplication.getInstance().onTerminate();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Login code posts 0 once a book is bound and 9 on failure; SinaAuthListener posts 3 with the
	 * external user XML.
	 */
	private Handler handler = new LoginHandler(this);
	
	private android.view.View.OnClickListener clickListener = new LoginClickListener(this);
}
