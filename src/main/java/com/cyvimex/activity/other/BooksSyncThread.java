/*
 * Background job that prepares one book on the device before the books screen switches to it. For
 * a book with a server dataId, a login reply becomes an auth document carrying the bookId. Payees,
 * tags, exchanges, subjects with accounts, the initial vouchers and, for edition 3, decoration
 * categories are then fetched in that order and stored locally. Each step runs only if
 * handleResponse accepts the previous reply. The handler gets message 0 with the book either at
 * once, for a book without dataId, or only after the whole chain succeeds; any refusal ends the
 * thread with no message.
 */
package com.cyvimex.activity.other;

import android.os.Handler;
import android.os.Message;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//同步帐本
class BooksSyncThread extends Thread{
	/**
	 * Owner activity; it supplies the HTTP client, the DAO, the shared pendingVouchers request map
	 * and the cache directory used by every step.
	 */
	final BooksActivity activity;
	private User user;
	private Book book;
	/**
	 * Receives message 0 with the book as obj; the message is posted from this worker thread, so
	 * it is handled on the handler's own thread.
	 */
	private Handler handler;
	public BooksSyncThread(BooksActivity activity, User user, Book book, Handler handler) {
		this.activity = activity;
		this.user = user;
		this.book = book;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		super.run();
		// A book the server does not hold yet has nothing to download: it is switched to at once.
		if(book.getDataId() == null){
			Message msg = this.handler.obtainMessage(0);
			msg.obj = this.book;
			this.handler.sendMessage(msg);
			return;
		}
		//登录参数
		Map<String, String> vouchers = new HashMap<String, String>();
		// A fresh login is made on every sync; its reply is the auth document that all later
		// requests reuse.
		vouchers.put("userName", this.user.getUsername());
		vouchers.put("password", this.user.getPassword());
		vouchers.put("api_version", activity.getString(R.string.api_version));
		//用戶登录
		HttpResponse2 response = activity.apiClient.post(activity.loadingMessage+"/api/app!login.do", vouchers);
		// The raw login reply is placed in pendingVouchers first and is replaced a few lines down
		// by a copy that carries the bookId.
		if(activity.handleResponse(response)){
			//授权数据放入请求中
			activity.pendingVouchers.put("appAuth", response.getDoc());
			//对账本进行初始化
			if(book.getDataId() != null){
				//版本为3时附带edition参数
				if(activity.getEdition() == 3){
					// The edition value is sent as text and stays in pendingVouchers for every
					// query of this sync.
					activity.pendingVouchers.put("edition", String.valueOf(activity.getEdition()));
				}
				//将授权数据转入Map
				Map<String,Object> javaObj = (Map<String, Object>) JsonUtils.parse(response.getDoc(), Map.class, "appAuth");
				javaObj.put("bookId", book.getDataId().toString());
				//重新生成授权数据
				activity.pendingVouchers.put("appAuth", JsonUtils.toXml(javaObj, "appAuth"));
				//初始化付款方
				response = activity.apiClient.post(activity.serverUrl+"/api/app!qryPayees.do", activity.pendingVouchers);
				if(activity.handleResponse(response)){
					//同步付款方
					//分析xml内容，构建Payee对象
					Map<String, Object> types = new HashMap<String, Object>();
					// types pairs the list tag with List and the item tag with the domain class,
					// and JsonUtils.parse returns a typed list from it; the same pattern repeats
					// for each later download.
					types.put("payees", List.class);
					types.put("payee", Payee.class);
					
					Logger.log("sam", "SyncService syncPayee() payeeResponse.getDoc():"+response.getDoc());
					List<Payee> payees = (List<Payee>)JsonUtils.parse(response.getDoc(), types);
					//保存到数据库
					activity.voucherDao.syncPayees(book, payees);
					
					//初始化标签
					response = activity.apiClient.post(activity.serverUrl+"/api/app!qryTags.do", activity.pendingVouchers);
					if(activity.handleResponse(response)){
						//同步标签
						//分析xml内容，构建Tag对象
						types = new HashMap<String, Object>();
						types.put("tags", List.class);
						types.put("tag", Tag.class);
						
						Logger.log("sam", "SyncService syncTag() Response's doc:"+response.getDoc());
						List<Tag> tags = (List<Tag>)JsonUtils.parse(response.getDoc(), types);
						//保存到数据库
						activity.voucherDao.syncTags(book, tags);
						//初始化项目
						response = activity.apiClient.post(activity.serverUrl+"/api/app!qryExchanges.do", activity.pendingVouchers);
						if(activity.handleResponse(response)){
							//同步项目
							//分析xml内容，构建Exchange对象
							types = new HashMap<String, Object>();
							types.put("exchanges", List.class);
							types.put("exchange", Exchange.class);
							
							Logger.log("sam", "SyncService syncExchange() Response's doc:"+response.getDoc());
							List<Exchange> exchanges = (List<Exchange>)JsonUtils.parse(response.getDoc(), types);
							//保存到数据库
							activity.voucherDao.syncExchanges(book, exchanges);
							//初始化科目
							response = activity.apiClient.post(activity.serverUrl+"/api/app!qrySubjects.do", activity.pendingVouchers);
							if(activity.handleResponse(response)){
								//同步科目
								//分析xml内容，构建Subject对象
								types = new HashMap<String, Object>();
								types.put("subjects", List.class);
								types.put("subject", Subject.class);
								// Subjects are only held in memory here; they are saved together
								// with accounts, so a refused account query drops them.
								List<Subject> subjects = (List<Subject>)JsonUtils.parse(response.getDoc(), types);
								//初始化账户
								response = activity.apiClient.post(activity.serverUrl+"/api/app!qryAccounts.do", activity.pendingVouchers);
								if(activity.handleResponse(response)){
									//同步账户
									//分析xml内容，构建Account对象
									types = new HashMap<String, Object>();
									types.put("accounts", List.class);
									types.put("account", Account.class);
									List<Account> accounts = (List<Account>)JsonUtils.parse(response.getDoc(), types);
									//保存到数据库
									activity.voucherDao.syncSubjectsAndAccounts(book, subjects, accounts);
									//初始化凭证
									activity.cacheFiles = new HashMap<String,String>();
									// The cache file name is made unique per run with the current
									// time in milliseconds, and any leftover file of that name is
									// deleted before postAndSaveFile writes the vouchers into it.
									activity.cacheFiles.put("voucher", "voucher"+System.currentTimeMillis());
									//创建缓冲文件
									activity.apiClient.deleteFile(activity.getCacheDir(), (String) activity.cacheFiles.get("voucher"));
									//初始化凭证之upload
									response = activity.apiClient.postAndSaveFile(activity.serverUrl+"/api/app!qryInitVouchers.do", activity.pendingVouchers, activity.getCacheDir(), (String) activity.cacheFiles.get("voucher"));
									// importVouchers(book) runs only after the saved voucher reply
									// has been accepted.
									if(activity.handleResponse(response)){
										//同步凭证
										activity.importVouchers(book);
										//同步装饰分类
										if(activity.getEdition() == 3){
											// For edition 3, a refused decoration category reply
											// returns here, so the vouchers are already imported
											// but no completion message is sent.
											response = activity.apiClient.post(activity.serverUrl+"/api/app!qryDecoCates.do", activity.pendingVouchers);
											if(!activity.handleResponse(response)){
												return;
											}
											//分析xml内容，构建DecoCate对象
											types = new HashMap<String, Object>();
											types.put("decoCates", List.class);
											types.put("decoCate", DecoCate.class);
											
											Logger.log("sam", "SyncService syncCates() Response's doc:"+response.getDoc());
											List<DecoCate> cates = (List<DecoCate>)JsonUtils.parse(response.getDoc(), types);
											//保存到数据库
											activity.voucherDao.syncDecoCates(book, cates);
										}
										//通知界面更新信息
										Message msg = this.handler.obtainMessage(0);
										msg.obj = this.book;
										this.handler.sendMessage(msg);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
