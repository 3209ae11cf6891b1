/*
 * Shows the help screen: initSkin looks up the introduction section and two more sections and
 * gives all three the same click listener, built with this activity, so any reaction to a tap
 * happens in that listener.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

/**
 * 帮助
 */
public class HelperActivity extends BaseActivity {
	
	private LinearLayout introLayout;
	private LinearLayout v1Layout;
	private LinearLayout v2Layout;
	
	private View.OnClickListener clickListener = new HelperClickListener(HelperActivity.this);
	   
	private void initSkin(){
		introLayout = (LinearLayout)findViewById(R.id.setting_helper_introduction_layout);
		v1Layout = (LinearLayout)findViewById(R.id.setting_helper_v1_layout);
		v2Layout = (LinearLayout)findViewById(R.id.setting_helper_v2_layout);
		
		introLayout.setOnClickListener(clickListener);
		v1Layout.setOnClickListener(clickListener);
		v2Layout.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_helper);	
		
		initSkin();
	}
}
