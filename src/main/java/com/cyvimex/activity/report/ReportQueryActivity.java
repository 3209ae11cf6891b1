/*
 * Filter form for a report. onCreate reads the current filters from the launching intent, and
 * initSkin writes them into the labels. initViews then shows or hides rows according to the
 * "model" extra and attaches picker listeners that hold this activity. Tags come back from a
 * separate picker activity through onActivityResult under request code 9999, after which the
 * labels are repainted.
 */
package com.cyvimex.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.dao.VoucherDao;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 报表
 */
public class ReportQueryActivity extends BaseActivity {

	protected List<Map<String, Object>> items = null;

	protected ReportDao dataHelper = null;

	/**
	 * Supplies the subject lists that clearCache and loadCategories turn into picker rows.
	 */
	private VoucherDao dataSource = new VoucherDao(this);

	private ImageView okButton;

	private View.OnClickListener clickListener = new ReportQueryOkListener(
			ReportQueryActivity.this);

	/**
	 * Returns a picker list that starts with an "all categories" row whose subjectId is null,
	 * followed by the subjects listed for the code cate; a null result from the data source leaves
	 * only that first row.
	 */
	List loadCategories(String cate) {
		List data = new ArrayList<Map<String, Object>>();
		Map<String, Object> head = new HashMap<String, Object>();
		head.put("subjectName", "<所有类别>");
		head.put("subjectId", null);
		List listCategories = dataSource.listSubjectsByCategory(cate);
		if (head != null) {
			data.add(head);
		}
		if (listCategories != null) {
			data.addAll(listCategories);
		}
		return data;
	}

	/**
	 * Year and time range mode are compared with equals in the wheel pickers, so they must be
	 * non-null before those pickers open.
	 */
	String timeYear;
	String timeMode;

	String statTimeStart;
	String statTimeEnd;

	/**
	 * A null subject, payee or tag list means no restriction and is shown as the all or unlimited
	 * label.
	 */
	Subject accountSubject;
	Subject categorySubject;
	Payee payee;
	ArrayList tags;

	/**
	 * 初始化界面数据
	 */
	final void initSkin() {
		((TextView) findViewById(R.id.current_time_year)).setText(timeYear);
		((TextView) findViewById(R.id.current_time_mode)).setText(timeMode);

		((TextView) findViewById(R.id.stat_time_start)).setText(statTimeStart);
		((TextView) findViewById(R.id.stat_time_end)).setText(statTimeEnd);

		((TextView) findViewById(R.id.current_account))
				.setText(accountSubject == null ? "<全部>" : accountSubject
						.getSubjectName());
		((TextView) findViewById(R.id.current_category))
				.setText(categorySubject == null ? "<全部>" : categorySubject
						.getSubjectName());

		((TextView) findViewById(R.id.current_payee)).setText(payee == null ? "<全部>"
				: payee.getPayeeName());

		// Tag names are joined with commas, so tags A and B show as "A,B". A null list shows the
		// unlimited label, and onActivityResult turns an empty selection into null so that it does
		// too.
		StringBuffer sb = new StringBuffer();
		if (tags == null) {
			sb.append("<不限>");
		} else {
			for (Iterator it = tags.iterator(); it.hasNext();) {
				sb.append(((Tag) it.next()).getTagName());
				if (it.hasNext()) {
					sb.append(',');
				}
			}
		}
		((TextView) findViewById(R.id.current_tags)).setText(sb.toString());

	}

	/**
	 * Builds the account picker list in the same way as loadCategories: an "all accounts" row with
	 * null subjectId and pic comes before the listed subjects.
	 */
	final List clearCache() {
		List data = new ArrayList<Map<String, Object>>();
		Map<String, Object> head = new HashMap<String, Object>();
		head.put("subjectName", "<所有帐户>");
		head.put("subjectId", null);
		head.put("pic", null);
		head.put("code", "CHY");
		List listAccounts = dataSource.listSubjects();
		if (head != null) {
			data.add(head);
		}
		if (listAccounts != null) {
			data.addAll(listAccounts);
		}
		return data;
	}

	/**
	 * Offers 60 years in a wheel, from 30 before the current year to 29 after it; YearPickListener
	 * receives the wheel and the same array to apply the choice.
	 */
	final void showYearPicker() {
		WheelView wva = new WheelView(context);
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		String[] years = new String[60];
		int selected = 0;
		// Index j holds year currentYear-30+j, so a timeYear equal to the current year selects
		// index 30; a timeYear outside the range leaves index 0 selected.
		int i = currentYear - 30;
		for (int j = 0; i < currentYear + 30; i++, j++) {
			years[j] = "" + i;
			if (timeYear.equals(years[j])) {
				selected = j;
			}
		}
		wva.setViewAdapter(new ArrayWheelAdapter(context, years));
		wva.setCurrentItem(selected);
		final IconDialogBuilder s_builder = new IconDialogBuilder(context);
		s_builder
				.setRightButton(new YearPickListener(this, wva,
						years));
		s_builder.setCustomView(wva);
		s_builder.create().show();
	}

	/**
	 * Preselects the entry equal to timeMode, or the first one if none matches;
	 * TimeModePickListener applies the choice from the same array.
	 */
	void showTimeModePicker(final TextView textView) {
		WheelView wva = new WheelView(context);
		String[] pics = new String[] { "本周", "本月", "上周", "上月", "本季", "上季",
				"今年" };
		wva.setViewAdapter(new ArrayWheelAdapter(context, pics));
		int selected = 0;
		for (int i = 0; i < pics.length; i++) {
			if (timeMode.equals(pics[i])) {
				selected = i;
			}
		}
		wva.setCurrentItem(selected);
		final IconDialogBuilder s_builder = new IconDialogBuilder(context);
		s_builder.setRightButton(new TimeModePickListener(this,
				wva, pics));
		s_builder.setCustomView(wva);
		s_builder.create().show();
	}

	private void initViews() {
		okButton = (ImageView) findViewById(R.id.report_query_ok);
		okButton.setOnClickListener(clickListener);
		// A missing "model" extra reads as 0.
		int reportModel = getIntent().getExtras().getInt("model");

		// Monthly models 6 to 9 pick a year rather than a date range, so the date detail row is
		// hidden and the year row gets a click handler.
		if (reportModel == 6
				|| reportModel == 7
				|| reportModel == 8
				|| reportModel == 9) {
			((LinearLayout) findViewById(R.id.current_time_detail_container))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.current_time_year_container))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.current_time_year))
					.setOnClickListener(new SearchClickListener(this));
		}
		if (reportModel == 2) {
			findViewById(R.id.current_payee_container).setVisibility(View.GONE);
		}
		if (reportModel == 3) {
			findViewById(R.id.current_tags_container)
					.setVisibility(View.GONE);
		}
		
		// Only these models get a visible, clickable account row; for the rest the row keeps its
		// layout visibility.
		if (reportModel == 0
				|| reportModel == 1
				|| reportModel == 2 
				|| reportModel == 3
				|| reportModel == 6 
				|| reportModel == 7
				|| reportModel == 10
				|| reportModel == 11) {
			findViewById(R.id.current_account_container).setVisibility(
					View.VISIBLE);
			((TextView) findViewById(R.id.current_account))
					.setOnClickListener(new AccountPickClickListener(this));
		}

		// Category picking is offered only for models 2 and 3, and both pass code "4" to
		// CategoryPickClickListener.
		if (reportModel == 2
				|| reportModel == 3) {
			findViewById(R.id.current_category_container).setVisibility(
					View.VISIBLE);
			String cate = (reportModel == 2
					|| reportModel == 3 ? "4" : "3");
			((TextView) findViewById(R.id.current_category))
					.setOnClickListener(new CategoryPickClickListener(this,
							cate));
		}

	}

	/**
	 * type 1 binds the start date and any other value binds the end date. The text is parsed when
	 * the listener is bound, so the date fields must already be loaded.
	 */
	protected void bindDateClick(int viewID, int type) {
		String date = type == 1 ? statTimeStart : statTimeEnd;
		Date _date = DateUtil.parseDate(date, "yyyy-MM-dd");
		((TextView) findViewById(viewID))
				.setOnClickListener(new DatePickClickListener(this,
						_date, type));
	}

	protected void showPayeePicker(final TextView view) {
		PayeePicker.showPayeePicker(this, new PayeePickCallback(this));
	}

	protected void openTagPicker(TextView view) {
		Intent intent = new Intent(context, PickTagActivity.class);
		// Request code 9999 is the one onActivityResult checks for the tag selection.
		startIntentForResult(intent, 9999);
		overridePendingTransition(R.anim.slide_in_halfbottom,
				R.anim.slide_out_halfbottom);
	}

	/**
	 * Tag results are taken whenever data is present, without checking resultCode.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9999 && data != null) {
			ArrayList sels = (ArrayList) data.getSerializableExtra("tags");
			if (sels == null || sels.isEmpty()) {
				tags = null;
			} else {
				tags = sels;
			}
			initSkin();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters: the layout must be set before findViewById, the fields must be read before
	 * initSkin and bindDateClick use them, and initViews runs last to adjust the filled-in rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper = new ReportDao(context);
		setContentView(R.layout.report_query);

		// These are the same keys that QueryOkClickListener writes into its result intent.
		timeYear = getIntent().getStringExtra("current_time_year");
		timeMode = getIntent().getStringExtra("current_time_mode");

		statTimeStart = getIntent().getStringExtra("stat_time_start");
		statTimeEnd = getIntent().getStringExtra("stat_time_end");

		accountSubject = (Subject) getIntent()
				.getSerializableExtra("current_account");
		categorySubject = (Subject) getIntent().getSerializableExtra(
				"current_category");
		payee = (Payee) getIntent().getSerializableExtra(
				"current_payee");
		tags = (ArrayList) getIntent().getSerializableExtra(
				"current_tags");

		initSkin();

		String title = getIntent().getExtras().getString("title");
		((TextView) findViewById(R.id.title_tv)).setText(title);
		bindDateClick(R.id.stat_time_start, 1);
		bindDateClick(R.id.stat_time_end, 2);

		TextView tvTimeMode = (TextView) findViewById(R.id.current_time_mode);
		tvTimeMode
				.setOnClickListener(new TimeModeClickListener(this,
						tvTimeMode));

		TextView tvPayee = (TextView) findViewById(R.id.current_payee);
		tvPayee.setOnClickListener(new EndDateClickListener(this,
				tvPayee));

		TextView tvTags = (TextView) findViewById(R.id.current_tags);
		tvTags.setOnClickListener(new StartDateClickListener(this,
				tvTags));

		initViews();
		initBackButton();
	}
}
