/*
 * Shows the signed-in user's name with a save button and a switch-user link that share one click
 * listener. clearCache opens a confirm dialog whose cancel and confirm listeners are built with
 * this activity; switchUser clears the token, turns auto login off, and starts LoginActivity in a
 * new task with the activities above it cleared before closing this screen.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.User;

/**
 * 退出程序
 */
public class LogOutActivity extends BaseActivity {
	
	private ImageView saveButton;
	private TextView switchUserButton;
	private TextView usernameText;
	 
	private View.OnClickListener clickListener = new LogOutClickListener(this);
 
	
	private void initSkin(){
		saveButton = (ImageView)findViewById(R.id.logout_titlebar_save_btn);
		switchUserButton = (TextView)findViewById(R.id.logout_switch_user_text);
		usernameText = (TextView)findViewById(R.id.logout_username_text);
		
		saveButton.setOnClickListener(clickListener);
		switchUserButton.setOnClickListener(clickListener);
		
		User user = getConfig().getUser();
		// getConfig().getUser() must return a user here, or opening the screen fails.
		usernameText.setText(user.getUsername());
	}
	
	final void clearCache(){
		//提示是否切换用户
		UiUtil.showCustomDialog(context, "切换用户", "您确定要切换用户登录么?", 
				new LogOutCancelListener(this), 
				new LogOutConfirmListener(this));
	}
	
	final void switchUser(){
		// clear token
		getConfig().clearToken();
		
		PreferenceStore.getInstance(context).setAutoLogin(false);
		Intent intent = new Intent(context, LoginActivity.class);
		// CLEAR_TOP with NEW_TASK lets the login screen replace whatever sat above an existing
		// copy of it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent(intent);	
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_logout);	
		
		initSkin();
	}
}
