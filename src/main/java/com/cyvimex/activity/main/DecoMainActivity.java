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
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.BudgetDao;
import com.cyvimex.dao.NewsDao;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.User;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DecoMainActivity extends BaseActivity {

	ProgressDialog progressDialog;
	/**系统当前版本号**/
	private Integer currentVersionCode;
	/**本月预算**/
	private TextView totalBudgetText;
	/**支出累计**/
	private TextView weekText;
	/**未读消息提示**/
	private TextView msgCountText;
	/**当前用户**/
	private TextView usernameText;
	/**立即记账**/
	private View expenseText;
	/**我的预算**/
	private View budgetText;	
	private ImageView libaImage;
	/**流水明细**/
	private View flowButton;
	/**报表分析**/
	private View reportButton;
	/**设置**/
	private TextView settingButton;
	ReportDao dataHelper = new ReportDao(this);
	private NewsDao messageCounter = new NewsDao(this);	
	String serverUrl;
	private BudgetDao recordRepository = new BudgetDao(this);
	HttpHelper sessionHolder = new HttpHelper();
	final private int modeDefault = 0;
	final private int modeAlt = 1;
	Map cache = new HashMap();

	Handler versionHandler = new DecoMainHandler(this);

	/**
	 * 点击事件监听器
	 */
	private View.OnClickListener clickListener=new DecoMainClickListener(DecoMainActivity.this);

	private void initSkin(){	
		usernameText=(TextView)this.findViewById(R.id.main_username);
		usernameText.setOnClickListener(clickListener);
		msgCountText=(TextView)this.findViewById(R.id.main_msg_count);
		msgCountText.setOnClickListener(clickListener);
		totalBudgetText=(TextView)this.findViewById(R.id.main_total_budget_text);
		weekText=(TextView)this.findViewById(R.id.main_week_text);
		expenseText=findViewById(R.id.main_expense_text);
		budgetText=findViewById(R.id.main_budget_text);
		libaImage=(ImageView)this.findViewById(R.id.main_liba_image);
		flowButton=findViewById(R.id.main_flow_btn);
		reportButton=findViewById(R.id.main_report_btn);
		settingButton=(TextView)findViewById(R.id.main_setting_btn);
		
		expenseText.setOnClickListener(clickListener);
		budgetText.setOnClickListener(clickListener);
		flowButton.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		reportButton.setOnClickListener(clickListener);
		libaImage.setOnClickListener(clickListener);
		findViewById(R.id.main_book_layout).setOnClickListener(clickListener);
	}

	/**
	 * 检查版本是否需要更新
	 */
	void handleVersionMessage(Message msg){
		Map versionMap = (Map)msg.getData().getSerializable("versionMap");		
		//如果网络上的版本大于当前的版本则下载更新
		if (versionMap!=null && versionMap.get("versionCode")!=null && this.currentVersionCode < Integer.valueOf((String)versionMap.get("versionCode"))) {
			//如果是强制更新
			if ("1".equals(versionMap.get("compulsory"))){
				UiUtil.showAlertDialog(context, getString(R.string.alert_version_title),
						"发现新版本(" + (String)versionMap.get("versionNo") +")\n" +(String)versionMap.get("content"),
						new UpdateDownloadListenerAlt(this,versionMap));
			}else{
				UiUtil.showConfirmDialog(context, getString(R.string.alert_version_title),
						"发现新版本(" + (String)versionMap.get("versionNo") +")\n" +(String)versionMap.get("content"),
						new UpdateDownloadListener(this,versionMap));
			}
		} else {
			Logger.debug("robet", "mainActvity no need to update version!");
		}
	}

	private void clearCache() {			
		serverUrl = getString(R.string.as);
		startNewsThread();
	}

	private void startNewsThread() {
		if(!getConfig().isReadOnly()){
			Logger.debug("robet","NewsThread start");
			new DecoMainNewsThread(this).start();
			getConfig().setReadOnly(true);//启动线程标识
		}
	}

	final void refreshMessageCount() {
		Integer countVal = dataHelper.countUnscannedNews();
		msgCountText.setText(""+ countVal);
	}

	private void checkVersionUpdate2() {
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);			
			currentVersionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("robet","checkVersionUpdate() current VersionCode:" + currentVersionCode);		
		new DecoVersionCheckThread(this).start();
	}



	/**
	 * 设置金额小数形式(币种符号+金额)
	 */
	public String formatMoney(String money){		
		AppCache appCache=AppCache.getInstance(DecoMainActivity.this);
		//激活账户
		Book book=appCache.getBook2();
		//币种
		Map m=appCache.getCurrencyMap();
		Currency rmbCurrency=(Currency)m.get(book.getCurrencyId());	
		return FormatUtil.formatWithSymbol(money,rmbCurrency.getSymbol());
	}

	public void installApk(String fileName)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), fileName)),
				"application/vnd.android.package-archive");
		startActivity(i);

	}	

	/**
	 * 标准生命周期方法,初始化屏幕。
	 */
	@Override
	protected void onCreate(Bundle icicle){
		super.onCreate(icicle);	
		setContentView(R.layout.d_mains);
		this.initSkin();
		clearCache();
		checkVersionUpdate2();
	}	

	/**
	 * 屏幕又处于最上端运行状态时(往前台切换时)
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug("robet","MainActivity onResume");

		//设置本月预算合计
		Double totalBudget=null;
		Double totalExpense=null;
		totalBudget=recordRepository.sumBudgetByType("1");
		totalExpense=recordRepository.sumBySubjectCode("4009");
		
		if(totalBudget==null)totalBudget=0.00;
		if(totalExpense==null)totalExpense=0.00;
		
		Logger.debug("robet","MainActivity onResume totalBudget="+totalBudget+";totalExpense="+totalExpense);
		
		totalBudget=Math.abs(totalBudget);//预算
		totalExpense=Math.abs(totalExpense);//支出
		
		//显示当月支出合计
		this.weekText.setText(this.formatMoney(totalExpense.toString()));
		//显示本月预算
		this.totalBudgetText.setText(this.formatMoney(totalBudget.toString()));
		
		User user = getUser2();
		String username = user.getNickname() != null
				&& user.getNickname().length() != 0 ? user.getNickname() : user
						.getUsername();	
		Logger.debug("robet","MainActivity onResume username="+username);	
		usernameText.setText(username);		
		String countVal = messageCounter.countUnscanned() + "";
		msgCountText.setText(countVal);
	}
}
