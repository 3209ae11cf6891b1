/*
 * Routes taps on the report menu. Each of twelve analysis rows opens ReportsActivity with a
 * report_model extra from 0 to 11. The asset-debt row opens ReportAssetsDebtActivity with no
 * extra. Every intent uses the activity's activityContext and is launched through its startIntent,
 * and ids matching no case do nothing.
 */
package com.cyvimex.activity.report;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;

/**
 * 监听所有按钮事件
 * 
 */
class ReportMainClickListener implements View.OnClickListener {
/**
 * Supplies activityContext for each intent and starts the chosen report screen.
 */
final ReportMainActivity activity;
	
	ReportMainClickListener(ReportMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// report_model is the only value passed, so ReportsActivity must be able to tell each
		// report apart from that number alone. Each number must stay paired with its row: for
		// example, the payee row sends 2 and the monthly expense trend row sends 7.
		switch (view.getId()) {
		// Models 0 and 1 share the category report and differ only in expense versus income.
		// Models 4 and 5 do the same for cash flow.
		case R.id.analyse_category_expanse_layout://编号0: 收支分类--支出
			Intent intent0 = new Intent(activity.activityContext, ReportsActivity.class);
			intent0.putExtra("report_model", 0);
			activity.startIntent(intent0);
			break;
		case R.id.analyse_category_income_layout://编号1: 收支分类--收入
			Intent intent1 = new Intent(activity.activityContext, ReportsActivity.class);
			intent1.putExtra("report_model", 1);
			activity.startIntent(intent1);
			break;
		case R.id.analyse_report_payees_layout://编号2：商家报表
			Intent intent2 = new Intent(activity.activityContext, ReportsActivity.class);
			intent2.putExtra("report_model", 2);
			activity.startIntent(intent2);
			break;
		case R.id.analyse_tag_layout: //编号3：标签报表
			Intent intent3 = new Intent(activity.activityContext, ReportsActivity.class);
			intent3.putExtra("report_model", 3);
			activity.startIntent(intent3);
			break;
		case R.id.analyse_cash_outflow_layout: //编号4：支出现金流
			Intent intent4 = new Intent(activity.activityContext, ReportsActivity.class);
			intent4.putExtra("report_model", 4);
			activity.startIntent(intent4);
			break;
		case R.id.analyse_cash_inflow_layout: //编号5：收入现金流
			Intent intent5 = new Intent(activity.activityContext, ReportsActivity.class);
			intent5.putExtra("report_model", 5);
			activity.startIntent(intent5);
			break;
		case R.id.analyse_month_income_layout: //编号6：月度收入走势
			Intent intent6 = new Intent(activity.activityContext, ReportsActivity.class);
			intent6.putExtra("report_model", 6);
			activity.startIntent(intent6);
			break;
		case R.id.analyse_month_expanse_layout: //编号7：月度支出走势
			Intent intent7 = new Intent(activity.activityContext, ReportsActivity.class);
			intent7.putExtra("report_model", 7);
			activity.startIntent(intent7);
			break;
		case R.id.analyse_month_contrast_layout: //编号8：月度收支比对
			Intent intent8 = new Intent(activity.activityContext, ReportsActivity.class);
			intent8.putExtra("report_model", 8);
			activity.startIntent(intent8);
			break;
		case R.id.analyse_month_cash_layout: //编号9：月度净现金流
			Intent intent9 = new Intent(activity.activityContext, ReportsActivity.class);
			intent9.putExtra("report_model", 9);
			activity.startIntent(intent9);
			break;
		case R.id.analyse_asseet_layout: //编号10：资产净值走势
			Intent intent10 = new Intent(activity.activityContext, ReportsActivity.class);
			intent10.putExtra("report_model", 10);
			activity.startIntent(intent10);
			break;
		case R.id.analyse_debt_layout: //编号11：债务走势
			Intent intent11 = new Intent(activity.activityContext, ReportsActivity.class);
			intent11.putExtra("report_model", 11);
			activity.startIntent(intent11);
			break;
		case R.id.analyse_asseet_debt_layout: //资产负债表
			// Unlike every other row, this screen gets no report_model and is a separate activity.
			Intent assets_debt = new Intent(activity.activityContext, ReportAssetsDebtActivity.class);
			activity.startIntent(assets_debt);
			break;
		}
	}
}
