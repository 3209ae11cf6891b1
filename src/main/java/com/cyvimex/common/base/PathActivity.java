/*
 * BaseActivity whose layout holds an ArcMenu. After setContentView, five icon items are added, and
 * each item's view id is its array index. PathClickListener reads that id to choose the screen to
 * open. While the menu is expanded, the back key collapses it instead of taking the default back
 * action.
 */
package com.cyvimex.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvimex.R;
import com.cyvimex.widget.ArcMenu;

public class PathActivity extends BaseActivity {

	/**
	 * Order is significant: the array index becomes the item id, which PathClickListener maps as 0
	 * settings, 1 sync, 2 tick, 3 recommend and 4 budget.
	 */
	private static final int[] menuIcons = new int[]{
		R.drawable.composer_setting,
		R.drawable.composer_sync, 
		R.drawable.composer_tick, 
		R.drawable.composer_news, 
		R.drawable.composer_budget, 
	};
	
	private final int indexSetting = 0;
	private final int indexSync = 1;
	private final int indexTick = 2;
	private final int indexRecommend = 3;
	private final int indexBudget = 4;
	
	protected ArcMenu arcMenu;
	
	/**
	 * Built during construction; the listener reads self only at click time, after onCreate has
	 * set it.
	 */
	private View.OnClickListener itemClickListener = new PathClickListener(this);
	Activity self;
	
	/**
	 * The layout must contain R.id.arc_menu as an ArcMenu, or the cast or addMenuItem fails.
	 */
	private void initSkin(){
		
		arcMenu = (ArcMenu) findViewById(R.id.arc_menu);

		int itemCount = menuIcons.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setId(i);
			item.setImageResource(menuIcons[i]);

			arcMenu.addMenuItem(item, itemClickListener);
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

		// arcMenu is assigned only in setContentView, so a key press before a layout is set would
		// dereference null.
		if (keyCode == KeyEvent.KEYCODE_BACK && arcMenu.isExpanded()) {

			arcMenu.toggleMenu();
		} else {
			
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	 @Override
	 public void setContentView(int layoutResID) {
		// super runs first so BaseActivity's back button and skin are applied and the layout
		// exists before the menu lookup.
		super.setContentView(layoutResID);
		initSkin();
	}
}
