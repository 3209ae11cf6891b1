/*
 * Shows decoration spending categories as a list grouped under headings, and lets the user edit or
 * delete a category from a long-press menu. loadItems walks the group map in
 * DictConstants.expenseTypes, adding one heading entry per group followed by that group's
 * categories from SettingDao; refresh reruns it and hands the new list to the shared adapter. In
 * demo mode a delete removes the row locally at once; otherwise confirmDelete shows a progress
 * dialog and passes the record to DecoCateDeleteThread. onCreate must build dbHelper before
 * loadItems, and setupAdapter registers the receiver that onDestroy unregisters.
 */
package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.DecoCate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DecoCategorysActivity extends BaseActivity {
	
	private ImageView  addButton;
	private ListView listView; 
	private List items;
	/**
	 * dbHelper and adapter are static, so every instance of this activity shares them; each
	 * onCreate replaces them with ones bound to the newest instance.
	 */
	static SettingDao dbHelper;
	private static CategoryListAdapter adapter;	
	/**
	 * One icon name is handed to each group heading in loadItems, in iteration order, so
	 * expenseTypes may hold at most ten groups before the index runs past this array.
	 */
	private static String[] iconNames={
		      "account_cash_icon",
		      "account_saving_icon",
		      "account_card_icon",
		      "account_assert_icon",
		      "account_credit_icon", 
		      "account_receivable_icon",
		      "account_payable_icon", 
		      "account_stock_icon",
		      "account_online_pay_icon", 
		      "account_amortize_icon"};	
	HttpHelper httpClient ;
	Map params = new HashMap();
	String serverUrl;
	/**
	 * Message code that handleResponse posts to handler when the server code is not 9999.
	 */
	private final int MSG_ERROR = 9;
	/**
	 * ITEM_EDIT and ITEM_DELETE are the menu item ids added in onCreateContextMenu and compared in
	 * onContextItemSelected.
	 */
	private final int ITEM_DELETE = 1;
	private final int ITEM_EDIT   = 0;
	private final int TYPE_CATEGORY = 1;
	
	private BroadcastReceiver receiver = new DecoCategoryRefreshReceiver(DecoCategorysActivity.this); 
	Handler handler = new DecoCategoryHandler(DecoCategorysActivity.this);
	
	private View.OnClickListener addClickListener = new AddCategoryClickListener(DecoCategorysActivity.this);
	
	/**
	 * Sends the com.cyvimex.setting.changed broadcast, with no extras, to any receiver listening
	 * for that action.
	 */
	final void clearCache() {
		// 更新设置数据
		Intent intent = new Intent("com.cyvimex.setting.changed");
		sendBroadcast(intent);
	}
	 
	/**
	 * Server-side delete: the whole DecoCate record is loaded by id first, because the delete
	 * thread is given the entity rather than the id.
	 */
	private void confirmDelete(Integer id) {
		DecoCate decoCate = (DecoCate)dbHelper.findById(id.intValue(), DecoCate.class);
		UiUtil.showProgress(context, "类别删除", "正在删除类别!");
		new DecoCateDeleteThread(DecoCategorysActivity.this, decoCate).start();
	}	
	 
	private void bindViews() {
		 addButton = (ImageView) findViewById(R.id.deco_titlebar_new);
		 
		 addButton.setOnClickListener(addClickListener);
		 
		 listView = (ListView) findViewById(android.R.id.list);
		 // Registering the activity as context-menu listener routes long presses on list rows to
		 // onCreateContextMenu below.
		 listView.setOnCreateContextMenuListener(this);
	}
	
	/**
	 * Local-only delete used in demo mode: the row is removed from the database and the list is
	 * rebuilt so the change shows at once.
	 */
	private void deleteCategory(Integer id) { 
		dbHelper.deleteDecoCate(id.intValue()); 
		refresh();
	}

	private void setupAdapter() {
		serverUrl = context.getString(R.string.zx);
		httpClient = new HttpHelper();
		
		// The adapter gets the list loadItems has just built; refresh later swaps in a newer list
		// through setList.
		adapter = new CategoryListAdapter(this, items);
		listView.setAdapter(adapter);	
		
		// Listens for com.cyvimex.account.changed; this registration is paired with the
		// unregisterReceiver call in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyvimex.account.changed");
		registerReceiver(receiver, filter);
	} 
	
	private void loadItems() {
		// A fresh list is built on each call instead of clearing the old one, so the adapter keeps
		// showing the old list until refresh passes in the new one.
		items = new ArrayList();
		
		Map expenseTypes = DictConstants.expenseTypes;
		int index=0; 
		// Each key is a group code used to query categories, and its value is the heading text.
		// Example: with two groups holding 2 and 0 categories, items becomes heading0, cat, cat,
		// heading1, and the headings take the first two icon names.
		for(Iterator it = expenseTypes.keySet().iterator(); it.hasNext();){
			String cate_group = (String)it.next();
			String group = (String)expenseTypes.get(cate_group);	
		    ListEntry titleEntry = new ListEntry();
		    titleEntry.isTitle = true;
		    titleEntry.title = group;
		    titleEntry.icon = iconNames[index++];
		    items.add(titleEntry);
		    
		    List decoCates = dbHelper.listDecoCates(cate_group);
			// A group with no categories still keeps its heading entry.
			if (decoCates!=null && decoCates.size() > 0) {
				for (int i=0; i<decoCates.size(); i++){
					
					ListEntry en = new ListEntry();				
					Map item = (Map)decoCates.get(i);					
					
					en.isTitle = false;
					en.subtitle = (String)item.get("cateGroup");
					en.title = (String)item.get("cateName");
					// decoCateId arrives as a String in the row map; a non-numeric value throws
					// NumberFormatException here.
					en.id = Integer.valueOf((String)item.get("decoCateId"));
					items.add(en);
				}
			} 
		}
		
	}

	 
	/**
	 * Depends on adapter having been created by setupAdapter.
	 */
	final void refresh() {		
		loadItems();
		adapter.setList(items);
		adapter.notifyDataSetChanged();		
	}

	 
	/**
	 * Returns true on error, meaning any code other than 9999, including a null code. The error is
	 * not shown here: the server message is posted to handler under MSG_ERROR with the key text,
	 * so the handler deals with it.
	 */
	public boolean handleResponse(HttpResponse2 hr) {
		Logger.log("返回结果:", hr.getBody() + ";" + hr.getCode() + "==" + hr.getMessage());
		
		boolean hasError = false;
		if (hr.getCode() == null || !"9999".equals(hr.getCode())) {
			hasError = true;
			// display error
			Message msg = handler.obtainMessage(MSG_ERROR);
			Bundle b = msg.getData();
			b.putString("text", hr.getMessage());
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
		return hasError;
	}
	
	 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Logger.log("kestrel", "DecoCategorysActivity onContextItemSelected ");
		
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// menuInfo.position indexes items directly, which works because the adapter shows that
		// same list in the same order.
		ListEntry decoCate = (ListEntry) items.get(menuInfo.position);
		// loadItems sets subtitle only on category rows. An entry without one is skipped, and the
		// menu event is still reported as handled.
		if(decoCate==null || decoCate.subtitle==null){
			Logger.log("kestrel", "DecoCategorysActivity onContextItemSelected decoCate==null ");
			return true;
		}
		if (item.getItemId() == ITEM_EDIT){
			if(!decoCate.isTitle){ 
				Intent it = new Intent(context, DecoCategoryAddActivity.class);	
				// The edit screen receives the full DecoCate record, reloaded from the database,
				// under the key decoCate rather than the list entry.
				DecoCate dc = (DecoCate)dbHelper.findById(decoCate.getId().intValue(), DecoCate.class);				
				it.putExtra("decoCate", dc);
				startActivity(it);
			} 
		}else if (item.getItemId() == ITEM_DELETE) {
			if ( !decoCate.isTitle ) {			
				// A category that still has transactions is refused with a toast in either mode.
				if (dbHelper.hasDecoTrans(decoCate.getId().intValue())) {
					showShortToast("类别正在使用,不可删除!");
				}else {
					// 本地模式下直接删除，否则同步服务器删除
					if (getConfig().isDemo()) { 
						deleteCategory(decoCate.getId()); 
					} else {
						confirmDelete(decoCate.getId());
					} 
				} 
			}
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_setting_categorys);
		bindViews();
		// dbHelper must exist before loadItems runs, and loadItems must run before setupAdapter
		// hands items to the adapter.
		dbHelper = new SettingDao(context);
		loadItems();
		setupAdapter();
	}
	 
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {    
		Logger.log("kestrel", "DecoCategorysActivity onCreateContextMenu ");
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo; 
	    ListEntry decoCate = (ListEntry) items.get(info.position);
	    // Only category rows get the Edit and Delete items; a heading gets an empty menu.
	    if(decoCate.isTitle){
	    	Logger.log("kestrel", "DecoCategorysActivity onCreateContextMenu this is title");
	    }else{
	    	menu.add(0, ITEM_EDIT, 0, "编辑");
	    	menu.add(0, ITEM_DELETE, 1, "删除");
	    } 
	    super.onCreateContextMenu(menu, v, menuInfo);
	}

	 
	@Override
	protected void onDestroy() {
		//unregister receiver
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	 
}
