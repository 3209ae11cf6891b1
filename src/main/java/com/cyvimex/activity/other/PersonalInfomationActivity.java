/*
 * Shows the current user's profile, read only. clearCache loads the local User whose id
 * PreferenceStore holds, posts that user's user and tenant ids to the getUserInfo endpoint on a
 * background thread, and then fills the TextViews on the main thread from the userInfo member of
 * the reply. onCreate creates httpClient before calling clearCache, because the thread uses it.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.DataDao;
import com.cyvimex.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 设置个人信息
 */
public class PersonalInfomationActivity extends BaseActivity {

	private TextView  usernameText;//用户名
	private TextView  mobileText;//手机号码
	private TextView  genderText;//性别
	private TextView  birthdayText;//生日
	private TextView  professionalText;//职业
	private TextView  emailText;//邮箱
	private TextView  cityText;//城市
	private TextView  provinceText;//省份
	
	private HttpHelper httpClient;
	private User currentUser;
	private DataDao userDao;
	
	private void initSkin(){
		mobileText = (TextView)findViewById(R.id.mobile_text);
		usernameText = (TextView)findViewById(R.id.username_text);
		genderText = (TextView)findViewById(R.id.gender_text);
		birthdayText = (TextView)findViewById(R.id.birthday_text);
		professionalText = (TextView)findViewById(R.id.professional_text);
		provinceText = (TextView)findViewById(R.id.province_text);
		cityText = (TextView)findViewById(R.id.city_text);		
		emailText = (TextView)findViewById(R.id.email_text);
	}
	
	private void clearCache(){
		userDao = new DataDao(context);
		// A local user must exist for the stored id; otherwise the id lookups on the next lines
		// fail.
		currentUser = (User) userDao.findById(PreferenceStore.getInstance(context).getUserId().intValue(),User.class);//获取当前用户
		Map<String,Object> params = new HashMap<String,Object>();
		// Both ids are sent as strings.
		params.put("userId", currentUser.getUserId().toString());
		params.put("tenantId", currentUser.getTenantId().toString());
		String url = getString(R.string.as) + "/api/app!getUserInfo.do";
		// The post runs on its own thread, as Android refuses network use on the main thread; the
		// fields are filled back on the main thread.
		new Thread() {
			@Override
			public void run() {
				HttpResponse2 hr = httpClient.post(url, params);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Any code but 9999 shows the server message as a toast, and code 1000
						// also shows it as an alert; the body is parsed afterwards in every case.
						if (hr.getCode() == null || !"9999".equals(hr.getCode())) {
							if("1000".equals(hr.getCode())){
								UiUtil.showAlert(context, hr.getMessage());
							}
							showShortToast(hr.getMessage());
						}
						Logger.log("plover","设置中个人信息:"+hr.getBody());
						Map map = new HashMap();
						map = (Map) JsonUtils.parse(hr.getBody(), Map.class, "userInfo");
						// Fields are filled only when the body yields a userInfo map.
						if(map!=null){
							// Each value is cast to CharSequence, so the server must send these
							// fields as strings or leave them out.
							emailText.setText((CharSequence) map.get("email"));
							mobileText.setText((CharSequence) map.get("mobile"));
							usernameText.setText((CharSequence) map.get("userName"));
							// Gender 0 shows 男 and 1 shows 女; any other value leaves the field
							// unchanged.
							if("0".equals(map.get("gender"))){
								genderText.setText("男");
							}else if("1".equals(map.get("gender"))){
								genderText.setText("女");
							}
							birthdayText.setText((CharSequence) map.get("birthday"));
							professionalText.setText((CharSequence) map.get("professional"));
							provinceText.setText((CharSequence) map.get("province"));
							cityText.setText((CharSequence) map.get("city"));
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_personal_information);	
		
		initSkin();
		// httpClient must exist before clearCache starts its thread.
		httpClient = new HttpHelper();
		clearCache();
		
	}
}
