/*
 * BaseActivity variant with an SArcMenu holding three items whose view ids 0 to 2 are array
 * indices. SPathClickListener turns those ids into settings, flow and report screens. The back key
 * collapses the menu while it is expanded.
 */
package com.cyvimex.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvimex.R;
import com.cyvimex.widget.SArcMenu;

public class SPathActivity extends BaseActivity {

	/**
	 * Array order defines the ids SPathClickListener switches on: 0 settings, 1 flow, 2 report.
	 */
	private static final int[] menuIcons = new int[]{
		R.drawable.s_main_setting,
		R.drawable.s_main_flow, 
		R.drawable.s_main_report, 
	};
	
	private final int indexSetting = 0;
	private final int indexFlow = 1;
	private final int indexReport = 2;
	
	
	protected SArcMenu arcMenu;
	
	private View.OnClickListener clickListener = new SPathClickListener(this);
	Activity self;
	
	/**
	 * The layout must contain R.id.arc_menu as an SArcMenu; items are appended, so each call adds
	 * three more.
	 */
	private void initSkin(){
		
		arcMenu = (SArcMenu) findViewById(R.id.arc_menu);

		int itemCount = menuIcons.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setId(i);
			item.setImageResource(menuIcons[i]);

			arcMenu.addItem(item, clickListener);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		self = this;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		boolean result = true;

		// arcMenu is null until setContentView has run.
		if (keyCode == KeyEvent.KEYCODE_BACK && arcMenu.isExpanded()) {

			arcMenu.toggle();
		} else {
			
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	 @Override
	 public void setContentView(int layoutResID) {
		// super first so the layout and BaseActivity's skin exist before the menu is filled.
		super.setContentView(layoutResID);
		initSkin();
	}
}
