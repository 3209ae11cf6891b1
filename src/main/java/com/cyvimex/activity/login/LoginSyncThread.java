/*
 * Runs the login and the first data sync off the main thread, in a fixed order where each step
 * needs the one before. It logs in, reads the user's books and binds one book, then fetches
 * payees, tags, exchanges, subjects with accounts, vouchers and, for edition 3, deco categories
 * into dataStore. Every request after the login sends activity.pendingParams, which the login
 * reply and the bound book fill in. Results go back through handler as what=1 to pick a book, 9
 * when there is none, and 0 when all synced. The chain ends at the first response handleResponse
 * rejects, and then what=0 is not sent.
 */
package com.cyvimex.activity.login;

import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginSyncThread extends Thread {
	final LoginActivity activity;
	private User user;
	private Handler handler;

	public LoginSyncThread(LoginActivity activity,User user, Handler handler) {
		this.activity=activity;
		this.user = user;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// -------------获取已登录用户所拥有的账簿---------------
		Map<String, String> loginMap = new HashMap<String, String>();

		// Credentials come from the User passed in, not from the edit fields, so the caller
		// decides which account logs in.
		loginMap.put("userName", user.getUsername());
		loginMap.put("password", user.getPassword());

		loginMap.put("api_version", activity.getString(R.string.api_version));

		// The login goes to apiUrl, while every later request goes to webUrl.
		HttpResponse2 loginResponse = activity.httpClient
				.post(activity.apiUrl + "/api/app!login.do", loginMap);

		if (activity.handleResponse(loginResponse)) {
			// The raw login reply becomes the appAuth parameter for the book query; it is replaced
			// once a book is bound.
			activity.pendingParams.put("appAuth", loginResponse.getDoc());
			Map<String, String> resultMap = (Map<String, String>) JsonUtils.fromXml(
					loginResponse.getDoc(), Map.class, "appAuth");
			// userId and tenantId must be decimal strings: a missing or non-numeric value makes
			// parseInt throw NumberFormatException and ends the thread.
			if (resultMap != null) {

				// 获取用户userid和tenantId
				int userId = Integer.parseInt(resultMap.get("userId"));
				int tenantId = Integer.parseInt(resultMap.get("tenantId"));
				Logger.log("marlo", "LoginActivity DownloadThread userId="
						+ userId + ";tenantId=" + tenantId);
				SharedPreferences preferences = activity.getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("userid", userId);
				editor.putInt("tenantid", tenantId);
				// commit() writes before returning, which blocks this worker thread rather than
				// the main one.
				editor.commit();
			}

			// Added before qryBooks, so that request and every later one carry edition=3; other
			// editions send no edition key.
			if (activity.getEdition() == 3) {

				activity.pendingParams.put("edition",
						String.valueOf(activity.getEdition()));
			}

			HttpResponse2 qryBooks = activity.httpClient
					.post(activity.webUrl + "/api/app!qryBooks.do",
							activity.pendingParams);

			if (activity.handleResponse(qryBooks)) {
				Map<String, Object> bookClassMap = new HashMap<String, Object>();
				bookClassMap.put("books", ArrayList.class);
				bookClassMap.put("book", Book.class);
				// The class map tells JsonUtils to read a books element as an ArrayList of Book
				// items.
				activity.books = (List<Book>) JsonUtils.fromXml(qryBooks.getDoc(),bookClassMap);

				activity.dataStore.insertBooks(activity.books);

				// With exactly one book, that book is bound at once by its dataId. With more than
				// one, the user chooses. With none or a null list, the login fails.
				if (activity.books != null && activity.books.size() == 1) {
					activity.boundBook = activity.dataStore.getBookByDataId(((Book) activity.books.get(0))
							.getDataId());
				} else if (activity.books != null && activity.books.size() > 1) {
					// 有多个账簿时等待用户选择
					handler.sendMessage(handler.obtainMessage(1));
					
					// wait() releases bookLock and blocks until another thread notifies it. The
					// code below reads activity.boundBook, so it must be set before that notify.
					// An interrupt is only printed, and the sync goes on with whatever boundBook
					// holds.
					try {
						synchronized (activity.bookLock) {
							activity.bookLock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Logger.log("marlo","LoginActivity wait end!");
				} else {
					// 账套错误
					Logger.log("marlo","LoginActivity error -----");
					// No book on the server: fail the login instead of binding a null book. The
					// qryBooks reply itself succeeded, so its message is no reason to show.
					Message msg = handler.obtainMessage(9);
					// The key response matches what LoginHandler reads for what=9.
					msg.getData().putSerializable("response", new HttpResponse2());
					handler.sendMessage(msg);
					return;
				}
				
				// Marks the bound book as the local default before any of its data is fetched.
				activity.dataStore.setDefaultBook(activity.boundBook);
				// 更新appAuth中的bookid
				Map<String, String> appAuthParams = (Map<String, String>) JsonUtils
						.fromXml(loginResponse.getDoc(), Map.class, "appAuth");
				// appAuth is rebuilt as the login reply's fields plus bookId, so every request
				// below is scoped to the bound book.
				appAuthParams.put("bookId", activity.boundBook.getDataId().toString());
				activity.pendingParams.put("appAuth", JsonUtils.toXml(appAuthParams,
						"appAuth"));

				// ---------------获取付款人列表---------------
				HttpResponse2 qryPayees = activity.httpClient
						.post(activity.webUrl + "/api/app!qryPayees.do",
								activity.pendingParams);
				// 更新本地付款人
				if (activity.handleResponse(qryPayees)) {
					Map<String, Object> payeestClassMap = new HashMap<String, Object>();
					payeestClassMap.put("payees", List.class);
					payeestClassMap.put("payee", Payee.class);
					Logger.log("marlo","SyncService syncPayee() payeeResponse.getDoc():"
									+ qryPayees.getDoc());
					List<Payee> payees = (List<Payee>) JsonUtils.fromXml(
							qryPayees.getDoc(), payeestClassMap);

					// syncPayees gets the bound book and the parsed list; tags, exchanges and the
					// rest follow the same pattern, each with its own class map.
					activity.dataStore.syncPayees(activity.boundBook, payees);

					// ---------------获取标签列表---------------
					HttpResponse2 qryTags = activity.httpClient
							.post(activity.webUrl + "/api/app!qryTags.do",
									activity.pendingParams);

					// 更新本地标签
					if (activity.handleResponse(qryTags)) {
						Map<String, Object> tagClassMap = new HashMap<String, Object>();
						tagClassMap.put("tags", List.class);
						tagClassMap.put("tag", Tag.class);
						Logger.log("marlo","SyncService syncTag() Response's doc:"
										+ qryTags.getDoc());
						List<Tag> tags = (List<Tag>) JsonUtils.fromXml(qryTags.getDoc(),
								tagClassMap);

						activity.dataStore.syncTags(activity.boundBook, tags);

						// ---------------获取Exchange列表---------------
						HttpResponse2 qryExchanges = activity.httpClient
								.post(activity.webUrl + "/api/app!qryExchanges.do",
										activity.pendingParams);

						// 更新本地Exchange
						if (activity.handleResponse(qryExchanges)) {
							Map<String, Object> exchangeClassMap = new HashMap<String, Object>();
							exchangeClassMap.put("exchanges", List.class);
							exchangeClassMap.put("exchange", Exchange.class);
							Logger.log("marlo",
									"SyncService syncExchange() Response's doc:"
											+ qryExchanges.getDoc());
							List<Exchange> exchanges = (List<Exchange>) JsonUtils
									.fromXml(qryExchanges.getDoc(), exchangeClassMap);

							activity.dataStore.syncExchanges(activity.boundBook, exchanges);

							// ---------------获取科目列表和账户列表---------------
							HttpResponse2 qrySubjects = activity.httpClient
									.post(activity.webUrl
											+ "/api/app!qrySubjects.do",
											activity.pendingParams);
							if (activity.handleResponse(qrySubjects)) {
								Map<String, Object> subjectsClassMap = new HashMap<String, Object>();
								subjectsClassMap.put("subjects", List.class);
								subjectsClassMap.put("subject", Subject.class);
								// Subjects are held until accounts also arrive, since
								// syncSubjectsAndAccounts stores both in one call; a rejected
								// accounts reply leaves the subjects unsaved.
								List<Subject> subjects = (List<Subject>) JsonUtils
										.fromXml(qrySubjects.getDoc(), subjectsClassMap);

								HttpResponse2 qryAccounts = activity.httpClient.post(
										activity.webUrl
												+ "/api/app!qryAccounts.do",
										activity.pendingParams);
								if (activity.handleResponse(qryAccounts)) {
									Map<String, Object> accountsClassMap = new HashMap<String, Object>();
									accountsClassMap.put("accounts",
											List.class);
									accountsClassMap.put("account",
											Account.class);
									List<Account> accounts = (List<Account>) JsonUtils
											.fromXml(qryAccounts.getDoc(),
													accountsClassMap);

									activity.dataStore.syncSubjectsAndAccounts(activity.boundBook, subjects, accounts);

									// ---------------获取凭证数据---------------

									activity.cacheFiles = new HashMap<String, String>();
									// The file name is voucher followed by the current time in
									// milliseconds, so each login uses a new name; cacheFiles
									// keeps it under the key voucher.
									activity.cacheFiles.put("voucher", "voucher"+System.currentTimeMillis());
									// Prepared under the same cache dir and name that postAndSaveFile
									// then writes to.
									activity.httpClient.deleteFile(activity.getCacheDir(), (String) activity.cacheFiles.get("voucher"));
									// postAndSaveFile saves the voucher reply under the cache dir
									// with that name, and syncVouchers runs only once
									// handleResponse accepts it.
									HttpResponse2 qryVouchers = activity.httpClient
											.postAndSaveFile(activity.webUrl
													+ "/api/app!qryInitVouchers.do",
													activity.pendingParams, activity.getCacheDir(), (String) activity.cacheFiles.get("voucher"));

									if (activity.handleResponse(qryVouchers)) {
										activity.syncVouchers(activity.boundBook);
										// Deco categories are fetched only for edition 3. If that
										// request is rejected, the thread returns before what=0,
										// so the login does not complete.
										if (activity.getEdition() == 3) {
											// ---------------获取代一步分类---------------

											HttpResponse2 qryDecoCates = activity.httpClient.post(
													activity.webUrl
															+ "/api/app!qryDecoCates.do",
													activity.pendingParams);

											// 更新本地代一步分类
											if (activity.handleResponse(qryDecoCates)) {
												Map<String, Object> decoCateClassMap = new HashMap<String, Object>();
												decoCateClassMap.put("decoCates",
														List.class);
												decoCateClassMap.put("decoCate",
														DecoCate.class);
												Logger.log(
														"marlo",
														"SyncService syncCates() Response's doc:"
																+ qryDecoCates
																		.getDoc());
												List<DecoCate> decoCates = (List<DecoCate>) JsonUtils
														.fromXml(qryDecoCates.getDoc(),
																decoCateClassMap);

												activity.dataStore.syncDecoCates(
														activity.boundBook, decoCates);
											} else {
												return;
											}
										}
										// This is reached only after every earlier step succeeded;
										// what=0 makes LoginHandler save the login state and go
										// home.
										handler.sendMessage(handler
												.obtainMessage(0));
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
