/*
 * Shows the installed app's version name and hooks the weibo and recommend entries to one
 * AboutClickListener. onCreate picks one of four layouts by edition (2, 3, 5, or any other) before
 * initSkin binds views, so each of those layouts needs the three ids initSkin looks up.
 * getVersionName reads the version from this app's own package info.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

/**
 * 关于版本
 * 
 *版本
 */
public class SettingAboutActivity extends BaseActivity {
	/**
	 * 微薄关注
	 */
	private TextView weiboAttentView;
	/**
	 * 推荐
	 */
	private TextView recommendView;

	/**
	 * 版本
	 */
	private TextView versionView = null;

	private View.OnClickListener clickListener = new AboutClickListener(this);

	 //获取版本号
    private String getVersionName(Context context)
    {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是应用的包名
        PackageInfo packInfo = null;
        // Stays null when the package lookup fails, and the version view then gets that null.
        String versionName = null;
        try
        {
        	packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packInfo.versionName; 
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
               
        return versionName;
    }
	/**
	 * 初始化控件
	 */
	private void initSkin() {
		weiboAttentView = (TextView) findViewById(R.id.setting_about_weibo_attent);
		recommendView = (TextView) findViewById(R.id.setting_about_recommend);
		versionView = (TextView) findViewById(R.id.version);
		versionView.setText(getVersionName(context));
		weiboAttentView.setOnClickListener(clickListener);
		recommendView.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any edition other than 2, 3 or 5 falls to the default layout; edition 4, for example,
		// gets setting_about.
		if (getEdition() == 2) {
			setContentView(R.layout.s_setting_about);
		} else if (getEdition() == 3) {
			setContentView(R.layout.d_setting_about);
		} else if (getEdition() == 5) {
			setContentView(R.layout.l_setting_about);
		} else {
			setContentView(R.layout.setting_about);
		}
		
		initSkin();
	}
}
