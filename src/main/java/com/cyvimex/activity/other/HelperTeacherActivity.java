/*
 * Shows four full-screen guide images as pages in a ScrollLayout, with the close callback and page
 * listener supplied by helper classes built with this activity. When the finger lifts while
 * currentPage is 3, the index of the last image, the screen leaves through clearCache. If it was
 * opened with the login extra, leaving also marks the first launch as done and opens
 * PasswordVerifyActivity when the app is locked, or UserGuideActivity otherwise.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.net.Logger;
import com.cyvimex.widget.CloseCallback;
import com.cyvimex.widget.ScrollLayout;

/**
 * 帮助-图示
 */
public class HelperTeacherActivity extends BaseActivity {

	private ScrollLayout scrollLayout;		
	/**
	 * Read from the login extra in onCreate after initSkin; false when the extra is absent.
	 */
	boolean fromLogin;
	/**
	 * Starts at 0 in onCreate; onTouchEvent treats 3 as the last of the four pages.
	 */
	int currentPage;
	
	private CloseCallback pageListener = new HelperFinishCallback(HelperTeacherActivity.this);
	
	private int[] guideImages = { 
			R.drawable.feature_guide_0,
			R.drawable.feature_guide_1,
			R.drawable.feature_guide_2,
			R.drawable.feature_guide_3};
	
	private void initSkin(){
		scrollLayout = (ScrollLayout)findViewById(R.id.helper_teacher_layout);
		
		// The page count equals guideImages.length, and each image is stretched with FIT_XY to
		// fill the layout.
		for (int i=0; i<guideImages.length; i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(guideImages[i]);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	    			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			scrollLayout.addView(iv, params);
		}
		
		scrollLayout.setCloseCallback(pageListener);
		scrollLayout.setOnPageChangeListener(new HelperPageListener(this));
		
	}
	
	/**
	 * 启动下一个Activity并关闭当前界面
	 */
	private void clearCache(){
		if (fromLogin){
			// The first-open flag is saved before the next screen is chosen, so it is set on both
			// branches.
			PreferenceStore.getInstance(context).markFirstOpenDone();
			if (PreferenceStore.getInstance(context).isLockState()){
				Intent intent = new Intent();
				intent.setClass(context, PasswordVerifyActivity.class);
				startIntent(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, UserGuideActivity.class);
				startIntent(intent);
			} 					
		} 
		// finish runs in every case, so a help screen not opened from login simply closes.
		finish();
	}	
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting_helper_teacher);	
		
		initSkin();
		
		//是否从用户登录界面进入
		Intent intent = getIntent();
		fromLogin = intent.getBooleanExtra("login", false);
		currentPage=0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log("heron", "HelperTeacherActivity onTouchEvent ");
		//关闭当前界面
		if(event.getAction()==MotionEvent.ACTION_UP && currentPage==3){
			clearCache();
		}
		return super.onTouchEvent(event);
	}

	 
}
