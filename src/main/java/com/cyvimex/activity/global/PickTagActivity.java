/*
 * Lets the user tick tags from a list that can show all tags, type 0 or type 1, and returns the
 * ticked ones. onCreate takes the starting selection from the selectedTag extra. initSkin then
 * wires the views to one shared PickTagClickListener, and clearCache fills the TagListAdapter and
 * registers a receiver for tag changes, which onDestroy unregisters. selectedTags is shared state:
 * TagCheckChangeListener edits it and the OK button returns it.
 */
package com.cyvimex.activity.global;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Tag;

import java.util.ArrayList;
import java.util.List;

public class PickTagActivity extends BaseActivity{

	private ListView tagList;
	private ImageView okButton;
	private ImageView addButton;
	/**
	 * These are package-private so PickTagClickListener can swap tab backgrounds and record the
	 * current tab.
	 */
	TextView allTab;
	TextView currentTab;
	TextView commonTab;
	TextView itemTab;

	private VoucherDao2 tagDao;
	private List tags;
	private TagListAdapter tagAdapter;
	
	/**
	 * null lists every tag, while 0 or 1 are passed as the strings "0" or "1" to listTagsByType.
	 */
	Integer tagFilter = null;
	/**
	 * Holds Tag objects; the other classes in this package read and change it directly.
	 */
	List selectedTags;
	
	private BroadcastReceiver tagChangeReceiver = new TagChangeReceiver(this);
	private View.OnClickListener tabClickListener = new PickTagClickListener(this);
	
	private void initSkin() {
		addButton = (ImageView) findViewById(R.id.pick_tag_add);
		allTab = (TextView) findViewById(R.id.pick_tags_all_text);
		commonTab = (TextView) findViewById(R.id.pick_tags_common_text);
		itemTab = (TextView) findViewById(R.id.pick_tags_item_text);
		
		addButton.setOnClickListener(tabClickListener);
		allTab.setOnClickListener(tabClickListener);
		commonTab.setOnClickListener(tabClickListener);
		itemTab.setOnClickListener(tabClickListener);
		
		currentTab = allTab;
		allTab.setBackgroundResource(R.drawable.ck_tabs_left_p);
		
		okButton = (ImageView) findViewById(R.id.pick_tag_ok_btn);
		tagList = (ListView) findViewById(android.R.id.list);
		tagList.setEmptyView(findViewById(R.id.tags_empty));
		
		okButton.setOnClickListener(tabClickListener);
	}
	
	/**
	 * Matches by tag name, not by object, so a Tag from the caller's extra and one from the DAO
	 * count as the same tag when their names agree.
	 */
	boolean isTagSelected(String tag) {
		boolean result = false;
		for(int i=0; i<selectedTags.size(); i++) {
			String sTag = ((Tag) selectedTags.get(i)).getTagName();
			if(tag.equals(sTag)) {
				result = true;
				break;
			}
		}
		return result;
	}
			
	private void clearCache() {
		tags = tagDao.listTags();
		Logger.log("devlog","PickTagActivity init() tags.size()=" + tags.size() +";" + selectedTags);
		tagAdapter = new TagListAdapter(this, this, tags);
		tagList.setAdapter(tagAdapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cyvimex.tag.changed");
		registerReceiver(tagChangeReceiver, intentFilter);
	}

	/**
	 * Removes only the first entry with that name. Breaking right after remove also avoids
	 * stepping over the element that shifts into index i.
	 */
	final void removeTag(String tag) {
		for(int i=0; i<selectedTags.size(); i++) {
			String sTag = ((Tag) selectedTags.get(i)).getTagName();
			if(tag.equals(sTag)) {
				selectedTags.remove(i);
				Logger.log("devlog","PickTagActivity removeTag success!!");
				break;
			}
		}		
	}
	
	final void refreshTags() {
		if(tagFilter == null) {
			tags = tagDao.listTags();
		}else {
			tags = tagDao.listTagsByType(String.valueOf(tagFilter));
		}
		// tagAdapter is created in clearCache, so this must not run before onCreate has finished.
		tagAdapter.setTags(tags);
		tagAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_tags);
		
		tagDao = new VoucherDao2(context);
		if(getIntent().getExtras()!=null){
			// A missing selectedTag extra, or no extras at all, starts with an empty selection.
			selectedTags = (ArrayList) getIntent().getSerializableExtra("selectedTag");
			if(selectedTags==null) {
				selectedTags = new ArrayList();
			}
			Logger.log("devlog","PickTagActivity onCreate selectTags.size()="+selectedTags.size());
		} else {
			selectedTags = new ArrayList();
		}
		// initSkin must come before clearCache, because clearCache sets the adapter on the tagList
		// that initSkin looks up.
		initSkin();
		clearCache();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tagChangeReceiver);
		super.onDestroy();
	}	
}
