/*
 * Home screen that shows this month's income and expense totals, the user's display name and the
 * unread news count, with its header views wired to one shared click listener. onCreate builds the
 * views, then starts a one-off news sync and a version check on background threads, which report
 * back through SMainHandler. handleVersionMessage turns a newer server version into a compulsory
 * or optional update dialog. onResume recomputes the totals and counts each time the screen
 * returns.
 */
package com.cyvimex.activity.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.SPathActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.NewsDao;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.User;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SMainActivity extends SPathActivity {
	
	private TextView monthText;
	private TextView weekText;
	
	private TextView msgCountText;
	private TextView usernameText;
		
	private TextView incomeText;
	private TextView expenseText;
	String appName;
	ProgressDialog progressDialog;
	
	ReportDao statService = new ReportDao(this);
	private NewsDao newsService = new NewsDao(this);
	
	private final int expenseType = 0;
	private final int incomeType = 1;
	
	HttpHelper httpClient = new HttpHelper();
	Map params = new HashMap();
	
	private Integer versionCode;
	
	
	Handler handler = new SMainHandler(this);

	
	private void initSkin() {
		usernameText = (TextView) this.findViewById(R.id.main_username);
		usernameText.setOnClickListener(clickListener2);
		msgCountText = (TextView) this.findViewById(R.id.main_msg_count);
		msgCountText.setOnClickListener(clickListener2);
		
		monthText = (TextView) this.findViewById(R.id.main_month_text);
		weekText = (TextView) this.findViewById(R.id.main_week_text);
		incomeText = (TextView) this.findViewById(R.id.main_income_text);
		expenseText = (TextView) this.findViewById(R.id.main_expense_text);
		incomeText.setOnClickListener(clickListener2);
		expenseText.setOnClickListener(clickListener2);
		findViewById(R.id.main_book_layout).setOnClickListener(clickListener2);
		
	}
	
	/**
	 * A dialog appears only when the server map has a versionCode above the installed one:
	 * installed 12 with server "13" prompts, while server "12" only logs. A "compulsory" value of
	 * "1" gives an alert dialog and any other value a confirm dialog; each dialog gets a listener
	 * holding the version map.
	 */
	void handleVersionMessage(Message msg) {
		Map versionMap = (Map) msg.getData().getSerializable("versionMap");
		if (versionMap != null && versionMap.get("versionCode") != null 
				&& versionCode < Integer.valueOf((String)versionMap.get("versionCode"))) {
			if ("1".equals(versionMap.get("compulsory"))) {
				UiUtil.showAlertDialog(context, getString(R.string.alert_version_title), "发现新版本(" + (String) versionMap.get("versionNo") + ")\n" 
						+ (String) versionMap.get("content"), new SMainUpdateDialogListener(this, versionMap));
			} else {
				UiUtil.showConfirmDialog(context, getString(R.string.alert_version_title), "发现新版本(" + (String) versionMap.get("versionNo") + ")\n" 
						+ (String) versionMap.get("content"), new SMainUpdateConfirmListener(this, versionMap));
			}
		} else {
			Logger.log("devlog","mainActvity no need to update version!");
		}
	}
	
	private void clearCache() {
		appName = this.getString(R.string.as);
		startNewsSync();
	}
	
	private void startNewsSync() {
		// The config's read-only flag works as a run-once guard: the first call starts SNewsThread
		// and sets the flag, so later calls do nothing while it stays set.
		if (!getConfig().isReadOnly()) {
			Logger.log("devlog", "NewsThread start");
			new SNewsThread(this).start();	
			
			getConfig().setReadOnly(true);		
		} 
	}

	
	final void refreshMsgCount() { 
		 Integer count = statService.countUnscannedNews();
		 msgCountText.setText("" + count);
	}
	
	private void checkVersionUpdate4() {		
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			// If the lookup throws, the exception is printed and versionCode keeps its previous
			// value, which is null on first creation.
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("devlog","checkVersionUpdate() current VersionCode:" + versionCode);
		new SMainVersionThread(this).start();
	}

	
	/**
	 * One listener instance serves the username, message count, income, expense and book views; as
	 * a field initializer it exists before onCreate calls initSkin.
	 */
	private View.OnClickListener clickListener2 = new SMainClickListener(this);
	
	
	public String formatMoney(String money) {
		// Formatting follows the current book's currency: the book's currency id keys the cached
		// currency map, and that currency's symbol goes with the amount to FormatUtil.
		AppCache cache = AppCache.getInstance(this);
		
		Book book = cache.getBook2();
		Map currencys = cache.getCurrencyMap();
		Currency c= (Currency) currencys.get(book.getCurrencyId());
		
		String text = FormatUtil.formatWithSymbol(money, c.getSymbol());
		return text;
	}
	
	
	public void installApk(String fileName) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		
		// The APK is taken by name from the root of external storage and opened with the
		// package-archive MIME type, so the system installer handles it.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				fileName)), "application/vnd.android.package-archive");
		startActivity(intent);
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.s_mains);
		
		// initSkin runs first so the text views and their listener exist before anything writes to
		// them.
		initSkin();
		clearCache();
		checkVersionUpdate4();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("devlog","MainActivity onResume");
	
		double monthIncome = statService.sumIncome(DateUtil.getFirstDayOfMonth(), 
				DateUtil.getLastDayOfMonth());
		double monthExpense = statService.sumExpense(DateUtil.getFirstDayOfMonth(), DateUtil.getLastDayOfMonth());
		//	取绝对值
		double absIncome = Math.abs(monthIncome);
		double absExpense = Math.abs(monthExpense);
		

		// weekText receives the month's expense and monthText its income, each formatted with the
		// book's currency symbol.
		weekText.setText(formatMoney(absExpense+""));
		monthText.setText(formatMoney(absIncome+""));

		// user name
		User user = getUser2();
		String userNick = user.getUsername();
		// The nickname is shown when it is present and non-empty; otherwise the username is shown.
		if (user.getNickname() != null && user.getNickname().length() != 0) {
			userNick = user.getNickname();
		}
		usernameText.setText(userNick);
		// msg count;
		String msgCount = "" + newsService.countUnscanned();
		msgCountText.setText(msgCount);
	}

}
