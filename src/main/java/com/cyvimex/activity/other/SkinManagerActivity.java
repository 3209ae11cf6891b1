/*
 * Shows the skins supplied by the inherited skinManager in a grid and hands taps on them to
 * SkinItemClickListener; onCreate finds the grid before clearCache fills it.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;

public class SkinManagerActivity extends BaseActivity {
	private GridView skinGrid;
	private SkinListAdapter skinAdapter;
	/**
	 * 列表点击事件
	 **/
	private AdapterView.OnItemClickListener itemClickListener = new SkinItemClickListener(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.setting_skins);
		this.initSkin();
		this.clearCache();
	}

	/**
	 * 初始化控件
	 */
	private void initSkin() {
		skinGrid = (GridView) findViewById(android.R.id.list);
	}

	/**
	 * 加载皮肤列表
	 */
	private void clearCache() {
		// The adapter receives the activity as well as its context, with the skin drawables as its
		// items.
		skinAdapter = new SkinListAdapter(this, context, skinManager.getSkinDrawables());
		skinGrid.setAdapter(skinAdapter);
		skinGrid.setOnItemClickListener(itemClickListener);
	}
}
