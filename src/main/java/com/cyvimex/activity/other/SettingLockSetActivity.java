/*
 * Shows the setting_lock_set layout and sets up the back button. initSkin and clearCache have
 * empty bodies, so the layout and the back button are the only setup done here.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

public class SettingLockSetActivity extends BaseActivity {

	private Context context;
	
	private void initSkin(){
		
	}
	private void clearCache(){
		
	}
	
	
	
	private View.OnClickListener clickListener = new LockSetClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_lock_set);
		context = this;
		initSkin();
		clearCache();
		initBackButton();
	}

	
	
}
