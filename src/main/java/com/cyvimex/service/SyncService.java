/*
 * Syncs one ledger book's local database with a remote server as an Android service.
 * onStartCommand reads the book, tenant and optional reminder id from the intent. It then starts a
 * SyncThread with this service, checking connectivity first only for reminder-started runs. doSync
 * runs one pass: log in, then sync books, payees, tags, currencies, subjects, accounts, optional
 * decoration categories, budgets, vouchers, the cached voucher file and optional decoration
 * transactions, in that fixed order. The shared params map carries login data into every request,
 * and fields such as subjects and cacheFileNames pass results from one step to a later one.
 * Progress goes out as integer broadcasts, and reminder runs mostly upload and end with a
 * notification.
 */
package com.cyvimex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.cyvimex.R;
import com.cyvimex.activity.other.SettingSyncActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.crash.AuthException;
import com.cyvimex.common.crash.SyncException;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.dao.DataDao;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Remind;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.SyncLog;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncService extends Service {

	/**
	 * Read from the "book_id" extra, which defaults to 0 when absent; the DataDao and the sync log
	 * are both scoped to this id and tenantId.
	 */
	private Integer bookId; //同步的账本id
	private Integer tenantId;//租户id
	private Integer remindId;//提醒id
	private User user;
	private Book book;
	private Remind remind;
	private DataDao dao;//数据库帮助类
	private PowerManager.WakeLock wakeLock;//电源锁
	private String serverUrl,authUrl;//服务器地址
	private Context appContext;
	private int syncState=1;//同步进度标识
	private String fromTime;//同步的开始范围
	private String toTime;//同步的结束范围
	/**
	 * Set only through the synchronized tryStartSync and cleared in doSync's finally block;
	 * volatile so a later thread sees the reset.
	 */
	private volatile boolean syncing=false;//是否正在同步，防止线程重复执行
	private HttpHelper httpClient;
	/**
	 * Request parameters shared by every step: after login it holds the "appAuth" XML, and steps
	 * add keys such as dateFrom, dateTo, currPage, tally, budgets, decoTran and platform. Some are
	 * removed after use and the rest stay for later requests, until finishSync clears the map.
	 */
	private Map params;
	private boolean isRemindSync=false;//提醒成功的同步
	/**
	 * startTime is set in initSync and endTime in finishSync; saveSyncLog substitutes the current
	 * time for either one that is still null.
	 */
	private Date startTime,endTime;//记录这次同步的开始时间和结束时间
	/**
	 * Filled by syncSubjects and consumed, then cleared, by syncAccount2, so syncSubjects must run
	 * first.
	 */
	private List subjects;

	/**
	 * 下载的交易凭证缓存文件名
	 */
	private Map cacheFileNames;

	private Handler handler=new SyncHandler(this);


	@Override
	public IBinder onBind(Intent intent) {

		// Returns no binder, so the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.appContext=this;
		Logger.log("jordan", "SyncService onCreate() -----------");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// With no intent there is no book or tenant to sync, so this start is stopped and not
		// redelivered.
		if(intent==null){
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// Missing extras fall back to 0 for book and tenant; a remindId of -1 marks a manual sync.
		bookId=intent.getIntExtra("book_id",0);
		tenantId=intent.getIntExtra("tenant_id",0);
		fromTime=intent.getStringExtra("startTime");
		toTime=intent.getStringExtra("endTime");
		// The user is the tenant's first user; its stored username and password are what
		// checkUserAndBook2 later sends to the login endpoint.
		dao=new DataDao(this, bookId, tenantId);
		user=dao.getFirstUserOfTenant(tenantId);
		book=(Book)dao.findById(bookId, Book.class);
		remindId=intent.getIntExtra("remindId",-1);
		Logger.log("jordan","SyncService onStartCommand bookId="+bookId+";tenantId="+tenantId+";remindId="+remindId);
        if(remindId!=-1){
			//remindId!=-1，说明是从提醒中定时启动的
			//如果是提醒的Service在这里进行wifi和网络连接的判断
			isRemindSync=true;
			remind=(Remind)dao.findById(remindId, Remind.class);
			// A reminder with wifiSync "1" runs only on Wi-Fi; any other value accepts any
			// connected network.
			if ("1".equals(remind.getWifiSync())) {
				if (isWifiConnected()) {
					startSyncThread();
				} else {
					// 1 is statusNoNetwork: a broadcast of -1, a failed sync log and a "no
					// network" notification, with no thread started.
					handleSyncError(1);
				}
			} else {
				if (isNetworkConnected()) {
					startSyncThread();
				} else {
					handleSyncError(1);
				}
			}

			//更新最后提醒的时间
			remind.setLastRemindTime(new Date());
			Logger.log("casey","lastRindTime"+remind.getLastRemindTime());
			// The last reminder time is stored whether or not the network check let the sync
			// start.
			dao.update2(remind);
			dao.closeDb();
		}else{
			//手动同步，则不需要判断wifi连接
			isRemindSync=false;
			//直接启动新线程同步
			startSyncThread();
		}
		// Returns the base Service result rather than a flag chosen here.
		return super.onStartCommand(intent, flags, startId);
	}



	/**启动同步线程*/
	private void startSyncThread(){
		// Each call starts a new thread; overlapping runs are filtered later by tryStartSync
		// inside doSync, not here.
		new SyncThread(this).start();
	}
	/**
	 * 发送同步信息
	 * */
	final void sendProgress(int syncMsg){
		// Receivers read an int from "sync_msg": 1 after login, 2 books, 6 payees, 5 tags, 7
		// currencies, 4 subjects, 3 accounts, 9 budgets, 8 vouchers, 10 voucher parsing, 11 done,
		// -1 error, -3 login failure. The numbers do not rise in call order; a manual run sends 1,
		// 2, 6, 5, 7, 4, 3, 9, 8, 10, 11.
		Intent intent = new Intent("com.cyvimex.sync.message");
		intent.putExtra("sync_msg",syncMsg);
		sendBroadcast(intent);
	}
	/**
	 * Status codes for showSyncNotification. statusError (3) has no reason text of its own there,
	 * so the message is just the book name and the failure suffix.
	 */
	final private int statusSuccess=0;
	final private int statusNoNetwork=1;
	final private int statusSyncError=2;
	final private int statusError=3;
	final private int statusAuthFailed=4;
	/**
	 * Shared failure path: broadcast -1, write a failed sync log, and notify only when a reminder
	 * started the run.
	 */
	private void handleSyncError(int status){
		sendProgress(-1);
		saveSyncLog(false);
		if(isRemindSync){
			//如果是提醒同步，则发送通知到通知栏
			showSyncNotification(false, status);
		}
	}

	/**
	 * 下载交易凭证
	 */
	private void downloadVouchers() throws SyncException {
		Logger.log("jordan", "SyncService downloadVoucher() fromTime="+fromTime+";toTime="+toTime);
		// These keys stay in params after this method, so later requests also carry the date
		// range.
		params.put("dateFrom", fromTime);
		params.put("dateTo", toTime);
		//这里先下载删除的交易凭证
		HttpResponse2 response=httpClient.post(serverUrl+"/api/app!qryDeletedVouchers.do", params);
		if(!checkResponse(response)){
			return;
		}
		Map m=new HashMap();
		// Maps element names to result types so JsonUtils reads the "voucherIds" element as a list
		// of int "voucherId" values.
		m.put("voucherIds", List.class);
		m.put("voucherId",int.class);
		List<Integer>voucherIds=(List<Integer>)JsonUtils.fromXml(response.getDoc(), m);
		// Server-side deletions are applied first, before any voucher pages are fetched.
		dao.deleteVouchers(book, voucherIds);
		/*************** 删除交易凭证完毕 ********************/

		//再查询一下总共需要查询的页数
		HttpResponse2 countRespone=httpClient.post(serverUrl+"/api/app!qryVoucherCount.do", params);
		if(!checkResponse(countRespone)){
			return;
		}
		Map countMap=(Map)JsonUtils.fromXml(countRespone.getDoc(), Map.class,"countInfo");
		// pageCount comes back as a string; a missing or non-numeric value throws here, and doSync
		// reports it as a general error (statusError).
		Integer countPage=Integer.valueOf((String)countMap.get("pageCount"));
		//再分页查询
		Map dataMap=new HashMap();
		dataMap.put("tallys", List.class);
		dataMap.put("tally",Set.class);
		dataMap.put("voucher", Voucher.class);
		dataMap.put("entry", Entry.class);
		//先下载缓存起来
		cacheFileNames=new HashMap();
		// The file name is made unique per run with the current milliseconds, e.g.
		// "voucher1700000000000". updateVouchers2 later finds it through this map.
		cacheFileNames.put("voucher", "voucher"+System.currentTimeMillis());
		// Clears any existing file of that name before the page loop writes to it.
		httpClient.deleteFile(getCacheDir(), (String)cacheFileNames.get("voucher"));

		//在分页循环下载交易记录
		for(int pageNo=1;pageNo<=countPage;pageNo++){
			params.put("currPage", ""+pageNo);
			HttpResponse2 pageResp=httpClient.postAndSaveFile(serverUrl+"/api/app!qryVouchers.do", params,getCacheDir(),(String)cacheFileNames.get("voucher"));
			if(!checkResponse(pageResp)){
				return;
			}
		}
	}

	/**
	 * Returns true only for code "9999"; a null or any other code throws SyncException. A failed
	 * response therefore aborts the whole pass through doSync's catch rather than through the
	 * callers' early returns.
	 */
	private boolean checkResponse(HttpResponse2 response) throws SyncException{
		Logger.log("jordan", "返回结果:"+response.getDoc()+";"+response.getCode()+"=="+response.getMessage());
		if(response.getCode()!=null&&"9999".equals(response.getCode())){
			return true;
		}else{
			throw new SyncException("web Response error!!!");
		}
	}



	/**
	 * 处理网络同步的总逻辑
	 */
	final void doSync(){
		//进行同步判断
		if(tryStartSync()){
			// Steps run strictly in this order. The finally block below resets syncing and
			// releases the wake lock on every outcome, and stopSelf then ends the service, also
			// when another run was already in progress.
			try{
				acquireWakeLock();//开始同步的时候才获得锁，同步完就释放锁，防止系统休眠
				initSync();//1.初始化同步的数据
				syncData();//2.进行同步
				finishSync();//3.同步完成，释放同步开始时所要获取的资源
			}catch(AuthException ae){
				sendProgress(-3);
				saveSyncLog(false);
				if(isRemindSync){
					//如果是提醒同步，则发送通知到通知栏
					showSyncNotification(false, statusAuthFailed);
				}
			}catch(SyncException se){
				Logger.log("jordan","SyncService doSync :"+se.getMessage()+";"+se.toString());
				handleSyncError(statusError);
			}catch(Exception e){
				e.printStackTrace();
				Logger.log("jordan", "doSync Exception "+e.getMessage());
				handleSyncError(statusError);
			}finally{
				// Without this reset a failed run would leave syncing true, and tryStartSync would
				// refuse every later run in this service instance.
				syncing=false;
				releaseWakeLock();
			}
		}else{
			Logger.log("jordan", "SyncService doSync but task has in Process!");
		}
		//同步结束后停止Service
		stopSelf();
	}


	/**
	 * Check-and-set under the service's monitor, so two threads cannot both see false and start a
	 * run.
	 */
	private synchronized boolean tryStartSync(){
		if(syncing){
			return false;
		}
		syncing=true;
		return true;
	}

	/**
	 * 初始化同步的数据
	 * @throws SyncException
	 * @throws AuthException
	 */
	private void initSync() throws SyncException, AuthException{
		// URLs come from string resources. A fresh HttpHelper and an empty params map are made for
		// each run because finishSync discards both.
		syncing=true;
		serverUrl=getString(R.string.zx);
		authUrl=getString(R.string.as);
		startTime=new Date();
		httpClient=new HttpHelper();
		params=new HashMap();
        // Login must succeed before any step runs, since every later request depends on the
        // "appAuth" entry it puts into params.
        checkUserAndBook2();
    }

	/**
	 * 验证用户并绑定账本，成功后将认证信息放入params
	 * @throws SyncException
	 * @throws AuthException
	 */
	private void checkUserAndBook2() throws SyncException, AuthException{
		// Logs in with the user's stored credentials and API version. Code "1001" becomes
		// AuthException (broadcast -3); any other non-"9999" code becomes SyncException through
		// checkResponse.
		Map loginParams=new HashMap();
		loginParams.put("userName", user.getUsername());
		loginParams.put("password", user.getPassword());
		loginParams.put("api_version", getString(R.string.api_version));
		HttpResponse2 loginResponse=httpClient.post(authUrl+"/api/app!login.do", loginParams);
		if(loginResponse.getCode()!=null&&"1001".equals(loginResponse.getCode())){
			throw new AuthException("用户验证失败!");
		}
		if(checkResponse(loginResponse)){
			// Temporarily stores the raw login document; it is replaced at the end of this method
			// by the version carrying the book id.
			params.put("appAuth", loginResponse.getDoc());
			Map appAuths=(Map)JsonUtils.fromXml(loginResponse.getDoc(), Map.class, "appAuth");
			if(appAuths==null){
				Logger.log("jordan", "SyncService checkUserAndBook() appAuths==null");
				throw new AuthException("用户验证失败!");
			}
			// Integer.parseInt throws if userId or tenantId is absent or not numeric, which doSync
			// reports as a general error.
			Logger.log("jordan", "SyncService checkUserAndBook() userId="+Integer.parseInt((String)appAuths.get("userId"))
					+";tenantId="+Integer.parseInt((String)appAuths.get("tenantId")));
			// A book without a server dataId has no server copy to sync with, so the run fails as
			// a sync error.
			if(book.getDataId()==null){
				Logger.log("jordan", "SyncService syncBook 账本还没有绑定!");
				throw new SyncException("账本还没有绑定!");
			}
			Map bookAuth=(Map)JsonUtils.fromXml(loginResponse.getDoc(), Map.class, "appAuth");
			Logger.log("jordan", "SyncService checkUserAndBook() bookID="+book.getDataId());
			bookAuth.put("bookId", book.getDataId().toString());
			// The re-serialized auth block now holds the login fields plus bookId, so each later
			// request is tied to this book.
			params.put("appAuth", JsonUtils.toXml(bookAuth, "appAuth"));
			sendProgress(1);
		}
	}

	/**
	 * 同步数据的入口函数
	 * @throws SyncException
	 */
	private void syncData() throws SyncException {
		// syncSubjects must come before syncAccount2, which uses its list. syncVouchers must come
		// before syncDataHandle2, which parses the cache file it wrote. The two decoration steps
		// run only when BaseApplication.edition is 3.
		syncBook2();
		syncPayee2();
		syncTag2();
		syncExchange2();
		syncSubjects();//这里只获取subjects
		syncAccount2();//这里开始对subjects和accounts进行同步
		if(BaseApplication.edition==3){
			syncDecoCates2();
		}
		syncBudget2();//同步预算
		syncVouchers();//同步交易凭证
		syncDataHandle2();//同步数据后处理，主要是将voucher.xml中的交易凭证解析到数据库
		if(BaseApplication.edition==3){
			syncDecoTrans2();//同步收支装潢
		}
	}

	/**
	 * 完成同步的后续操作
	 */
	private void finishSync() {
		// Releases the client and clears params, including the auth entry, before logging success
		// and broadcasting 11.
		syncing=false;
		endTime=new Date();
		httpClient=null;//释放资源
		params.clear();
		saveSyncLog(true);
		sendProgress(11);
        if(isRemindSync){
			//如果是提醒同步，则发送通知到通知栏
			showSyncNotification(true, 0);
		}
	}

	/**
	 * True only when the active network is available, of Wi-Fi type and connected; no active
	 * network gives false.
	 */
	private boolean isWifiConnected(){
		ConnectivityManager manager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=manager.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isAvailable()){
			if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
				return networkInfo.isConnected();
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * 判断网络是否连接
	 */
	private boolean isNetworkConnected(){
		// Accepts any network type, as long as the active network is available and connected.
		ConnectivityManager manager=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=manager.getActiveNetworkInfo();
		if(networkInfo!=null&&networkInfo.isAvailable()){
			return networkInfo.isConnected();
		}else{
			return false;
		}
	}


	@Override
	public void onLowMemory() {
		Logger.log("jordan", "SyncService onLowMemory ------");
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		Logger.log("jordan", "SyncService onDestroy ------");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.log("jordan", "SyncService onUnbind ------");
		return super.onUnbind(intent);
	}

	/**
	 * 保存启用同步的日志
	 * @param result
	 */
	private void saveSyncLog(boolean result){
		// appType "0" marks a reminder run and "2" a manual one; status "1" is success and "0"
		// failure.
		SyncLog syncLog=new SyncLog();
		if(isRemindSync){
			syncLog.setAppType("0");
		}else{
			syncLog.setAppType("2");
		}
		// A failure before initSync or finishSync leaves these null. For example, a reminder run
		// with no network logs both start and end as the current time.
		if(startTime==null){
			startTime=new Date();
		}
		if(endTime==null){
			endTime=new Date();
		}
		syncLog.setStartTime(startTime);
		syncLog.setEndTime(endTime);
		syncLog.setBookId(bookId);
		syncLog.setTenantId(tenantId);
		if (result) {
			syncLog.setStatus("1");
		} else {
			syncLog.setStatus("0");
		}
		// The user comes from onStartCommand; the DAO connection is closed right after the insert.
		syncLog.setUserId(user.getUserId());
		dao.insert(syncLog);
		dao.closeDb();
	}

	/**
	 * 获取WakeLock
	 */
	private void acquireWakeLock(){
		PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off while the network steps
		// run; a new lock is made each run.
		wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ledgerapp");
		wakeLock.acquire();
	}

	private void releaseWakeLock(){
		// The lock is released only if acquireWakeLock created one.
		if(wakeLock!=null){
			wakeLock.release();
		}
	}

	/**同步第1步：同步账本，不更新交易凭证 */
	private void syncBook2() throws SyncException {
		Logger.log("jordan", "SyncService syncBook()");
		// Reminder runs skip the book download but still broadcast progress 2, which keeps the
		// progress sequence the same in both modes.
		if(!isRemindSync){
			HttpResponse2 bookResponse=httpClient.post(serverUrl+"/api/app!qryAllBooks.do",params);
			if(!checkResponse(bookResponse)){
				return;
			}
			Map bookMap=new HashMap();
			bookMap.put("books", ArrayList.class);
			bookMap.put("book", Book.class);
			List<Book> booksLst=(List<Book>)JsonUtils.fromXml(bookResponse.getDoc(), bookMap);
			dao.syncBooks(book, booksLst);
		}
		sendProgress(2);
	}

	/**同步第5步：获取类别 */
	private void syncSubjects() throws SyncException{
		Logger.log("jordan", "SyncService syncCategory() ");
		// In reminder runs subjects is not assigned and keeps its earlier value.
		if(!isRemindSync){
			HttpResponse2 subjectResponse=httpClient.post(serverUrl+"/api/app!qrySubjects.do",params);
			if(!checkResponse(subjectResponse)){
				return;
			}
			Map subjectMap=new HashMap();
			subjectMap.put("subjects", List.class);
			subjectMap.put("subject", Subject.class);
			subjects=(List)JsonUtils.fromXml(subjectResponse.getDoc(), subjectMap);
		}
		sendProgress(4);
	}

	/**
	 * Downloads accounts and passes them with the subjects from syncSubjects to one DAO call, so
	 * both are reconciled together.
	 */
	private void syncAccount2() throws SyncException {
		Logger.log("jordan", "SyncService syncAccount() ");
		if(!isRemindSync){
			HttpResponse2 withCateResponse=httpClient.post(serverUrl+"/api/app!qryAccounts.do",params);
			if(!checkResponse(withCateResponse)){
				return;
			}
			Map accountMap=new HashMap();
			accountMap.put("accounts", List.class);
			accountMap.put("account", Account.class);
			List accounts=(List)JsonUtils.fromXml(withCateResponse.getDoc(), accountMap);
			dao.syncSubjectsAndAccounts(book, subjects, accounts);
			// Both lists are cleared once stored, so subjects does not carry over to a later run.
			subjects.clear();
			accounts.clear();
		}
		sendProgress(3);
	}

	/**同步第2步：同步收款人 */
	private void syncPayee2() throws SyncException{
		Logger.log("jordan", "SyncService syncPayee()");
		// Downloads the full payee list and lets the DAO reconcile it with the book; reminder runs
		// skip it.
		if(!isRemindSync){
			HttpResponse2 payeeResponse=httpClient.post(serverUrl+"/api/app!qryPayees.do",params);
			if(!checkResponse(payeeResponse)){
				return;
			}
			Map payeeMap=new HashMap();
			payeeMap.put("payees", List.class);
			payeeMap.put("payee", Payee.class);
			Logger.log("jordan","SyncService syncPayee() payeeResponse.getDoc():"+payeeResponse.getDoc());
			List<Payee> payees=(List<Payee>)JsonUtils.fromXml(payeeResponse.getDoc(), payeeMap);
			dao.syncPayees(book, payees);
		}
		sendProgress(6);
	}

	/**
	 * 同步第3步：同步标签
	 */
	private void syncTag2() throws SyncException{
		Logger.log("jordan","SyncService syncTag() ");
		// Downloads all tags for the book; reminder runs skip it.
		if(!isRemindSync){
			HttpResponse2 tagResponse=httpClient.post(serverUrl+"/api/app!qryTags.do", params);
			if(!checkResponse(tagResponse)){
				return;
			}
			Map tagMap=new HashMap();
			tagMap.put("tags", List.class);
			tagMap.put("tag", Tag.class);
			Logger.log("jordan", "SyncService syncTag() Response's doc:"+tagResponse.getDoc());
			List<Tag> tags=(List<Tag>)JsonUtils.fromXml(tagResponse.getDoc(), tagMap);
			dao.syncTags(book, tags);
		}
		sendProgress(5);
	}

	/**
	 * 同步第4步：同步币种
	 */
	private void syncExchange2() throws SyncException{
		Logger.log("jordan", "SyncService syncExchange()");
		// Downloads all currency exchange records for the book; reminder runs skip it.
		if(!isRemindSync){
			HttpResponse2 exResponse=httpClient.post(serverUrl+"/api/app!qryExchanges.do", params);
			if(!checkResponse(exResponse)){
				return;
			}
			Map exchangeMap=new HashMap();
			exchangeMap.put("exchanges", List.class);
			exchangeMap.put("exchange", Exchange.class);
			Logger.log("jordan", "SyncService syncExchange() Response's doc:"+exResponse.getDoc());
			List<Exchange> exchanges=(List<Exchange>)JsonUtils.fromXml(exResponse.getDoc(), exchangeMap);
			dao.syncExchanges(book, exchanges);
		}
		sendProgress(7);
	}

	/**
	 * 同步第8步：同步预算记录
	 * @throws SyncException
	 */
	private void syncBudget2() throws SyncException{
		Logger.log("jordan", "SyncService syncBudget() ");
		//上传未同步的预算
		List<Budget> budgets = dao.getUnsyncedBudgets();
		if (budgets != null && budgets.size() > 0) {
			Map budgetMap=new HashMap();
			budgetMap.put("budgets", List.class);
			budgetMap.put("budget", Budget.class);
			// The XML declaration is prefixed by hand before the serialized budget list.
			String budgetsUploadXML="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"+JsonUtils.toXml(budgets,budgetMap);
			Logger.log("jordan", "SyncService syncBudget() budgetsUploadXML"+budgetsUploadXML);
			params.put("budgets", budgetsUploadXML);
			HttpResponse2 budgetResponse = httpClient.post(serverUrl+"/api/app!addBudgets.do", params);
			// Removed right after the post so later requests do not resend the budget XML.
			params.remove("budgets");
			Logger.log("jordan", "SyncService syncBudget() Response's doc:"+budgetResponse.getDoc());
			// The "budgetIds" element maps local budget ids to server ids, which the DAO writes
			// back so these budgets no longer count as unsynced.
			Map<Integer, Integer> localDataIds = (Map<Integer, Integer>)JsonUtils.fromXml(budgetResponse.getDoc(),
					Map.class,"budgetIds");
			dao.updateBudgetDataIds(localDataIds);
		}
		//所有提醒同步都不更新本地数据
		if(!isRemindSync){
			// Downloaded budgets are limited to the fromTime–toTime range from the starting
			// intent.
			params.put("dateFrom", fromTime);
			params.put("dateTo", toTime);
			HttpResponse2 budgetResponse=httpClient.post(serverUrl+"/api/app!qryBudgets.do", params);
			if(!checkResponse(budgetResponse)){
				return;
			}
			Map budgetMap=new HashMap();
			budgetMap.put("budgets", List.class);
			budgetMap.put("budget", Budget.class);
			Logger.log("jordan", "SyncService syncBudget() donloadBudgets ="+budgetResponse.getDoc());
			List<Budget> budgetsLst=(List<Budget>)JsonUtils.fromXml(budgetResponse.getDoc(), budgetMap);
			dao.syncBudgets(book,budgetsLst);
		}
		sendProgress(9);
	}

	/**
	 * 同步第7步：同步收支装潢
	 * @throws SyncException
	 */
	private void syncDecoCates2() throws SyncException{
		//不需上传
		//下载全部
		if(!isRemindSync){
			// Download-only step: every decoration category is fetched, with nothing uploaded.
			HttpResponse2 decoCatesRespponse=httpClient.post(serverUrl+"/api/app!qryDecoCates.do", params);
			if(!checkResponse(decoCatesRespponse)){
				return;
			}
			Map decoCateMap=new HashMap();
			decoCateMap.put("decoCates", List.class);
			decoCateMap.put("decoCate", DecoCate.class);
			Logger.log("jordan", "SyncService syncDecoCates() donloadDecoCates ="+decoCatesRespponse.getDoc());
			List<DecoCate> decoCates=(List<DecoCate>)JsonUtils.fromXml(decoCatesRespponse.getDoc(), decoCateMap);
			dao.syncDecoCates(book, decoCates);
			// Clearing is guarded because the parse may give null.
			if(decoCates!=null){
				decoCates.clear();
			}
		}
	}


	/**
	 * 上传并下载收支装潢的交易
	 * @throws SyncException
	 */
	private void syncDecoTrans2() throws SyncException {

		// Each unsynced record is uploaded in its own request, and the server's ids are written
		// back record by record.
		List<DecoTran> decoTrans=dao.getUnsyncedDecoTrans();
		if(decoTrans!=null&&decoTrans.size()>0){
			for(DecoTran decoTran:decoTrans){
				// The local id is kept because decoTranId is overwritten with the server dataId
				// next, for serialization.
				Integer localDecoTranId=decoTran.getDecoTranId();
				// The XML sent to the server carries the server id in the decoTranId field.
				decoTran.setDecoTranId(decoTran.getDataId());
				Map oneMap=new HashMap();
				oneMap.put("decoTran", DecoTran.class);
				String decoTranUploadXML="<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"+JsonUtils.toXml(decoTran,oneMap);
				Logger.log("jordan", "SyncService syncDecoTrans() decoTranUploadXML"+decoTranUploadXML);
				params.put("decoTran", decoTranUploadXML);
				HttpResponse2 decoTranResponse=httpClient.post(serverUrl+"/api/app!updateDecoTran.do", params);
				Logger.log("jordan", "SyncService syncDecoTrans() Response's doc:"+decoTranResponse.getDoc());
				Map idsMap=(Map)JsonUtils.fromXml(decoTranResponse.getDoc(), Map.class, "decoTran");
				// The "decoTran" element of the response gives the ids written back to the local
				// record found by its original local id.
				dao.updateDecoTranDataIds(localDecoTranId, idsMap);
				params.remove("decoTran");
			}
		}
		// Updated records in the date range are downloaded first, then the list of deleted ids,
		// which the DAO removes.
		if(!isRemindSync){
			params.put("dateFrom", fromTime);
			params.put("dateTo", toTime);
			//1.xml的下载
			HttpResponse2 decoTranResponse=httpClient.post(serverUrl+"/api/app!qryDecoTrans.do", params);
			if(!checkResponse(decoTranResponse)){
				return;
			}
			Map decoTranMap=new HashMap();
			decoTranMap.put("decoTrans", List.class);
			decoTranMap.put("decoTran", DecoTran.class);
			Logger.log("jordan", "SyncService syncDecoTrans() downloadDecoTrans ="+decoTranResponse.getDoc());
			List<DecoTran> downloadDecoTran=(List<DecoTran>)JsonUtils.fromXml(decoTranResponse.getDoc(), decoTranMap);
			dao.syncDecoTrans(book,downloadDecoTran);

			//2.删除xml的下载
			HttpResponse2 deletedDecoTranResponse=httpClient.post(serverUrl+"/api/app!qryDeletedDecoTrans.do", params);
			if(!checkResponse(deletedDecoTranResponse)){
				return;
			}
			Map deletedDecoTranMap=new HashMap();
			deletedDecoTranMap.put("decoTranIds", List.class);
			deletedDecoTranMap.put("decoTranId",Integer.class);
			Logger.log("jordan", "SyncService syncDecoTrans() deleteDecoTrans ="+deletedDecoTranResponse.getDoc());
			List<Integer>downloadDeletedDecoTran=(List<Integer>)JsonUtils.fromXml(deletedDecoTranResponse.getDoc(), deletedDecoTranMap);
			dao.deleteDecoTrans(book, downloadDeletedDecoTran);
		}
		// Runs in both modes, after uploads and any downloads.
		dao.restoreDeletedDecoCates(book);
	}


	//同步第10步：同步数据后处理
	private void syncDataHandle2(){
		Logger.log("jordan","SyncService syncDataHandle()");
		//**************** 更新交易凭证的详情了 *********************
		if(!isRemindSync){
			updateVouchers2();
		}
		sendProgress(10);
	}

	/**
	 * 同步第9步：同步交易凭证
	 */
	private void syncVouchers() throws SyncException{
		// Local changes are pushed before server vouchers are downloaded, in both modes.
		uploadVouchers();
		//只有在网络同步的时候需要下载交易凭证
		if(!isRemindSync){
			downloadVouchers();
		}
		sendProgress(8);
	}
	/**  上传交易凭证和分录 */
	private void uploadVouchers() throws SyncException {
		//1.同步服务器上没有的交易凭证
		List<Voucher> vouchers=dao.getUnsyncedVouchers();
		// Each new voucher is sent as one "tally": its entries followed by the voucher itself at
		// the end of the list.
		for(Voucher voucher:vouchers ){
			List tally=dao.getEntriesOfVoucher(voucher.getVoucherId());
			// Adds to the list returned by the DAO, so that list must be modifiable.
			tally.add(voucher);
			Map tallyMap=new HashMap();
			tallyMap.put("voucher", Voucher.class);
			tallyMap.put("entry", Entry.class);
			tallyMap.put("tally",ArrayList.class);
			String tallyXml=JsonUtils.toXml(tally,tallyMap);
			// The platform string is added on each pass and left in params for later requests.
			params.put("platform", getString(R.string.platform));
			params.put("tally", tallyXml);
			Logger.log("jordan", "SyncService uploadVoucher() addVouchers tallyXml="+tallyXml);
			HttpResponse2 tallyResp=httpClient.post(serverUrl+"/api/app!addVoucher.do",params);
			if(!checkResponse(tallyResp)){
				return;
			}
			params.remove("tally");
			Logger.log("tallyResp:", tallyResp.getDoc());
			//这里返回的是上传交易凭证的id,即dataId
			Map idsMap=(Map)JsonUtils.fromXml(tallyResp.getDoc(), Map.class, "tallyIds");
			// The "tallyIds" element holds the server ids assigned to the voucher and its entries.
			dao.updateVoucherDataIds(voucher.getVoucherId(), idsMap);
		}

		//2.更新服务器上的交易凭证
		//2.1先取出tally,再取出tally对应的entries,组成集合uploadTallys
		List<Voucher> modifiedVouchers=dao.getModifiedVouchers();
		for(Voucher touchedVoucher:modifiedVouchers){
			// bookId is set to null before serialization, so this voucher's upload XML has no book
			// id.
			touchedVoucher.setBookId(null);
			List uploadTallys=dao.getEntriesOfVoucher(touchedVoucher.getVoucherId());
			//将voucher添加到集合末尾
			uploadTallys.add(touchedVoucher);
			//2.2将上传的集合转换成xml
			Map uploadTallyMap=new HashMap();
			uploadTallyMap.put("voucher",Voucher.class);
			uploadTallyMap.put("entry",Entry.class);
			uploadTallyMap.put("tally", ArrayList.class);
			String uploadTallyXml=JsonUtils.toXml(uploadTallys,uploadTallyMap);
			//2.3将xml放入params
			params.put("tally", uploadTallyXml);
			Logger.log("jordan","SyncService uploadVoucher() UpdatedVouchers tallyXml="+uploadTallyXml);
			//2.4调用服务器方法
			HttpResponse2 uploadTallyResp=httpClient.post(serverUrl+"/api/app!updateVoucher.do", params);
			//2.5检查服务器返回的结果
			if(!checkResponse(uploadTallyResp)){
				return;
			}
			params.remove("tally");
			// The same map is reused to parse the reply: a single int "ver" element becomes the
			// voucher's new local version.
			uploadTallyMap.clear();
			//返回要更新到本地的版本号
			uploadTallyMap.put("ver", int.class);
			Integer uploadTallysDataId=(Integer)JsonUtils.fromXml(uploadTallyResp.getDoc(), uploadTallyMap);
			dao.updateVoucherVer(touchedVoucher.getVoucherId(), uploadTallysDataId);
		}
	}


	/**
	 * Reads the voucher cache file line by line and collects each block from a line that trims to
	 * "<tally>" through the line that trims to "</tally>". Each block is parsed into a Set of
	 * voucher and entries and saved before the next is read. Lines outside blocks are ignored, so
	 * the tags must sit on lines of their own.
	 */
	private void updateVouchers2() {
		BufferedReader bufferReader = null;
		File cacheFile = null;
		try {
			Map childMap=new HashMap();
			childMap.put("tally", Set.class);
			childMap.put("voucher", Voucher.class);
			childMap.put("entry", Entry.class);
			Map<Integer, Integer> localIdMaps=null;
			StringBuffer sbf = new StringBuffer();
			// 1 while inside a <tally> block and 0 outside; the start check runs before the
			// append, so the opening line itself is kept.
			int isStartRecord = 0;// 是否正在记录<tally>节点的标志
			String temp;

			// Null when downloadVouchers did not get far enough to name the file, leaving nothing
			// to parse.
			if(cacheFileNames==null){
				Logger.log("jordan", "SyncService updateVouchers() cacheFiles=null");
				return;
			}
			cacheFile = new File(getCacheDir(),(String)cacheFileNames.get("voucher"));
			// A missing file means no page was saved, so there is nothing to apply and no subjects
			// are restored.
			if (cacheFile.exists()) {
				bufferReader = new BufferedReader(new FileReader(cacheFile));
				temp = bufferReader.readLine();
				Logger.log("jordan", "SyncService updateVoucher temp:" + temp);
				while (temp != null) {
					if (temp.trim().equals("<tally>")) {
						isStartRecord = 1;
					}
					if (isStartRecord == 1) {
						sbf.append(temp);
					}
					if (temp.trim().equals("</tally>")) {
						// Local id maps are loaded only once, at the first complete block, and
						// shared by every block after it.
						if(localIdMaps==null){
							localIdMaps = this.dao.getLocalIdMaps();
						}
						Logger.log("jordan", "SyncService updateVouchers() sbf.toString()="+sbf.toString());
						// A single voucher and its entries, e.g. one <voucher> and two <entry>
						// elements give a Set of three objects.
						Set voucherSet=(Set)JsonUtils.fromXml(sbf.toString(), childMap);
						//解析并更新交易和分录
						this.dao.syncVoucherWithEntries(book, voucherSet, localIdMaps);
						//一个节点结束，重置后读取下一个节点
						sbf = new StringBuffer();
						isStartRecord = 0;
					}
					temp = bufferReader.readLine();
				}
				bufferReader.close();
				// Runs only after the whole file has been applied.
				dao.restoreDeletedSubjects(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapped as unchecked because the caller declares only SyncException; doSync's
			// generic catch reports it as statusError.
			throw new RuntimeException(e);
		} finally {
			if(bufferReader!=null){
				try {
					bufferReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The cache file is deleted on success and on failure alike, so each run starts from a
			// new download.
			if(cacheFile!=null&&cacheFile.exists()){
				cacheFile.delete();
			}
			// Closed here because parsing was the last DAO work of this step.
			this.dao.closeDb();
		}
	}

	/**
	 * 发送通知
	 * @param syncStatus 是否同步成功
	 * @param statusType 失败的类型
	 */
	@SuppressWarnings("unused")
	public void showSyncNotification(boolean syncStatus,int statusType) {
		// Success text is date-time, book name and a success suffix. Failure text is book name, a
		// reason chosen by statusType and a failure suffix, e.g. statusType 1 gives "<book> 没有网络
		// 导致自动备份失败!".
		String contentTitle="掌上账簿";
		String bookName=book.getBookName();
		StringBuilder contentText=new StringBuilder();
		//系统通知栏
		NotificationManager mNM=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 实例化一个通知,指定图标、概要、时间
		Notification notification = new Notification(R.drawable.ic_launcher, "", System.currentTimeMillis());
		// 点击后自动清除该通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// 设置intent，设置跳转的页面
		// 跳转的页面
		Class activityClass = SettingSyncActivity.class;
		Intent contentIntent = new Intent(this, activityClass);
		// Tapping opens SettingSyncActivity; FLAG_CANCEL_CURRENT cancels any earlier pending
		// intent with request code 0 before creating this one.
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Adds the default sound and vibration to the notification.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= notification.FLAG_AUTO_CANCEL;
        // Only a success message is prefixed with the current date and time.
        if(syncStatus){
        	contentText.append(DateUtil.formatDateTime(new Date()));
			contentText.append(" ");
        }
		contentText.append(bookName);
		if (syncStatus) {
			contentText.append(" 自动备份成功!");
		} else {
			if (statusType == statusNoNetwork) {
				contentText.append(" 没有网络");
			} else if (statusType == statusSyncError) {
				contentText.append(" 同步出错");
			} else if(statusType == statusAuthFailed) {
				contentText.append("用户验证失败，请检查用户名和密码是否修改");
			}
			contentText.append(" 导致自动备份失败!");
		}
         notification.setLatestEventInfo(this, contentTitle, contentText.toString(), intent);
		// The fixed id 0 makes each new sync notification replace the previous one.
		mNM.notify(0, notification);// 这是id是自定义的，应该是唯一标识一个通知，可以通过这个id来取消通知
	}

}
