/*
 * Shows the payees of one group, loaded from a local SettingDao, and a form that slides in to add
 * or edit a payee. The tabs and the add button share one click listener, and each form button gets
 * a listener object built with this activity; saving ends in savePayee or updatePayee, directly or
 * through a background thread. groupCode holds the group picked in the form, while
 * currentGroupCode holds the tab's group, and refreshList always reloads by currentGroupCode. In
 * pick mode, set by the intent extra "payee_add", the form opens at once and saving returns the
 * new payee's id to the caller and finishes. Server replies pass through handleResult, which posts
 * their message text to messageHandler.
 */
package com.cyvimex.activity.other;

import android.app.Dialog;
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
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Payee;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 人员设置页面
 */
public class SettingPayeesActivity extends BaseActivity {
	
	private ListView payeeList;
	private ImageView addButton;							//新增按钮
	private LinearLayout addLayout;							//添加区域
	private Animation showAnimation, hideAnimation;			//显示和隐藏动画效果
	private View addView;									//新增区域视图
	
	TextView familyTab;										//家人标签
	TextView organTab;
	TextView contactTab;
	TextView otherTab;										//其它标签
	
	String serverUrl;
	/**
	 * True while the form is up; the two show methods set it and hideAddView clears it.
	 */
	boolean addViewShown = false;
	/**
	 * Group written by savePayee and updatePayee; showPayeeEditView takes it from the payee,
	 * showPayeeAddView copies currentGroupCode, and showGroupPicker uses it as the wheel index.
	 */
	int groupCode = 0;										//编辑及新增组别
	/**
	 * Group that refreshList loads, so it decides which payees the list shows.
	 */
	int currentGroupCode = 0;								//当前标签页对应组别
	/**
	 * Indexed by context-menu position, so it must hold the same items, in the same order, as the
	 * adapter.
	 */
	private List payees ;									//当前组别下的人员
	SettingDao payeeDao;
	HttpHelper preferences;
	
	EditText nameEdit;
	EditText emailEdit;
	EditText mobileEdit;
	EditText imEdit;
	EditText remarkEdit;
	
	private PayeeListAdapter adapter;
	boolean pickMode = false;
	
	Map groupNames = new HashMap();
	
	/**
	 * Message code that handleResult tags its text messages with.
	 */
	private final int MSG_TEXT = 9;
	
	private final int MODE_ADD = 1;
	private final int MODE_EDIT = 2;
	private final int MODE_DELETE = 3;
	
	Handler messageHandler = new PayeesHandler(this);
	
	private View.OnClickListener clickListener = new PayeesTabClickListener(this);
	
	/**
	 * 页面皮肤
	 */
	private void initSkin() {
		addLayout = (LinearLayout)findViewById(R.id.payee_add_layout);
		// Stays hidden until showPayeeAddView or showPayeeEditView inflates the form into it.
		addLayout.setVisibility(View.GONE);
		
		payeeList = (ListView) findViewById(android.R.id.list);
		// Registers the activity, so long-pressing a row calls onCreateContextMenu for the edit
		// and delete items.
		payeeList.setOnCreateContextMenuListener(this);
		
		addButton = (ImageView)findViewById(R.id.news);
		addButton.setOnClickListener(clickListener);
		
		familyTab = (TextView)findViewById(R.id.family);
		organTab = (TextView)findViewById(R.id.organ);
		contactTab = (TextView)findViewById(R.id.contact);
		otherTab = (TextView)findViewById(R.id.other);
		
		familyTab.setOnClickListener(clickListener);
		organTab.setOnClickListener(clickListener);
		contactTab.setOnClickListener(clickListener);
		otherTab.setOnClickListener(clickListener);
		
		familyTab.setBackgroundResource(R.drawable.ck_tabs_left_p);			//默认是选中家人
	}
	
	private void loadAnimations(Context context){
		showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
	}
	
	 /**
	  * Fills a wheel with the values of relationTypes in the map's key iteration order and selects
	  * index groupCode, so the preselected row is the groupCode-th value in that order.
	  */
	 void showGroupPicker(TextView text) {
		 WheelView wv = new WheelView(this);
	        wv.setCyclic(false);
	        wv.setVisibleItems(5);
	        
	        int j = 0 ;
	        String[] relationTypes = new String[DictConstants.relationTypes.size()];
	        for (Iterator iterator = DictConstants.relationTypes.keySet().iterator(); iterator
					.hasNext();) {
						String key = (String) iterator.next();
						relationTypes[j] = (String) DictConstants.relationTypes.get(key);
						j++;
			}
	        
	        wv.setViewAdapter(new ArrayWheelAdapter(context, relationTypes));
	        wv.setCurrentItem(groupCode);
	        
	        IconDialogBuilder iconDialogBuilder = new IconDialogBuilder(context);
			// The label array goes to the right-button listener along with the text view, so that
			// listener can map the chosen wheel index to its label.
			iconDialogBuilder.setRightButton(new WheelDialogClickListener(this,wv,text,relationTypes));
			iconDialogBuilder.setCustomView(wv);
			Dialog dialog = iconDialogBuilder.create();
			dialog.show();
	    }
	 
	private void showPayeeEditView(Payee payee) {
		// Clears the previous form first, since each show call inflates a fresh copy into
		// addLayout.
		addLayout.removeAllViews();
		addView = LayoutInflater.from(context).inflate(R.layout.setting_payees_add, addLayout);
		
		LinearLayout chooseLayout = (LinearLayout)addView.findViewById(R.id.payeeadd_group_layout);
		TextView groupText = (TextView)addView.findViewById(R.id.payeeadd_group_text);
		chooseLayout.setOnClickListener(new PayeesFirstFieldClickListener(this,groupText));
		
		nameEdit = (EditText)addView.findViewById(R.id.payeeadd_name_edit);
		emailEdit = (EditText)addView.findViewById(R.id.payeeadd_email_edit);
		mobileEdit = (EditText)addView.findViewById(R.id.payeeadd_mobile_edit);
		imEdit = (EditText)addView.findViewById(R.id.payeeadd_im_edit);
		remarkEdit = (EditText)addView.findViewById(R.id.payeeadd_remark_edit);
		// With a null payee, the fields stay empty and groupCode keeps its current value.
		if(payee != null){
			nameEdit.setText(payee.getPayeeName());
			// Puts the cursor after the last character of the name.
			nameEdit.setSelection(payee.getPayeeName().length());
			nameEdit.requestFocus();
			
			emailEdit.setText(payee.getEmail());
			mobileEdit.setText(payee.getMobile());
			imEdit.setText(payee.getIm());
			remarkEdit.setText(payee.getRemark());
			
			// The payee stores its group as a string; a non-numeric value makes parseInt throw
			// NumberFormatException.
			groupCode = Integer.parseInt(payee.getGroupCode());
			// The label is looked up by the code as a string, e.g. code 2 is looked up under key
			// "2".
			groupText.setText((String)DictConstants.relationTypes.get(String.valueOf(groupCode)));
		}
		Button okButton = (Button)addView.findViewById(R.id.payeeadd_ok_btn);
		Button cancelButton = (Button)addView.findViewById(R.id.payeeadd_cancel_btn);
		
		okButton.setOnClickListener(new PayeeSaveClickListener(this,payee));
		cancelButton.setOnClickListener(new PayeeAddClickListener(this));
		
		addView.startAnimation(showAnimation);
		addView.setVisibility(View.VISIBLE);
		addViewShown = true;
	}
	
	/**
	 * Builds a new payee at version 0 from the given name and the trimmed form fields, then stores
	 * it. In pick mode, the new id goes back to the caller as "add_payee_id"; otherwise the list
	 * reloads, and only the name and remark fields are cleared before the form closes.
	 */
	void savePayee(String payeeName) {
		Payee payee = new Payee();
		payee.setPayeeName(payeeName);
		payee.setEmail(emailEdit.getText().toString().trim());
		payee.setMobile(mobileEdit.getText().toString().trim());
		payee.setIm(imEdit.getText().toString().trim());
		payee.setRemark(remarkEdit.getText().toString().trim());
		payee.setGroupCode(String.valueOf(groupCode));
		payee.setVer(0);
		
		int payeeId = payeeDao.addPayee(payee);
		if(pickMode){
			Intent intent = new Intent();
			intent.putExtra("add_payee_id", payeeId);
			setResult(RESULT_OK,intent);
			this.finish();
		}else{
			//刷新列表
			refreshList();
			nameEdit.setText("");
			remarkEdit.setText("");
			
			//收起新增窗口
			hideAddView();
		}
		
	}
	
	private void initData(){
		
		serverUrl = getString(R.string.zx);
		preferences = new HttpHelper();
		payeeDao = new SettingDao(context);
		
		// Loads by groupCode, which is still 0 here, the same as currentGroupCode.
		payees = payeeDao.listPayees(String.valueOf(groupCode));
		adapter = new PayeeListAdapter(this, this, payees);
		payeeList.setEmptyView(findViewById(R.id.payees_empty));
		payeeList.setAdapter(adapter);
	
		// In pick mode, the add button and its label are hidden, because the form is already open.
		if(pickMode){
			addButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.news_word).setVisibility(View.INVISIBLE);
			//直接打开新增窗口
			showPayeeAddView();
		}
	}
	
	/**
	 * Deletes from the local store only, on the calling thread.
	 */
	private void deletePayee(Payee payee) {
		payeeDao.deletePayee(payee);
		
	}
	
	/**
	 * Changes the given payee in place from the form and raises its version by one (3 becomes 4)
	 * before update2 stores it.
	 */
	void updatePayee(Payee payee) {
		payee.setGroupCode(String.valueOf(groupCode));
		payee.setPayeeName(nameEdit.getText().toString().trim());
		payee.setEmail(emailEdit.getText().toString().trim());
		payee.setMobile(mobileEdit.getText().toString().trim());
		payee.setIm(imEdit.getText().toString().trim());
		payee.setRemark(remarkEdit.getText().toString().trim());
		payee.setVer(payee.getVer().intValue()+1);
		payeeDao.update2(payee);
		
		//刷新列表
		refreshList();
		nameEdit.setText("");
		remarkEdit.setText("");
		//收起新增窗口
		hideAddView();
		
	}
	
	final void showPayeeAddView() {
		addLayout.removeAllViews();
		addView = LayoutInflater.from(context).inflate(R.layout.setting_payees_add, addLayout);
		
		LinearLayout chooseLayout = (LinearLayout)addView.findViewById(R.id.payeeadd_group_layout);
		TextView groupText = (TextView)addView.findViewById(R.id.payeeadd_group_text);
		chooseLayout.setOnClickListener(new PayeesSecondFieldClickListener(this,groupText));
		
		// A new payee defaults to the group of the tab that is open.
		groupCode = currentGroupCode;
		Logger.log("devlog","SettingPayeeActivity showPayeeAddView() editGroupCode="+groupCode);
		groupText.setText((String)DictConstants.relationTypes.get(String.valueOf(groupCode)));
		
		nameEdit = (EditText)addView.findViewById(R.id.payeeadd_name_edit);
		emailEdit = (EditText)addView.findViewById(R.id.payeeadd_email_edit);
		mobileEdit = (EditText)addView.findViewById(R.id.payeeadd_mobile_edit);
		imEdit = (EditText)addView.findViewById(R.id.payeeadd_im_edit);
		remarkEdit = (EditText)addView.findViewById(R.id.payeeadd_remark_edit);
		Button okButton = (Button)addView.findViewById(R.id.payeeadd_ok_btn);
		Button cancelButton = (Button)addView.findViewById(R.id.payeeadd_cancel_btn);
		
		okButton.setOnClickListener(new PayeeNameSaveClickListener(this));
		cancelButton.setOnClickListener(new PayeesBackClickListener(this));
		
		addView.startAnimation(showAnimation);
		addView.setVisibility(View.VISIBLE);
		addViewShown = true;
	}
	
	final void hideAddView() {
		// In pick mode, the form is never hidden; savePayee finishes the activity instead. Outside
		// pick mode, addView must already have been inflated by a show method.
		if(!pickMode){
		addView.startAnimation(hideAnimation);
		addView.setVisibility(View.INVISIBLE);
		addViewShown = false;
		}
	}
	
	final void refreshList() {
		// A payee saved to a group other than the current tab's drops out of this list.
		payees = payeeDao.listPayees(String.valueOf(currentGroupCode));
		adapter.setItems(payees);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 后台线程新增人员
	 */
	void addPayeeAsync(String payeeName) {
		UiUtil.showProgress(context, "人员新增", "正在新增人员!");
		
		Thread thread = new PayeeSaveThread(this);
		thread.start();
	}
	
	/**
	 * 后台线程修改人员
	 */
	void updatePayeeAsync(Payee payee) {
		UiUtil.showProgress(context, "人员修改", "正在修改人员!");
		
		Thread thread = new PayeeUpdateThread(this,payee);
		thread.start();
	}
	
	/**
	 * 后台线程删除人员
	 */
	private void deletePayeeAsync(Payee payee) {
		UiUtil.showProgress(context, "人员删除", "正在删除人员!");
		
		Thread thread = new PayeeDeleteThread(this,payee);
		thread.start();
	}
	
	/**
	 * 发送设置变动广播
	 */
	final void sendSettingChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.cyvimex.setting.changed");
		sendBroadcast(intent);
	}
	
	/**
	 * A code of "9999" returns false and posts nothing. Any other code, or a null code, sends the
	 * reply's message under the key "text" in a MSG_TEXT message to messageHandler and returns
	 * true.
	 */
	public boolean handleResult(HttpResponse2 httpResponse) {
		Logger.log("返回结果:", httpResponse.getResult()+";"+httpResponse.getCode()+"=="+httpResponse.getMessage());
		if(httpResponse.getCode() != null){
		 	if("9999".equals(httpResponse.getCode())){
		 		return false;
		 	}else{
			 	Message message = messageHandler.obtainMessage(MSG_TEXT);
				Bundle bundle = message.getData();
				bundle.putString("text", httpResponse.getMessage());
				message.setData(bundle);
				messageHandler.sendMessage(message);
				
				return true;
		 	}
		}else{
		 	Message message = messageHandler.obtainMessage(MSG_TEXT);
			Bundle bundle = message.getData();
			bundle.putString("text", httpResponse.getMessage());
			message.setData(bundle);
			messageHandler.sendMessage(message);
			
			return true;
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // This relies on payees matching the adapter's rows.
        Payee payee = (Payee) payees.get(info.position);
        // Item ids 0 (edit) and 1 (delete) come from onCreateContextMenu.
        if (item.getItemId() == 0) {
        	showPayeeEditView(payee);	
		} else if (item.getItemId() == 1) {
			//delete
			if(getConfig().isDemo()){
				deletePayee(payee);
			}else{
				deletePayeeAsync(payee);
			}
			payeeDao.closeDb();
			refreshList();
		}
        return super.onContextItemSelected(item);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_payees);
		// The extra is read only when the intent has extras; otherwise pickMode stays false.
		if(getIntent().getExtras() != null){
			pickMode = getIntent().getBooleanExtra("payee_add", false);
		}
		
		// The order matters: initData needs the views from initSkin, and in pick mode it opens the
		// form, which plays showAnimation, so the animations must already be loaded.
		initSkin();
		loadAnimations(this);
		
		initData();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// These ids are the values onContextItemSelected checks.
		menu.add(0, 0, 0, "编辑");
        menu.add(0, 1, 1, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
	}
	
}
