/*
 * Starts the background SyncService for a chosen date range and account book, shows its progress
 * in a dialog, and lists past sync logs read from DataDao. SyncMessageReceiver listens for the
 * "com.cyvimex.sync.message" broadcast; it is registered in onCreate and unregistered in
 * onDestroy. startSync and updateProgress share the step and serviceRunning state: startSync
 * resets step and sets the flag before starting the service, and each progress update advances
 * step by one. Demo accounts are refused before any network check.
 */
package com.cyvimex.activity.other;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.DateTimePicker;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.DataDao;
import com.cyvimex.domain.SyncLog;
import com.cyvimex.service.SyncService;

import java.util.Date;
import java.util.List;

/**
 * 同步页面
 */
public class SettingSyncActivity extends BaseActivity {
	
	private ListView logList;
	private List logs;										//同步记录
	private SyncLogAdapter logAdapter;						//同步记录列表
	ProgressDialog progressDialog;							//进度滚动框
	
	private TextView usernameText;
	private TextView bookText;
	private TextView startTimeText;
	private TextView endTimeText;
	
	private ImageView syncTitleButton;
	
	DataDao syncLogDao;
	private TextView syncButton;
	private TextView statusText = null;
	/**
	 * Maximum of the progress bar, and the step count updateProgress compares against before
	 * closing the dialog.
	 */
	private final Integer maxSteps = 11;					//完成步骤数据量
	int step = 0;											//当前步骤
	/**
	 * Once set, it keeps startSync from starting the service again.
	 */
	boolean serviceRunning = false;							//服务是否在运行
	
	private BroadcastReceiver syncReceiver = new SyncMessageReceiver(this);
	
	Handler handler = new SyncHandler(this);				//消息对象
	
	private View.OnClickListener clickListener = new SyncClickListener(this);
	
	/**
	 * 页面皮肤
	 */
	private void initSkin() {
		syncTitleButton = (ImageView)findViewById(R.id.sync_titlebar_sync_btn);
		syncTitleButton.setOnClickListener(clickListener);
		syncButton = (TextView)findViewById(R.id.sync_sync_btn);
		syncButton.setOnClickListener(clickListener);
		
		logList = (ListView) findViewById(android.R.id.list);
		logList.setEmptyView(findViewById(R.id.sync_empty));
		
		usernameText = (TextView)findViewById(R.id.sync_username_text);
		bookText = (TextView)findViewById(R.id.sync_book_text);
		startTimeText = (TextView)findViewById(R.id.sync_start_time_text);
		endTimeText = (TextView)findViewById(R.id.sync_end_time_text);
		
		startTimeText.setOnClickListener(clickListener);
		endTimeText.setOnClickListener(clickListener);
		
	}
	
	/**
	 * 显示日期框供用户选择
	 */
	final void showDatePicker(TextView text) {
		// The callback object receives the text view, so the chosen date can be written into it.
		DateTimePicker.showCurrentDatePicker(context, new TextSetCallback(this,text));
	}
	
	private void initData(){
		String username = getConfig().getUser().getUsername();
		// The demo account is shown with a fixed local label instead of its username.
		if("demo".equals(username)){
			usernameText.setText("演示账号");
		}else{
			usernameText.setText(username);
		}
		bookText.setText(syncLogDao.getBook().getBookName());
		
		// The range defaults to the first day of the current month through today, both written as
		// text that startSync parses again.
		startTimeText.setText(DateUtil.getFirstDayOfMonth());
		endTimeText.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sync);
		initSkin();

		// Created after initSkin but before initData, because initData reads the book name through
		// it.
		syncLogDao = new DataDao(context);
		
		logs = syncLogDao.getSyncLogs();
		logAdapter = new SyncLogAdapter(this, context, logs);
		logList.setAdapter(logAdapter);
		logList.setOnCreateContextMenuListener(this);
		
		initData();
		
		//注册同步消息广播监听
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyvimex.sync.message");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(syncReceiver, filter);
		
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, R.string.menu_delete);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The menu has a single item, so any selection deletes the log at that position.
        SyncLog log = (SyncLog) logs.get(info.position);
		syncLogDao.delete2(log);
		syncLogDao.closeDb();
		refreshLogs();
        return super.onContextItemSelected(item);
    }
	
	/**
	 * 后台同步服务
	 */
	final void startSync() {
		// Checks run in this order: demo account, network, date order, already running. Each
		// failure shows a message and returns before the service starts.
		String username = getConfig().getUser().getUsername();
		if("demo".equals(username)){
			//提示用户更换账号
			UiUtil.showCustomDialog(context, "温馨提示", "本地账号不允许同步,请注册后再使用该功能!", new DismissClickListener(this), new SyncSwitchUserClickListener(this));
			return;
		}
		//验证网络是否可以
		if(!isWifiConnected() && !isNetworkConnected()){
			UiUtil.showAlert(context, "连接网络异常，请检查网络!");
			return;
		}
		
		String startTime = startTimeText.getText().toString().trim();
		String endTime = endTimeText.getText().toString().trim();
		
		//开始时间不可以大于结束时间
		if(DateUtil.parseAutoDate(startTime).getTime() > DateUtil.parseAutoDate(endTime).getTime()){
			showShortToast("起始时间不可以大于结束时间!");
			return;
		}
		Logger.log("devlog","doSync() serviceRun="+serviceRunning+";curSTEP="+step);
		// While a sync is marked running, further taps do nothing.
		if(!serviceRunning){
			step = 0;
			serviceRunning = true;
			showProgressDialog();
			
			//启动后台服务
			Intent syncService = new Intent(context,SyncService.class);
			//根据用户账号及账本id设置同步范围
			syncService.putExtra("book_id", getConfig().getBook2().getBookId());
			syncService.putExtra("tenant_id", getConfig().getBook2().getTenantId());
			syncService.putExtra("startTime", startTime);
			syncService.putExtra("endTime", endTime);
			startService(syncService);
		}
	}
	
	final void showProgressDialog(){
		progressDialog = new ProgressDialog(context);
		
		progressDialog.setMax(maxSteps);
		progressDialog.setTitle(getString(R.string.setting_sync_title));
		progressDialog.setMessage(getString(R.string.setting_sync_user_auth));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Because it cannot be cancelled, only updateProgress or onSyncFailed closes it.
		progressDialog.setCancelable(false);//设置用户能否取消?
		progressDialog.show();
	}
	
	/**
	 * Sets the bar to step before raising it, so call k shows k-1. The dialog closes only when
	 * step has already reached maxSteps and curStep is 11, so at the earliest on the twelfth call
	 * after startSync; curStep is not otherwise used.
	 */
	final void updateProgress(String message,int curStep) {
		if(progressDialog != null){
			progressDialog.setProgress(step);
			progressDialog.setMessage(message);
			if(step >= maxSteps && curStep == 11){
				progressDialog.cancel();
			}
			step++;
		}
	}
	
	/**
	 * 更新同步记录
	 */
	final void refreshLogs() {
		// Builds a new adapter from a fresh read rather than updating the old one.
		logs = syncLogDao.getSyncLogs();
		logAdapter = new SyncLogAdapter(this, context, logs);
		logList.setAdapter(logAdapter);
	}
	
	final void onSyncFailed() {
		//关闭弹出窗口
		if(progressDialog != null){
			progressDialog.cancel();
		}
		UiUtil.showAlert(context, "同步失败!");
		refreshLogs();																	//更新同步记录
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(syncReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log("devlog","SettingSyncActivity onKeyDown keyCode="+keyCode);
		// 84 is KeyEvent.KEYCODE_SEARCH; returning true consumes the key, so the default search
		// handling does not run.
		if(keyCode == 84){
			//搜索键
			Logger.log("devlog","SettingSyncActivity onKeyDown press Search Key! ");
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
