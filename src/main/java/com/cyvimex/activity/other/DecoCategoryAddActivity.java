/*
 * Form for adding or editing a DecoCate category: a name and a group taken from
 * DictConstants.expenseTypes. onCreate reads the optional "decoCate" and "category_add" extras,
 * then clearCache fills the form. When editing, the form shows the stored group and enables no
 * picker; when adding, it defaults to group "1" and enables the wheel picker. saveCategory writes
 * locally, broadcasts com.cyvimex.account.changed, and finishes. Background threads report server
 * replies through handleResult and messageHandler.
 */
package com.cyvimex.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DecoCategoryAddActivity extends BaseActivity {
	private ImageView saveButton;
	EditText nameEdit;
	private LinearLayout parentLayout;
	TextView parentText;

	SettingDao subjectDao;
	/**
	 * Null in add mode; set from the "decoCate" extra when editing.
	 */
	DecoCate editingCate;
	/**
	 * title holds the group's display name; subtitle holds its key string, such as "1", which
	 * becomes the saved cateGroup.
	 */
	ListEntry groupSelector;
	String serverUrl;
	HttpHelper helper;
	
	/**
	 * When true, saveCategory returns RESULT_OK with the new id.
	 */
	boolean  categoryAdd = false;

	private int selectedIndex = 0;

	private String[] iconNames = { "subject_icon1", "subject_icon2",
			"subject_icon3", "subject_icon4", "subject_icon5", "subject_icon6",
			"subject_icon7", "subject_icon8", "subject_icon9",
			"subject_icon10", "subject_icon11", "subject_icon12",
			"subject_icon13", "subject_icon14", "subject_icon15",
			"subject_icon16", "subject_icon17", "subject_icon18",
			"subject_icon19", "subject_icon20", "subject_icon21",
			"subject_icon22", "subject_icon23", "subject_icon24",
			"subject_icon25", "subject_icon26", "subject_icon27",
			"subject_icon28", "subject_icon29", "subject_icon30" };

	Map groupMap = new HashMap();

	private final int messageWhat = 9;
	private final int submitWhat = 1;
	private final int updateWhat = 2;
	private final int addWhat = 3;
	
	Handler messageHandler = new DecoCategoryAddHandler(this);

	private View.OnClickListener clickListener = new DecoCategoryAddClickListener(this);
	
	private void initSkin() {
		saveButton = (ImageView) findViewById(R.id.categoryadd_titlebar_save);
		nameEdit = (EditText) findViewById(R.id.categoryadd_name_edit);
		parentLayout = (LinearLayout) findViewById(R.id.categoryadd_p_category_layout);
		parentText = (TextView) findViewById(R.id.categoryadd_p_category_text);
		
		saveButton.setOnClickListener(clickListener);
	}
	
	/**
	 * The save runs on DecoCateSaveThread while a progress dialog shows.
	 */
	void updateCategory(final DecoCate subject) {
		UiUtil.showProgress(context, "类别修改", "正在修改类别!");
		DecoCateSaveThread thread = new DecoCateSaveThread(this, subject);
		thread.start();
	}
	
	/**
	 * Adding inserts the category and keeps the returned id; editing updates editingCate and
	 * leaves categoryId at 0. A caller reads the new id from "add_deco_cate_id".
	 */
	void saveCategory(final String subjectName) {
		final DecoCate subject = new DecoCate();
		subject.setCateName(subjectName);
		subject.setCateGroup(groupSelector.getSubtitle());
		subject.setCreateTime(new Date());
		subject.setVer(0);
		int categoryId = 0;
		if(editingCate == null){
			categoryId = subjectDao.addDecoCate(subject);
		}else{
			updateLocalCategory(subjectName);
		}
		// Broadcast in both add and edit mode, before the result is set and the activity finishes.
		sendBroadcast(new Intent("com.cyvimex.account.changed"));

		if(categoryAdd){
			Intent intent = new Intent();
			intent.putExtra("add_deco_cate_id", categoryId);
			setResult(RESULT_OK, intent);
		}
		
		showShortToast("保存成功!");
		finish();
	}

	
	
	private void clearCache(){
		serverUrl = getString(R.string.zx);
		helper = new HttpHelper();
		subjectDao = new SettingDao(context);
		
		// In edit mode parentLayout gets no click listener, so the group cannot be changed.
		if (editingCate != null) {
			nameEdit.setText(editingCate.getCateName());
			// The group is looked up by the String form of getCateGroup(); an unknown key gives
			// null, and the label is set to null.
			String cateGroup = (String) DictConstants.expenseTypes.get(String.valueOf(editingCate.getCateGroup()));
			parentText.setText(cateGroup);
			groupSelector = new ListEntry();
			groupSelector.setTitle(cateGroup);
			groupSelector.setSubtitle(editingCate.getCateGroup());
		}else{
			// Only add mode can open showGroupWheel through this layout.
			parentLayout.setOnClickListener(clickListener);
			parentText.setText((CharSequence) DictConstants.expenseTypes.get("1"));
			groupSelector = new ListEntry();
			groupSelector.setTitle((String) DictConstants.expenseTypes.get("1"));
			groupSelector.setSubtitle("1");
		}
	}
	
	private void updateLocalCategory(final String subjectName) {
		Logger.debug("tobin", "D_CategoryAddActivity localSubjectUpdate");
		editingCate.setCateName(subjectName);
		editingCate.setCateGroup(groupSelector.getSubtitle());
		subjectDao.update2(editingCate);
		subjectDao.closeDb();
	}
	
	final void notifyChanged(){
		sendBroadcast(new Intent("com.cyvimex.account.changed"));
		sendBroadcast(new Intent("com.cyvimex.setting.changed"));
	}

	final void addCategory(){
		UiUtil.showProgress(context, "类别新增", "正在新增类别!");
		DecoCategoryAddThread thread = new DecoCategoryAddThread(this);
		thread.start();
	}
	
	final void showGroupWheel(){
		WheelView subjectTypeWheel = new WheelView(this);
		subjectTypeWheel.setCyclic(false);
		subjectTypeWheel.setVisibleItems(5);
		// Assumes the dictionary keys are "1" to size. Wheel index i shows the key i+1; for
		// example, a size of 3 reads keys "1", "2" and "3". A gap in the keys leaves a null entry.
		String[] decoGroupName = new String[DictConstants.expenseTypes.size()];
		for (int i = 0; i < decoGroupName.length; i++) {
			decoGroupName[i] = (String) DictConstants.expenseTypes.get(String.valueOf(i+1));
			Logger.debug("tobin", "D_CategoryAddActivity decoGroupName[i]=" + decoGroupName[i]);
		}
		Logger.debug("ansel", "D_CategoryAddActivity decoGroupName.length="+ decoGroupName.length);
		subjectTypeWheel.setViewAdapter(new ArrayWheelAdapter(context, decoGroupName));
		IconDialogBuilder alertBldr = new IconDialogBuilder(context);
		// The listener gets the wheel and the name array, so it can map the chosen index back to a
		// group.
		alertBldr.setRightButton(new ParentCategoryPickListener(this, subjectTypeWheel, decoGroupName));
		alertBldr.setCustomView(subjectTypeWheel);
		Dialog alert = alertBldr.create();
		alert.show();
	}

	public boolean handleResult(HttpResponse2 resultMap) {
		Logger.debug("返回结果:", resultMap.getResult() + ";" + resultMap.getCode() + "=="+ resultMap.getMessage());
		// Same contract as in CategorysActivity: "9999" returns false, and anything else posts
		// message 9 with the server text.
		if (resultMap.getCode() != null && "9999".equals(resultMap.getCode())) {
			return false;
		}
		Message m = messageHandler.obtainMessage(messageWhat);
		Bundle b = m.getData();
		b.putString("text", resultMap.getMessage());
		m.setData(b);
		messageHandler.sendMessage(m);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_setting_category);
		// Extras are read only when some exist; without a "decoCate" extra the form stays in add
		// mode.
		if (getIntent().getExtras() != null) {
			editingCate = (DecoCate) getIntent().getSerializableExtra("decoCate");			
			categoryAdd = getIntent().getBooleanExtra("category_add", false);
		}
		initSkin();
		clearCache();
	}
	
	@Override
	public void onDetachedFromWindow() {
		Logger.debug("ansel", "CategoryAddActivity onDetachedFromWindow()");
		super.onDetachedFromWindow();
	}

}
