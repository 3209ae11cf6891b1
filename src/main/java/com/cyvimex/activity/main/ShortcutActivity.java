/*
 * Lists favourite business types for quick entry in two sections, preset favourites and then
 * custom ones, each preceded by an empty BizType entry. onCreate creates the DAO, builds the list
 * and binds it to ShortcutAdapter. clearCache rebuilds the list, refreshes the adapter and sends a
 * "com.cyvimex.main.changed" broadcast. Taps on entries go to ShortcutItemClickListener, and the
 * save button only closes the screen.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.BizType;

import java.util.ArrayList;
import java.util.List;

public class ShortcutActivity extends BaseActivity { 
	
	private ImageView saveButton;
	private ListView listView; 
	
	private ShortcutAdapter bizTypeAdapter;
	List shownTypes;
	List presetTypes;
	
	ReportDao bizTypeDao;
	
	private View.OnClickListener saveClickListener = new ShortcutCloseListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ShortcutItemClickListener(this);


	/**
	 * Each call replaces shownTypes with a fresh list: 3 presets and 2 customs give 7 entries,
	 * with the empty entries at indexes 0 and 4.
	 */
	private void initSkin() {
		shownTypes = new ArrayList();	
		presetTypes = bizTypeDao.listFavoriteBizTypes("1");	
		
		shownTypes.add(new BizType());
		shownTypes.addAll(presetTypes);
		
		List customs = bizTypeDao.listFavoriteBizTypes("0");
		shownTypes.add(new BizType());
		shownTypes.addAll(customs);
	}
	
	final void clearCache() {
		initSkin();
		bizTypeAdapter.setItems(shownTypes);
		bizTypeAdapter.notifyDataSetChanged();
		
		Intent intent = new Intent("com.cyvimex.main.changed");		
		sendBroadcast(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shortcut);
		
		 listView = (ListView) findViewById(android.R.id.list);		
		 saveButton = (ImageView) findViewById(R.id.save_btn);	
		 saveButton.setOnClickListener(saveClickListener);
		 
		 // The DAO must exist before initSkin, which queries it; the adapter is created afterwards
		 // because it takes the shownTypes list that initSkin builds.
		 bizTypeDao = new ReportDao(context);
		 initSkin();
		 
		 bizTypeAdapter = new ShortcutAdapter(this, this, shownTypes);
		 listView.setAdapter(bizTypeAdapter);
		 
		 listView.setOnItemClickListener(itemClickListener);
		 initBackButton();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
