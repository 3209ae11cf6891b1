/*
 * Shows the locally stored tags of one type in a list and lets the user add, edit and delete them.
 * New and edited tags are entered in a form that is inflated into addLayout and slid in with an
 * animation, and edit and delete are reached by long-pressing a row. The synchronous saveNewTag,
 * updateTag and deleteTag write through SettingDao, reload the list from the database and
 * broadcast change intents. The Async variants instead show a progress dialog and start a worker
 * thread. selectedType carries the chosen type between the form, the type wheel and the save
 * methods, and handleResult passes server responses to the handler.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 标签设置 新增标签 修改标签 删除标签
 */
public class SettingTagsActivity extends BaseActivity {
	/**
	 * 标签集合
	 **/
	private List tags;
	/**
	 * 标签列表
	 **/
	private ListView tagList;
	/**
	 * Points at the most recently inflated form; it is replaced on every showAddNewTagView or
	 * showAddTagView call, and hideAddView needs one of those to have run first.
	 */
	private View addView;
	/**
	 * 添加新标签按钮
	 **/
	private ImageView addButton;
	/**
	 * 标签适配器
	 **/
	private TagListAdapter tagAdapter;
	private LinearLayout addLayout;
	/**
	 * 标签输入框
	 **/
	EditText nameEdit;
	boolean addShowing = false;
	private Animation slideUpIn;
	private Animation slideDownOut;
	/**
	 * Index into tagTypeNames and the value saved as the tag type: set to filterType when adding,
	 * parsed from the tag when editing, and used as the type wheel's starting item.
	 */
	int selectedType = 0;
	/**
	 * 0 普通标签 1 项目
	 **/
	int filterType = 0;
	/**
	 * Indexed by filterType and selectedType, so type 0 shows 普通标签 and type 1 shows 项目.
	 */
	String[] tagTypeNames = { "普通标签", "项目" };
	boolean typeChanged = false;
	SettingDao dbManager;
	HttpHelper syncHelper;
	String serverUrl;
	/**
	 * 标签缓存
	 **/
	Map tagCache = new HashMap();
	/****--------------------消息处理---------------------**/
	private final int messageTextCode = 9;
	/****--------------------消息处理---------------------**/
	/****---------------------标签类型---------------------****/
	private final int typeCommon = 1;
	private final int typeProject = 2;
	/****---------------------标签类型---------------------****/

	/****----------------------Dialog--------------------****/
	private final int wheelVisibleCount = 3;
	private final int wheelDefault = 4;

	/****----------------------Dialog--------------------****/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tags);
		// initSkin must run before clearCache, which sets the adapter on the list view found
		// there; loadAnimations fills slideUpIn and slideDownOut before any form can be shown.
		this.initSkin();
		this.loadAnimations(context);
		this.clearCache();
	}

	/**
	 * 初始化控件
	 */
	private void initSkin() {
		addButton = (ImageView) findViewById(R.id.tags_add_btn);
		addButton.setOnClickListener(clickListener);
		commonTagText = (TextView) findViewById(R.id.tags_commmon_tag_text);
		commonTagText.setOnClickListener(clickListener);
		itemTagText = (TextView) findViewById(R.id.tags_item_tag_text);
		itemTagText.setOnClickListener(clickListener);
		// The common-tag tab starts highlighted, matching the initial filterType of 0.
		commonTagText.setBackgroundResource(R.drawable.ck_tab_left_p);
		tagList = (ListView) findViewById(android.R.id.list);
		// Registering the activity makes a long press on a row call onCreateContextMenu.
		tagList.setOnCreateContextMenuListener(this);
		addLayout = (LinearLayout) findViewById(R.id.tag_add_layout);
	}

	/**
	 * 按钮声明
	 */
	TextView commonTagText;
	TextView itemTagText;
	/**
	 * 加载标签数据
	 */
	private void clearCache() {
		this.dbManager = new SettingDao(context);
		// The filter is passed as text, so type 0 queries with "0"; refreshTagList repeats the
		// same query.
		this.tags = dbManager.listTags(String.valueOf(filterType));
		this.tagAdapter = new TagListAdapter(this, this, tags);
		// The empty view is shown in place of the list whenever the adapter holds no tags.
		tagList.setEmptyView(findViewById(R.id.tags_empty));
		tagList.setAdapter(tagAdapter);
		this.serverUrl = this.getString(R.string.zx);
		this.syncHelper = new HttpHelper();
	}

	/**
	 * 创建标签
	 */
	final void addTagAsync() {
		UiUtil.showProgress(context, "标签新增", "正在新增标签!");
		new AddTagThread(this).start();
	}

	/**
	 * 保存新标签
	 * 
	 * @param name
	 */
	void saveNewTag(String name) {
		Tag tag = new Tag();
		tag.setTagName(name);
		// selectedType becomes the stored type string, e.g. 1 is saved as "1".
		tag.setTagType(String.valueOf(selectedType));
		// New tags start at version 0; updateTag raises the version by one on each edit.
		tag.setVer(0);
		dbManager.saveTag(tag);
		// Reloading from the database rather than appending keeps the list limited to the current
		// filterType; the form stays open with an empty name, ready for another entry.
		refreshTagList();
		nameEdit.setText("");
		notifyChange();
	}

	/**
	 * 刷新列表
	 */
	final void refreshTagList() {
		tags = dbManager.listTags(String.valueOf(filterType));
		tagAdapter.setList(tags);
		tagAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示新增标签布局
	 */
	final void showAddNewTagView() {
		// Clearing the container keeps a single form in it; inflate with a parent attaches the
		// form and returns that parent, so addView is addLayout itself.
		addLayout.removeAllViews();
		addView = LayoutInflater.from(context).inflate(R.layout.tag_add,
				addLayout);
		nameEdit = (EditText) addView.findViewById(R.id.tagadd_name_edit);
		nameEdit.setOnClickListener(new TagsClickListener(this));
		LinearLayout typeLayout = (LinearLayout) addView
				.findViewById(R.id.tagadd_type_layout);
		TextView typeText = (TextView) addView
				.findViewById(R.id.tagadd_type_text);
		// A new tag defaults to the type of the tab being viewed.
		selectedType = filterType;
		typeText.setText(tagTypeNames[filterType]);
		typeLayout.setOnClickListener(new TagTypeClickListener(this, typeText));
		Button okButton = (Button) addView.findViewById(R.id.tagadd_ok_btn);
		Button cancelButton = (Button) addView
				.findViewById(R.id.tagadd_cancel_btn);
		okButton.setOnClickListener(new TagAddClickListener(this));
		cancelButton.setOnClickListener(new TagFormCancelListener(this));
		addView.startAnimation(slideUpIn);
		addView.setVisibility(View.VISIBLE);
		addShowing = true;
	}

	/**
	 * 
	 * @param tag
	 */
	void updateTagAsync(Tag tag) {
		UiUtil.showProgress(context, "标签修改", "正在修改标签!");
		new TagUpdateThread(this, tag).start();
	}

	final void updateTag(Tag tag) {
		// The name is trimmed and the version bumped, so a tag at version 3 is written back as
		// version 4 with the form's name and selectedType.
		tag.setTagName(nameEdit.getText().toString().trim());
		tag.setTagType(String.valueOf(selectedType));
		tag.setVer(tag.getVer()+1);
		dbManager.update2(tag);
		this.refreshTagList();
		nameEdit.setText("");
		// Unlike saveNewTag, an edit closes the form after saving.
		this.hideAddView();
		notifyChange();
	}

	/**
	 * 显示编辑私有标签
	 */
	private void showAddTagView(Tag tag) {
		addLayout.removeAllViews();
		addView = LayoutInflater.from(context).inflate(R.layout.tag_add,
				addLayout);
		nameEdit = (EditText) addView.findViewById(R.id.tagadd_name_edit);
		LinearLayout typeLayout = (LinearLayout) addView
				.findViewById(R.id.tagadd_type_layout);
		TextView typeText = (TextView) addView
				.findViewById(R.id.tagadd_type_text);
		typeLayout.setOnClickListener(new TagTypeClickListener(this, typeText));
		// With a null tag the form opens empty and selectedType keeps its previous value.
		if (tag != null) {
			nameEdit.setText(tag.getTagName());
			nameEdit.setSelection(tag.getTagName().length());
			nameEdit.requestFocus();
			// The stored type string is parsed as the index, so "1" selects 项目; a value that is
			// not a number throws NumberFormatException.
			this.selectedType = Integer.parseInt(tag.getTagType());
			typeText.setText(tagTypeNames[selectedType]);
		}
		Button okButton = (Button) addView.findViewById(R.id.tagadd_ok_btn);
		Button cancelButton = (Button) addView
				.findViewById(R.id.tagadd_cancel_btn);
		// The save listener is given the tag being edited, while the add form uses
		// TagAddClickListener.
		okButton.setOnClickListener(new TagSaveClickListener(this, tag));
		cancelButton.setOnClickListener(new TagFormCancelListener(this));
		addView.startAnimation(slideUpIn);
		addView.setVisibility(View.VISIBLE);
		addShowing = true;
	}

	/**
	 * 隐藏标签编辑布局
	 */
	final void hideAddView() {
		addView.startAnimation(slideDownOut);
		// INVISIBLE hides the form but keeps its space in the layout.
		addView.setVisibility(View.INVISIBLE);
		addShowing = false;
	}

	/**
	 * 加载动画
	 * 
	 * @param context
	 */
	private void loadAnimations(Context context) {
		slideUpIn = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		slideDownOut = AnimationUtils.loadAnimation(context,
				R.anim.slide_down_out);
	}

	private void deleteTag(Tag tag) {
		// The tag is removed and the database closed before the list is reloaded and the change
		// broadcasts are sent.
		dbManager.delete2(tag);
		dbManager.closeDb();
		refreshTagList();
		notifyChange();
	}

	private void deleteTagAsync(Tag tag) {
		UiUtil.showProgress(context, "标签删除", "正在删除标签!");
		new TagDeleteThread(this, tag).start();
	}

	/**
	 * 通知列表刷新
	 */
	final void notifyChange() {
		// Two actions are broadcast so that receivers of either the settings change or the tag
		// change can reload.
		sendBroadcast(new Intent("com.cyvimex.setting.changed"));
		sendBroadcast(new Intent("com.cyvimex.tag.changed"));
	}

	/**
	 * 请求执行结果
	 */
	public boolean handleResult(HttpResponse2 response2) {
		Logger.log("返回结果:",
				response2.getResult() + ";" + response2.getCode() + "=="
						+ response2.getMessage());
		// Code "9999" returns false without touching the UI; any other code, null included, posts
		// the response message to the handler under "text" with what 9 and returns true.
		if (response2.getCode() != null
				&& "9999".equals(response2.getCode())) {
			return false;
		} else {
			Message msg = handler.obtainMessage(messageTextCode);
			Bundle msgData = msg.getData();
			msgData.putString("text", response2.getMessage());
			msg.setData(msgData);
			handler.sendMessage(msg);
			return true;
		}
	}

	Handler handler = new SettingTagsHandler(this);

	private View.OnClickListener clickListener = new SettingTagsClickListener(this);

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The row position indexes tags, which refreshTagList keeps identical to the adapter's
		// list.
		Tag tag = (Tag) tags.get(menuInfo.position);
		// Item ids 0 and 1 are the ones given in onCreateContextMenu: edit, then delete.
		if (item.getItemId() == 0) {
			showAddTagView(tag);
		} else if (item.getItemId() == 1) {
			// In demo mode the tag is deleted locally, with no progress dialog or thread.
			if (getConfig().isDemo()) {
				this.deleteTag(tag);
			} else {
				this.deleteTagAsync(tag);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, "编辑");
		menu.add(0, 1, 1, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**--------------------------事件处理-----------------------**/
	/** 选择标签类型 **/
	void showTypeWheel(TextView textView) {
		final WheelView wheel = new WheelView(this);
		wheel.setCyclic(false);
		wheel.setVisibleItems(5);
		final ArrayWheelAdapter adapter = new ArrayWheelAdapter(context,
				tagTypeNames);
		wheel.setViewAdapter(adapter);
		// The wheel opens on the current selectedType; the dialog's right button hands the wheel
		// and the form's type label to WheelSelectListener.
		wheel.setCurrentItem(selectedType);
		IconDialogBuilder dateDialog = new IconDialogBuilder(context);
		dateDialog.setRightButton(new WheelSelectListener(this, wheel,
				textView));
		dateDialog.setCustomView(wheel);
		dateDialog.create().show();
	}

	/**--------------------------事件处理-----------------------**/
}
