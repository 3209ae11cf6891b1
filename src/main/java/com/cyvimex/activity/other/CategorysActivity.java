/*
 * Shows the income or expense categories of the current book in two tabs. The "all" tab is an
 * ExpandableListView whose groups come from queryCategories(-1). The "useful" tab is a flat
 * ListView filled from SettingDao.listSubjectsByFavorite. onCreate reads category_model, binds the
 * views in initSkin and builds the tree in clearCache; onResume then calls restoreTab, which
 * re-queries whichever tab the static allTabSelected flag picks. Context menus on either list open
 * CategoryAddActivity for editing or delete the category, and every refreshList call broadcasts
 * com.cyvimex.setting.changed.
 */
package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收支类别的树形结构由ExpandableListView生成.第一级查询pid==subject_id的类别,
 * 第二级查询对应类别下pid!=subject_id的类别.
 */
public class CategorysActivity extends BaseActivity{
	
	/**
	 * Read by restoreTab on every resume to choose the tab; being static, its value is shared by
	 * all instances of this activity.
	 */
	static boolean allTabSelected = true;

	private TextView titleView;
	
	private TextView allTab;
	
	private TextView usefulTab;
	
	private ImageView addButton;
	
	private ListView listView;
	
	private ExpandableListView expandableListView;
	
	SettingDao subjectDao;
	private CategoryTreeAdapter categoryAdapter;
	private CategoryChildAdapter subjectListAdapter;
	private List subjects;
	private String subjectCate;
	String serverUrl;
	HttpHelper helper;
	private Cursor cursor;
	private DatabaseHelper database;

	/**
	 * A value of 11 selects subject_cate 3 in queries and the income title; any other value
	 * selects subject_cate 4. onCreate overwrites it from the category_model extra.
	 */
	int categoryModel = 11; // 11为收入类别
	
	/**
	 * Set to tabAllIndex by showAllTab and to tabUsefulIndex by showUsefulTab.
	 */
	int currentTab =0;
	Map cache = new HashMap();
	
	
	/**
	 * subject_id is aliased to _id; clearCache looks up column indexes by these exact names, so
	 * renaming one here breaks getColumnIndexOrThrow there.
	 */
	private String[] columns = { 
			"subject_id as _id", "pic", "subject_name", "favorite" };
	
	/**
	 * These stay -1 until clearCache reads them from the first root cursor.
	 */
	int idColumn = -1;
	int picColumn = -1; //图标 列 
	int nameColumn = -1; //收支名   	
	int favoriteColumn = -1; //是否常用	
	
	private final int tabAllIndex = 0;
	private final int tabUsefulIndex = 1;
	
	/**
	 * The flat list's context menu uses group 0 with these item ids. The tree's menu uses group 1
	 * with literal ids 0 and 1, and onContextItemSelected tells the two apart by group.
	 */
	private final int editMenuId = 2;
	private final int deleteMenuId = 3;
	
	private final int messageWhat = 9;
	
	private final int groupEditMenuId = 1;
	private final int groupDeleteMenuId = 2;
	private final int groupDeleteMenuIdAlt = 3;
	
	private final int noIndex = -1;
	
	
	/**
	 * 按pid查询类别,pid为-1时查询第一级类别
	 * 
	 * @param pid
	 * @return
	 */
	Cursor queryCategories(final int pid) {
		// The caller owns the returned cursor; clearCache and refreshList pass it to
		// startManagingCursor.
		Cursor c;

		// A top-level category is a row that is its own parent (subject_id==pid). Account, deleted
		// and invisible rows are excluded, and results are ordered by sort, then favorite
		// descending.
		if (pid == -1) { // 如果是根则取一级收支分类来显示
			StringBuilder selectionBldr = new StringBuilder();
			selectionBldr.append(" book_id=");
			selectionBldr.append(getConfig().getBook2().getBookId());
			selectionBldr.append(" and tenant_id=");
			selectionBldr.append(getConfig().getBook2().getTenantId());
			if (categoryModel == 11) {
				selectionBldr.append(" and subject_cate =");
				selectionBldr.append("3");
			} else {
				selectionBldr.append(" and subject_cate =");
				selectionBldr.append("4");
			}
			// The book id and tenant id are concatenated straight into the selection, with no
			// selection arguments.
			selectionBldr.append(" and is_account!='1' and deleted!='1' and invisible!='1' and subject_id==pid order by sort asc,favorite desc");

			c = database.getWritableDatabase().query(
					"subjects",
					this.columns,
					selectionBldr.toString(),
					null, null, null, null);
		} else { //如果是一级则取二级的收支分类来显示
			// Children match the given pid. subject_id!=pid drops the group row itself, since root
			// rows have pid equal to their own id.
			StringBuilder selectionBldr = new StringBuilder();
			selectionBldr.append(" book_id=");
			selectionBldr.append(getConfig().getBook2().getBookId());
			selectionBldr.append(" and tenant_id=");
			selectionBldr.append(getConfig().getBook2().getTenantId());
			selectionBldr.append(" and pid=");
			selectionBldr.append(pid);
			if (categoryModel == 11) {
				selectionBldr.append(" and subject_cate =");
				selectionBldr.append("3");
			} else {
				selectionBldr.append(" and subject_cate =");
				selectionBldr.append("4");
			}
			selectionBldr.append(" and is_account!='1' and deleted!='1' and invisible!='1' and subject_id!=pid order by sort asc,favorite desc");

			c = database.getWritableDatabase().query(
					"subjects", this.columns,
					selectionBldr.toString(), null, null, null, null);
		}

		return c;
	}
	
	private void initSkin() {
		titleView  = (TextView)findViewById(R.id.title_tv);
		
		addButton = (ImageView) findViewById(R.id.category_titlebar_add);
		addButton.setOnClickListener(clickListener);
		
		allTab  = (TextView)findViewById(R.id.category_all_text);
		allTab.setOnClickListener(clickListener);
		usefulTab  = (TextView)findViewById(R.id.category_useful_text);
		usefulTab.setOnClickListener(clickListener);
		
		allTab.setBackgroundResource(R.drawable.ck_tab_left_p);
		usefulTab.setBackgroundResource(R.drawable.ck_tab_right_n);
		
		listView = (ListView)findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.category_empty));
		listView.setOnCreateContextMenuListener(this);
		
		expandableListView = (ExpandableListView)findViewById(R.id.expandable_listview);
		expandableListView.setEmptyView(findViewById(R.id.category_empty));
		expandableListView.setOnCreateContextMenuListener(this);
		expandableListView.setGroupIndicator(null);
	}
	
	
	/**
	 * Used in demo mode: deletes at once without the preset or child checks of tryDeleteSubject,
	 * closes the DAO's database and rebuilds the tree.
	 */
	private void deleteSubject(Subject subject) {
		subjectDao.deleteSubject(subject);
		subjectDao.closeDb();
		showShortToast("删除成功!");
		refreshList(true);
	}
	
	/**
	 * Sets the title and subjectCate from categoryModel, creates the HTTP helper, builds the tree
	 * adapter and records the column indexes. It uses titleView and expandableListView, so
	 * initSkin must run first.
	 */
	private void clearCache() {
		if (categoryModel == 11) {
			titleView.setText("收入类别");
			subjectCate = "3";
		} else {
			titleView.setText("支出类别");
			subjectCate = "4";
		}
		serverUrl = getString(R.string.zx);
		helper = new HttpHelper();
		
		cursor = queryCategories(-1);
		startManagingCursor(cursor);
		categoryAdapter = new CategoryTreeAdapter(this, this, cursor, true);
		expandableListView.setAdapter(categoryAdapter);
		
		// getColumnIndexOrThrow throws IllegalArgumentException if the query did not return that
		// column.
		idColumn = cursor.getColumnIndexOrThrow("_id");
		picColumn = cursor.getColumnIndexOrThrow("pic");
		nameColumn = cursor.getColumnIndexOrThrow("subject_name");
		favoriteColumn = cursor.getColumnIndexOrThrow("favorite");

		Logger.debug("ansel", "Categoryss init() INDEX=" + idColumn + ";"+ picColumn + ";"+ nameColumn + ";"+ favoriteColumn);
	}
	
	/**
	 * 检查是否是根节点有子类别,有子类别则不允许删除.
	 * 
	 * @param subject
	 */
	private void tryDeleteSubject(Subject subject) {
		//预置分类不能被删除
		if ("1".equals(subject.getStick())) {
			// Preset categories (stick "1") are rejected before any database check.
			showShortToast("系统预置类别,不可删除!");		
		} else {
			//检查有没有子类别
			int count = subjectDao.countChildSubjects(subject.getSubjectId());
			// Any child blocks deletion. With none, the delete runs on CategoryDeleteThread while
			// a progress dialog shows.
			if (count > 0) {
				showShortToast("该收支类别有子类别,不能被删除.您可以先删除它的子类别,再删除它.");
			} else {
				UiUtil.showProgress(context, "类别删除", "正在删除类别!");
				CategoryDeleteThread thread = new CategoryDeleteThread(this, subject);
				thread.start();
			}
		}
	}
	
	/**
	 * 刷新列表
	 * 
	 * @param categoryValid 为true时重新查询
	 */
	void refreshList(boolean categoryValid) {
		
		// true re-runs the root query and installs a new adapter. false only notifies the existing
		// adapter, so it keeps showing its current cursor.
		if(categoryValid){
			cursor = queryCategories(-1);
			startManagingCursor(cursor);
			categoryAdapter = new CategoryTreeAdapter(this, this, cursor, true);
			expandableListView.setAdapter(categoryAdapter);
		}else{
			categoryAdapter.notifyDataSetChanged();
		}
		
		// Reached on both branches, so each refresh broadcasts com.cyvimex.setting.changed.
		notifySettingChanged();
	}
	
	
	final void notifySettingChanged(){
		Intent intent= new Intent("com.cyvimex.setting.changed");
		sendBroadcast(intent);
	}
	
	final void showAllTab(){
		currentTab = tabAllIndex;
		allTab.setBackgroundResource(R.drawable.ck_tab_left_p);
		usefulTab.setBackgroundResource(R.drawable.ck_tab_right_n);
		expandableListView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		refreshList(true);
	}
	
	final void showUsefulTab(){
		currentTab = tabUsefulIndex;
		allTab.setBackgroundResource(R.drawable.ck_tab_left_n);
		usefulTab.setBackgroundResource(R.drawable.ck_tab_right_p);
		// subjectCate is "3" or "4" as set in clearCache, and 1 asks for favorites. subjects also
		// backs the position lookup in onContextItemSelected.
		subjects = subjectDao.listSubjectsByFavorite(subjectCate, 1);
		subjectListAdapter = new CategoryChildAdapter(this, context, subjects);
		listView.setAdapter(subjectListAdapter);
		expandableListView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	//重新加载常用列表
	final void reloadUsefulList(){
		// Uses subjectListAdapter, which showUsefulTab creates, so this requires the useful tab to
		// have been shown at least once.
		subjects = subjectDao.listSubjectsByFavorite(subjectCate, 1);
		subjectListAdapter.setList(subjects);
		subjectListAdapter.notifyDataSetChanged();
	}
	
	final void restoreTab(){
		if(allTabSelected){
			showAllTab();
		}else{
			showUsefulTab();
		}
	}
	
	
	
	public boolean handleResult(HttpResponse2 resultMap) {
		Logger.debug("返回结果:", resultMap.getResult() + ";" + resultMap.getCode() + "==" + resultMap.getMessage());
		// Code "9999" returns false and posts nothing. Any other code, including null, sends
		// message 9 carrying the server text to messageHandler.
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
	public boolean onContextItemSelected(MenuItem item) {

		// Group 0 comes only from the flat ListView's menu, so info.position indexes the subjects
		// list that showUsefulTab loaded.
		if (item.getGroupId() == 0) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			Subject subject = (Subject) subjects.get(info.position);

			if (subject != null && "1".equals(subject.getStick())) {
				showShortToast("系统类别不可以删除和编辑!");
				return true;
			} else {
				if (item.getItemId() == editMenuId) {//编辑
					Intent i = new Intent(context, CategoryAddActivity.class);
					i.putExtra("category_model", categoryModel);
					i.putExtra("subject", subject  );
					startIntent(i);
				} else if (item.getItemId() == deleteMenuId) {//删除
					if (getConfig().isDemo()) {
						deleteSubject(subject);
					} else {
						tryDeleteSubject(subject);
					}
				}
			}
		}else{
			// Tree rows carry their subject id as a view tag keyed by R.id.category_icon, so the
			// category is reloaded by id rather than by position.
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			int groupPosition = -1; 
			int childPosition = -1;
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
			}else {
				groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			}
		    Integer subjectId = (Integer)info.targetView.getTag(R.id.category_icon);
		    Logger.debug("ansel", "onContextItemSelected subjectId"+subjectId);
			Subject subject = (Subject) subjectDao.findById(subjectId, Subject.class);
			
			if (subject != null && "1".equals(subject.getStick())) {
				showShortToast("系统类别不可以删除和编辑!");
				return true;
			} else {
				// Item ids 0 and 1 match the group-1 entries added in onCreateContextMenu.
				if (item.getItemId() == 0) {//编辑
					Intent i = new Intent(context, CategoryAddActivity.class);
					i.putExtra("category_model", categoryModel);
					i.putExtra("subject", subject  );
					startIntent(i);
				} else if (item.getItemId() == 1) {//删除
					if (getConfig().isDemo()) {
						deleteSubject(subject);
					} else {
						tryDeleteSubject(subject);
					}
				}
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_categorys);
		subjectDao = new SettingDao(context);
		database = new BaseDao(context).getDbHelper();
		
		Intent intent = getIntent();
		// With no extra, the screen defaults to the income categories (11).
		categoryModel = intent.getIntExtra("category_model", 11);
	
		initSkin();
		clearCache();
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.cyvimex.category.changed");
		registerReceiver(changeReceiver, filter1);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The menu group id records which list opened the menu: 0 for the flat list, 1 for the
		// tree.
		if (v.getId() == R.id.listview) {
			menu.add(0, editMenuId, 0, "编辑");
			menu.add(0, deleteMenuId, 1, "删除");	
		} else {
			menu.add(1, 0, 0, "编辑");
			menu.add(1, 1, 1, "删除");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("ansel", "Categoryss onDestroy() ---");
		cursor = null;
		// The helper taken from BaseDao in onCreate is closed here.
		database.close();
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}
	
	/**
	 * Field initializers run before onCreate, so the handler, receiver and click listener already
	 * hold this activity when the views are bound.
	 */
	Handler messageHandler = new CategorysMessageHandler(this);

	private BroadcastReceiver changeReceiver = new CategoryChangeReceiver(this);
	
	@Override
	protected void onResume() {
		// Runs on every resume, so changes made in CategoryAddActivity appear when the user
		// returns.
		restoreTab();
		super.onResume();
	}

	private View.OnClickListener clickListener = new CategorysClickListener(this);
}
