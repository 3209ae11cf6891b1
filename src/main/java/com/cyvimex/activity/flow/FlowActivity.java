/*
 * Lists bookkeeping rows for one of four DetailMode values (ACCOUNT_DETAIL, IN_EX_DETAIL, TO_RECV,
 * TO_PAY) in a main list, with a left list of subjects in the first two modes, and lets the user
 * filter, edit and delete the rows. The mode, the filter fields and the two item lists are shared
 * state: listener objects change the fields and the activity's refreshAll reloads the lists
 * through VoucherDao, updates the widgets for the mode and recomputes income and expense totals
 * through ReportDao, in that order. onResume always runs refreshAll, so returning from an editor
 * or the tag picker reloads the data. A sift panel, inflated on first use, edits the period,
 * subject, payee and tag filters, and a grid shows the four modes. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.cyvimex.activity.flow;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.Item;
import com.cyvimex.R;
import com.cyvimex.activity.IconGridAdapter;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.activity.tally.LadyTallyEditActivity;
import com.cyvimex.activity.tally.STallyEditActivity;
import com.cyvimex.activity.tally.TallyEditActivity;
import com.cyvimex.activity.tally.TallyOpenAccountActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.net.QueryPage;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.dao.VoucherDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Voucher;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.PartLayout;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlowActivity extends BaseActivity {
	
	/**
	 * Mode titles, one per grid cell; index i pairs with DETAIL_ICONS[i], and applyLimitedMode
	 * reads index 1 as the title for IN_EX_DETAIL.
	 */
	public static final String[] TITLES = new String[] { "账户明细", "收支明细", "应收款项", "应付款项" };

	
	private ListView leftListView;
	private ListView mainListView;
	PartLayout partLayout;
	List gridItems;
	GridView gridView;
	
	TextView titleText;
	private LinearLayout titleLayout;
	private View siftView;
	private LinearLayout siftLayout;
	private Animation hideAnim;
	private Animation showAnim;
	private TextView labelText;

	private Button totalBtn;
	private LinearLayout topPart;
	private TextView dateText;
	private LinearLayout dateLayout;

	private ImageView prevDateBtn;
	private ImageView nextDateBtn;
	private LinearLayout debtTabLayout;
	private TextView debtNoneText;
	private TextView debtPayeeText;
	private TextView debtAllText;
	private ImageView addTallyBtn;
	private ImageView siftBtn;
	
	/**
	 * Current mode; every load, view update and total depends on it, and applyLimitedMode can
	 * override this default before the first refresh.
	 */
	DetailMode detailType = DetailMode.ACCOUNT_DETAIL;
	/**
	 * Read only in TO_RECV and TO_PAY: PAYEE shows one merged row per payee, ALL shows the rows
	 * listAccountEntries returns for selectedSubjectId.
	 */
	FlowFilterMode filterMode = FlowFilterMode.PAYEE;
	
	/**
	 * True while the sift panel is visible; set only by showSiftView and hideSiftView.
	 */
	boolean siftShowing = false;
	
	/**
	 * Icon resources parallel to TITLES; both arrays must keep the same length and order because
	 * initViews indexes them with one loop.
	 */
	public static final int[] DETAIL_ICONS = new int[] { R.drawable.detail_account, R.drawable.detail_in_ex,
			R.drawable.detail_to_recv, R.drawable.detail_to_pay };

	
	private SubjectListAdapter leftAdapter;
	private FlowListAdapter listAdapter;
	private IconGridAdapter gridAdapter;


	/**
	 * Source of the list rows, the subject lists and voucher lookup and deletion.
	 */
	private VoucherDao dataHelper = new VoucherDao(this);

	
	/**
	 * Rows of the main list, each a Map keyed by column name; loadMainItems clears and refills it,
	 * and edit and delete read it by list position.
	 */
	List mainItems = new ArrayList();
	/**
	 * Rows of the left list: a header row followed by accounts or categories, or nothing in the
	 * debt modes.
	 */
	List leftItems = new ArrayList();
	
	protected List cachedItems = null;
	protected ReportDao reportDao = null;

	
	// filter state
	Subject accountFilter=null;
	/**
	 * Account and category filters; loadMainItems always treats the account as the primary
	 * subject, while updateTotals picks the primary one by mode.
	 */
	Subject categoryFilter=null;
	/**
	 * Period preset label; resetFilters and shiftMonth switch it between the current-month value
	 * and the custom value, and showPeriodPicker preselects it on the wheel.
	 */
	String timeMode="本月";
	/**
	 * Period bounds as yyyy-MM-dd strings, the pattern every parser in this class uses; another
	 * format makes shiftMonth throw and updateModeViews keep its old date text.
	 */
	String startDate=DateUtil.getFirstDayOfMonth();
	String endDate=DateUtil.getLastDayOfMonth();
	Payee payeeFilter = null;
	/**
	 * Selected Tag objects, or null for no tag filter; onActivityResult stores null rather than an
	 * empty list.
	 */
	ArrayList tagFilter = null;
	
	/**
	 * Subject used by the ALL listing of the debt modes; resetFilters clears it.
	 */
	Integer selectedSubjectId = null;
	
	/**
	 * Receives the flow-changed broadcast between registerReceivers in onCreate and
	 * unregisterReceiver in onDestroy.
	 */
	private BroadcastReceiver changeReceiver=new FlowRefreshReceiver(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		reportDao=new ReportDao(context);
		setContentView(R.layout.detail);
		// Filters are reset before the views exist; updateFilterLabels does nothing while siftView
		// is null, so no widget is touched here.
		resetFilters();
		// initViews must run before applyLimitedMode, which uses titleLayout and titleText.
		initViews();
		applyLimitedMode();
		// No data is loaded here; the first refreshAll runs in onResume, once views, filters and
		// mode are set.
		registerReceivers();

	}

	/**
	 * 关闭表格控件
	 */
	final void closeGridView() {
		Log.d("halvard", "DetailActivity closeGridView");
		gridView.startAnimation(hideAnim);
		gridView.setVisibility(View.GONE);
	}

	/**
	 * One listener instance serves the title, label, date arrows and their containers, the three
	 * debt tabs, and the total, sift and add buttons.
	 */
	private View.OnClickListener clickListener = new ToolbarClickListener(this);

	/**
	 * Each listener object receives the activity so it can read and change the mode and filter
	 * fields and call refreshAll.
	 */
	private AdapterView.OnItemClickListener gridItemListener = new TabSelectListener(this);

	private android.widget.AdapterView.OnItemClickListener mainItemListener = new FlowItemClickListener(this);
	
	private android.widget.AdapterView.OnItemClickListener leftItemListener = new SubjectItemClickListener(this);
	

	/**
	 * Order matters: updateModeViews reads the lists loadMainItems has just filled for labels and
	 * the empty view, and updateTotals runs its own queries with the same filters.
	 */
	final void refreshAll() {
		loadMainItems();
		updateModeViews();
		updateTotals();
	}

	/**
	 * Looks up each widget once and attaches listeners; later methods assume every field set here
	 * is non-null.
	 */
	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.detail_title_layout);
		titleLayout.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.title_tv);
		topPart = (LinearLayout) findViewById(R.id.detail_top_part);
		partLayout = (PartLayout) findViewById(R.id.detail_part_layout);
		siftLayout = (LinearLayout) findViewById(R.id.detail_sift_layout);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(gridItemListener);
		gridItems = new ArrayList();
		// One grid Item per mode, with the icon resource id stored through setLevel.
		for (int i = 0; i < TITLES.length; i++) {
			Item item = new Item();
			item.setLevel(DETAIL_ICONS[i]);
			item.setLabel(TITLES[i]);
			gridItems.add(item);
		}
		gridAdapter = new IconGridAdapter(context, gridItems);
		gridView.setAdapter(gridAdapter);
		
		labelText=(TextView)findViewById(R.id.detail_label_text);
		labelText.setOnClickListener(clickListener);
		
		dateLayout = (LinearLayout) findViewById(R.id.detail_layout_date);
		prevDateBtn = (ImageView) findViewById(R.id.detail_date_pre);
		dateText = (TextView) findViewById(R.id.detail_date_text);
		nextDateBtn = (ImageView) findViewById(R.id.detail_date_next);
		prevDateBtn.setOnClickListener(clickListener);
		nextDateBtn.setOnClickListener(clickListener);
		
		// the containers around the arrows react to clicks too
		findViewById(R.id.detail_date_pre_ctn).setOnClickListener(clickListener);
		findViewById(R.id.detail_date_next_ctn).setOnClickListener(clickListener);
		
		debtTabLayout = (LinearLayout) findViewById(R.id.detail_debt_tab_layout);
		debtNoneText = (TextView) findViewById(R.id.detail_debt_text_none);
		debtPayeeText = (TextView) findViewById(R.id.detail_debt_text_payee);
		debtAllText = (TextView) findViewById(R.id.detail_debt_text_all);
		debtNoneText.setOnClickListener(clickListener);
		debtPayeeText.setOnClickListener(clickListener);
		debtAllText.setOnClickListener(clickListener);

		leftListView = (ListView) findViewById(R.id.left_listview);
		mainListView = (ListView) findViewById(R.id.main_listview);
		// Long presses on the main list go to this activity's onCreateContextMenu and
		// onContextItemSelected.
		mainListView.setOnCreateContextMenuListener(this);
		
		
		leftAdapter=new SubjectListAdapter(this,leftItems);
		leftListView.setAdapter(leftAdapter);
		
		listAdapter=new FlowListAdapter(this,mainItems);
		mainListView.setAdapter(listAdapter);
		
		leftListView.setOnItemClickListener(leftItemListener);
		
		mainListView.setOnItemClickListener(mainItemListener);


		totalBtn = (Button) findViewById(R.id.total_btn);
		totalBtn.setOnClickListener(clickListener);
		siftBtn = (ImageView) findViewById(R.id.detail_titlebar_btn_sift);
		siftBtn.setOnClickListener(clickListener);

		addTallyBtn = (ImageView) findViewById(R.id.add_tally);
		addTallyBtn.setOnClickListener(clickListener);
		
		// Both animations are shared by the grid and the sift panel.
		showAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
	}

	/**
	 * Moves the selected period by the given number of months.
	 */
	void shiftMonth(int offset) {
		// Example: for the 1st to the 30th of a 30-day month the midpoint is the 15th; with offset
		// 1 the calendar moves to the 1st of the next month and rolling back one day wraps to that
		// month's last day. Using the midpoint anchors a range spanning several months to its
		// middle month.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try{
			long start=sdf.parse(startDate).getTime();
			long middle=start+(sdf.parse(endDate).getTime()-start)/2L;
			Calendar c=new GregorianCalendar();
			c.setTime(new Date(middle));
			// Calendar field 5 is DAY_OF_MONTH and 2 is MONTH: go to day 1, then add offset
			// months; add carries into the year, so offset -1 from the first month of a year lands
			// in the last month of the previous one.
			c.set(5, 1);
			c.add(2, offset);
			startDate=sdf.format(c.getTime());
			// roll changes only the day field and wraps inside the month, so day 1 minus one
			// becomes the month's last day without changing month or year.
			c.roll(5, -1);
			endDate=sdf.format(c.getTime());
			// Only a shift that lands on the range DateUtil returns, the same one resetFilters
			// uses, gets the current-month label; every other result is marked custom.
			if(DateUtil.getFirstDayOfMonth().equals(startDate) && DateUtil.getLastDayOfMonth().equals(endDate)){
				timeMode="本月";
			}
			else{
				timeMode="<自定义>";
			}
		}catch(ParseException e){
			// A malformed startDate or endDate is not handled here and surfaces as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Shows a wheel for choosing a preset period.
	 */
	void showPeriodPicker(final TextView target){
		final WheelView picker = new WheelView(context);
		final String[] values=new String[]{"本周","本月","上周","上月","本季","上季","今年"};
		picker.setViewAdapter(new ArrayWheelAdapter(context,values));
		// Stays 0, the first preset, when timeMode is the custom value or any string not in the
		// array.
		int index=0;
		for(int i=0;i<values.length;i++){
			if(timeMode.equals(values[i]))
				index=i;
		}
		picker.setCurrentItem(index);
		IconDialogBuilder builder = new IconDialogBuilder(context);
		// The confirming listener gets the wheel and this same array, so it can map the chosen
		// index back to a preset string.
		builder.setRightButton(new FlowPeriodPickListener(this,picker,values));
		
		builder.setCustomView(picker);
		builder.create().show();
		
	}

	final void showSiftView() {
		// Inflated once and reused; with a non-null root, inflate attaches the layout to
		// siftLayout and returns siftLayout itself, so siftView and its visibility changes act on
		// that container.
		if (siftView == null) {
			siftView = LayoutInflater.from(context).inflate(R.layout.sift, siftLayout);
			Button searchBtn = (Button) siftView.findViewById(R.id.sift_btn_search);
			searchBtn.setOnClickListener(new DateRangeCheckListener(this));
			Button cancelBtn = (Button) siftView.findViewById(R.id.sift_btn_cancel);
			cancelBtn.setOnClickListener(new SiftHideClickListener(this));
		}
		
		// Rebound on every show because bindDateButton captures the current start and end dates in
		// the listener at bind time.
		bindDateButton(R.id.stat_time_start, 1);
		bindDateButton(R.id.stat_time_end, 2);
		
		TextView timeModeText=(TextView)findViewById(R.id.current_time_mode);
		// New listeners are attached on each show; setOnClickListener replaces the previous one,
		// so they do not accumulate.
		timeModeText.setOnClickListener(new FlowTimeModeClickListener(this,timeModeText));
		
		TextView accountText=(TextView)findViewById(R.id.sift_account);
		accountText.setOnClickListener(new FlowSubjectPickListener(this));
		
		TextView categoryText=(TextView)findViewById(R.id.sift_category);
		categoryText.setOnClickListener(new FlowTypePickListener(this));
		
		TextView payeeText=(TextView)findViewById(R.id.current_payee);
		payeeText.setOnClickListener(new FlowPayeeClickListener(this,payeeText));

		TextView tagsText=(TextView)findViewById(R.id.current_tags);
		tagsText.setOnClickListener(new SiftTagClickListener(this,tagsText));

		// Must follow the inflation above, since updateFilterLabels does nothing while siftView is
		// null.
		updateFilterLabels();
		siftView.startAnimation(showAnim);
		siftView.setVisibility(View.VISIBLE);
		
		siftShowing = true;
	}

	/**
	 * Precondition: showSiftView has run at least once, otherwise siftView is null here.
	 */
	final void hideSiftView() {
		siftView.startAnimation(hideAnim);
		siftView.setVisibility(View.GONE);
		siftShowing = false;
	}
	
	final void openGridView() {
		Log.d("halvard", "DetailActivity openGridView");
		gridView.startAnimation(showAnim);
		gridView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Example: subjectName "Cash" with code "USD" gives "Cash(USD)", while code "CHY" adds
	 * nothing, which is why the all-accounts header from buildAccountList carries that code; a row
	 * without a code key would show "(null)".
	 */
	String formatLabel(Map value) {
		StringBuffer buffer = new StringBuffer();
		buffer.append((String) value.get("subjectName"));
		String code = (String) value.get("code");
		if (!"CHY".equals(code)) {
			buffer.append("(");
			buffer.append(code);
			buffer.append(")");
		}
		return buffer.toString();
	}
	
	/**
	 * Restores the same defaults as the field initialisers, including the period from DateUtil,
	 * and also clears selectedSubjectId.
	 */
	final void resetFilters(){
		accountFilter=null;
		categoryFilter=null;
		timeMode="本月";
		startDate=DateUtil.getFirstDayOfMonth();
		endDate=DateUtil.getLastDayOfMonth();
		payeeFilter=null;
		tagFilter =null;
		selectedSubjectId = null;
	}	

	String subjectNameOf(Map value) {
		return (String) value.get("subjectName");
	}

	private void updateTotals() {
		// Primary subject for the report: the account filter in ACCOUNT_DETAIL, the category
		// filter in every other mode.
		Integer subjectId=detailType==DetailMode.ACCOUNT_DETAIL?(accountFilter==null?null:accountFilter.getSubjectId()):(categoryFilter==null?null:categoryFilter.getSubjectId());
		// rows of other subjects are skipped when summing
		Integer siftId=detailType==DetailMode.ACCOUNT_DETAIL?(categoryFilter==null?null:categoryFilter.getSubjectId()):(accountFilter==null?null:accountFilter.getSubjectId());
		String startDate1=startDate;
		String endDate1=endDate;
		Integer payeeId=payeeFilter==null?null:payeeFilter.getPayeeId();

		String tagStr=null;
		// Tag names are joined with commas; the joined string, or null when no tags are chosen,
		// goes through FormatUtil.splitTrimmed on each report query.
		if(tagFilter!=null&&tagFilter.size()!=0){
			StringBuffer buffer=new StringBuffer();
			for(Iterator i=tagFilter.iterator();i.hasNext();){
				Tag tag=(Tag)i.next();
				buffer.append(tag.getTagName());
				if(i.hasNext())
					buffer.append(',');
			}
			tagStr=buffer.toString();
		}

		// "1" when the filtering subject has a parent other than itself
		String isFather = "0";
		// The subject examined is the secondary filter: the category in ACCOUNT_DETAIL, the
		// account otherwise; a null filter or null pid leaves isFather at "0".
		if (detailType == DetailMode.ACCOUNT_DETAIL) {
			if (categoryFilter == null) {
			} else {
				if (categoryFilter.getPid()==null) {
				} else {
					Log.d("Ck","-$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$-"+categoryFilter.getPid()+"---------"+categoryFilter.getSubjectId());
					if (categoryFilter.getPid().equals(categoryFilter.getSubjectId())) {
					} else {
						isFather = "1";
					}
				}
			}
		} else {
			if (accountFilter == null) {
			} else {
				Log.d("Ck","-$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$-"+accountFilter.getPid()+"---------"+accountFilter.getSubjectId());
				if (accountFilter.getPid()==null) {
				} else {
					if (accountFilter.getPid().equals(accountFilter.getSubjectId())) {
					} else {
						isFather = "1";
					}
				}
			}
		}
		// The "3" report fills the income label and the "4" report the expense label; both get the
		// same isFather, subject, period, payee and tags.
		List incomeTotalList=reportDao.reportSubjects("3",isFather,subjectId, startDate1, endDate1, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		Double incomeTotal=new Double(0);
		for(Iterator i=incomeTotalList.iterator();i.hasNext();){
			Map entry=(Map)i.next();
			// Example: with siftId 5, rows with subjectId "5" and amounts "10.5" and "2" sum to
			// 12.5, and a row with subjectId "7" is skipped; with no siftId every row is summed.
			if(!(siftId==null)&&!(siftId.toString().equals(entry.get("subjectId")))){
				Log.d("Ck", "skip:"+entry.get("subjectId"));
				continue;
			}
			// The amount column holds a decimal string; a null or non-numeric value makes
			// parseDouble throw and stops the whole update.
			incomeTotal=incomeTotal+Double.parseDouble((String)entry.get("金额"));				
		}
		((TextView)findViewById(R.id.in_ex_income)).setText(formatAmount(incomeTotal.toString()));
		
		// Same summing loop as the income total, over the "4" report.
		List expenseTotalList=reportDao.reportSubjects("4",isFather,subjectId	, startDate1, endDate1, payeeId, FormatUtil.splitTrimmed(tagStr,","));
		Double expenseTotal=new Double(0);
		for(Iterator i=expenseTotalList.iterator();i.hasNext();){
			Map entry=(Map)i.next();
			if(!(siftId==null)&&!(siftId.toString().equals(entry.get("subjectId")))){
				Log.d("Ck", "skip:"+entry.get("subjectId"));
				continue;
			}
			expenseTotal=expenseTotal+Double.parseDouble((String)entry.get("金额"));				
		}
		((TextView)findViewById(R.id.in_ex_expense)).setText(formatAmount(expenseTotal.toString()));
	}

	/**
	 * Looks up the current book's currency through AppCache and formats the amount with its
	 * symbol; callers pass Double.toString output such as "12.5".
	 */
	public String formatAmount(String amount) {
		AppCache appCache = AppCache.getInstance(this);
		Book book = appCache.getBook2();
		final Currency currency = (Currency) appCache.getCurrencyMap().get(book.getCurrencyId());
		String currencySymbol = currency.getSymbol();
		return FormatUtil.formatWithSymbol(amount, currencySymbol);
	}

	/**
	 * Makes the given date label open a date picker.
	 * @param viewId id of the date label
	 * @param t 1 for the start date, 2 for the end date
	 */
	protected void bindDateButton(int viewId, final int t) {
		// The date is parsed when the listener is bound, not when it is clicked, so a later change
		// to startDate or endDate needs another bindDateButton call.
		Date cachedDate1=DateUtil.parseDate(t == 1 ? startDate
				: endDate, "yyyy-MM-dd");
		TextView dateBtn1 = (TextView) findViewById(viewId);
		dateBtn1.setOnClickListener(new DateButtonListener(this,cachedDate1,t));
	}

	/**
	 * Builds the account list, headed by an "all accounts" entry.
	 */
	final List buildAccountList() {
		// The header row has a null subjectId, which never matches an account filter in
		// updateModeViews, and code "CHY" so formatLabel prints its name without a suffix; if
		// listSubjects returns null the list holds only the header.
		List accountList = new ArrayList();
		Map allAccount=new HashMap();
		allAccount.put("subjectName", "<所有帐户>");
		allAccount.put("subjectId", null);
		allAccount.put("pic", null);
		allAccount.put("code", "CHY");
		List accounts = dataHelper.listSubjects();
		if (allAccount != null)
			accountList.add(allAccount);
		if (accounts != null)
			accountList.addAll(accounts);
		return accountList;
	}

	/**
	 * Builds the income and expense category list, headed by an "all categories" entry.
	 */
	final List buildCategoryList() {
		// Same shape as buildAccountList, for the subjects listed under "3,4", the codes
		// updateTotals queries separately; this header has no code entry.
		List list = new ArrayList();
		Map allCategory=new HashMap();
		allCategory.put("subjectName", "<所有类别>");
		allCategory.put("subjectId", null);
		
		List categories = dataHelper.listSubjectsByCategory("3,4");
		
		if(allCategory!=null)
			list.add(allCategory);
		if(categories!=null)
			list.addAll(categories);
		return list;
	}
	
	/**
	 * Rebuilds both lists for the current mode and filters by clearing and refilling them; no
	 * adapter is notified here, which is left to updateModeViews in refreshAll.
	 */
	private void loadMainItems() {

		leftItems.clear();
		mainItems.clear();
		List items = null;
		List list = null;
		// Only ACCOUNT_DETAIL and IN_EX_DETAIL fill the left list; the debt modes leave it empty.
		if (detailType == DetailMode.ACCOUNT_DETAIL) {
			list = buildAccountList();
			leftItems.addAll(list);
		} else if (detailType == DetailMode.IN_EX_DETAIL) {
			list = buildCategoryList();
			leftItems.addAll(list);
		} else if (detailType == DetailMode.TO_RECV) {

		} else if (detailType == DetailMode.TO_PAY) {

		}

		// Here the account filter is the primary subject and the category the secondary one in
		// both detail modes.
		Integer subjectId = accountFilter == null ? null : accountFilter.getSubjectId();
		Integer siftId = categoryFilter == null ? null : categoryFilter.getSubjectId();
		String startDate1 = startDate;
		String endDate1 = endDate;
		Integer payeeId = payeeFilter == null ? null : payeeFilter.getPayeeId();

		String tagStr = null;
		if (tagFilter != null && tagFilter.size() != 0) {
			StringBuffer buffer = new StringBuffer();
			for (Iterator i = tagFilter.iterator(); i.hasNext();) {
				Tag tag = (Tag) i.next();
				buffer.append(tag.getTagName());
				if (i.hasNext())
					buffer.append(',');
			}
			tagStr = buffer.toString();
		}

		QueryPage queryPage = new QueryPage();
		// One page of Integer.MAX_VALUE rows, so every matching entry is loaded at once.
		queryPage.setPageSize(Integer.MAX_VALUE);

		if (detailType == DetailMode.ACCOUNT_DETAIL) {
			items = dataHelper.listVoucherEntries(startDate1, endDate1, subjectId, payeeId, queryPage, FormatUtil.splitTrimmed(tagStr, ","), siftId);
		} else if (detailType == DetailMode.IN_EX_DETAIL) {
			items = dataHelper.listPayeeEntries(startDate1, endDate1, subjectId, payeeId, queryPage, FormatUtil.splitTrimmed(tagStr, ","), siftId);
		} else if (detailType == DetailMode.TO_RECV) {
			if (filterMode == FlowFilterMode.PAYEE) {
				// merge the per-payee sums of both signs into one row per payee
				List sumEntry1 = dataHelper.listPayeeTotals(null, null, null, queryPage, FormatUtil.splitTrimmed(null, ","), "en.sign=1", "6", null);
				// The two queries differ only in the sign condition; the debt modes pass null for
				// period, payee and tags, so the sift filters do not apply to them.
				List sumEntry2 = dataHelper.listPayeeTotals(null, null, null, queryPage, FormatUtil.splitTrimmed(null, ","), "en.sign=-1", "6", null);
				// Keyed by payeeId in insertion order: payees from the sign=1 query first, in
				// query order, then payees found only in the sign=-1 query.
				LinkedHashMap sumEntryMap = new LinkedHashMap();
				Map entry2 = null;
				for (Iterator i = sumEntry1.iterator(); i.hasNext();) {
					entry2 = (Map) i.next();
					String payeeId1 = (String) entry2.get("payeeId");
					// aTotal is the absolute sign=1 sum, bTotal starts at 0 and cTotal equals
					// aTotal until a sign=-1 row arrives; the total key is removed, so rows carry
					// only the three derived totals.
					Double total = Math.abs(new Double((String) entry2.get("total")).doubleValue());
					entry2.remove("total");
					entry2.put("aTotal", Math.abs(total));
					entry2.put("bTotal", 0.0);
					entry2.put("cTotal", Math.abs(total));
					sumEntryMap.put(payeeId1, entry2);
				}
				for (Iterator i = sumEntry2.iterator(); i.hasNext();) {
					entry2 = (Map) i.next();
					String payeeId1 = (String) entry2.get("payeeId");
					String payeeName = (String) entry2.get("payeeName");
					// Example: sign=1 total "100" and sign=-1 total "-30" give aTotal 100, bTotal
					// 30 and cTotal 70; a payee only in the sign=-1 query gets aTotal 0, bTotal 30
					// and cTotal -30; a payee repeated there keeps only its last bTotal.
					Double total = Math.abs(new Double((String) entry2.get("total")).doubleValue());
					Map entry = (Map) sumEntryMap.get(payeeId1);
					// A payee absent from the sign=1 query gets a new row with id, name and aTotal
					// 0 before its totals are set.
					if (entry == null) {
						entry = new HashMap();
						entry.put("payeeId", payeeId1);
						entry.put("payeeName", payeeName);
						entry.put("aTotal", 0.0);
						sumEntryMap.put(payeeId1, entry);
					}
					Double aaTotal = (Double) entry.get("aTotal");
					Double cTotal = aaTotal - total;
					entry.put("bTotal", total);
					entry.put("cTotal", cTotal);
				}
				items = new ArrayList();
				// Copies the merged rows out in the map's insertion order.
				for (Iterator i = sumEntryMap.keySet().iterator(); i.hasNext();) {
					Object key = i.next();
					Map entry = (Map) sumEntryMap.get(key);
					items.add(entry);
				}
			} else if (filterMode == FlowFilterMode.ALL) {
				Integer subjectId1 = selectedSubjectId;
				// Lists rows for selectedSubjectId under the "6" argument; no filter other than
				// that subject applies.
				items = dataHelper.listAccountEntries(null, null, subjectId1, queryPage, FormatUtil.splitTrimmed(null, ","), "1=1", "6", null);
			}
		} else if (detailType == DetailMode.TO_PAY) {
			if (filterMode == FlowFilterMode.PAYEE) {
				// Same merge as in TO_RECV, with "7" in place of "6" in each query.
				List sumEntry1 = dataHelper.listPayeeTotals(null, null, null, queryPage, FormatUtil.splitTrimmed(null, ","), "en.sign=1", "7", null);
				List sumEntry2 = dataHelper.listPayeeTotals(null, null, null, queryPage, FormatUtil.splitTrimmed(null, ","), "en.sign=-1", "7", null);
				LinkedHashMap sumEntryMap = new LinkedHashMap();
				Map entry2 = null;
				for (Iterator i = sumEntry1.iterator(); i.hasNext();) {
					entry2 = (Map) i.next();
					String payeeId1 = (String) entry2.get("payeeId");
					Double total = Math.abs(new Double((String) entry2.get("total")).doubleValue());
					entry2.remove("total");
					entry2.put("aTotal", Math.abs(total));
					entry2.put("bTotal", 0.0);
					entry2.put("cTotal", Math.abs(total));
					sumEntryMap.put(payeeId1, entry2);
				}
				for (Iterator i = sumEntry2.iterator(); i.hasNext();) {
					entry2 = (Map) i.next();
					String payeeId1 = (String) entry2.get("payeeId");
					String payeeName = (String) entry2.get("payeeName");
					Double total = Math.abs(new Double((String) entry2.get("total")).doubleValue());
					Map entry = (Map) sumEntryMap.get(payeeId1);
					if (entry == null) {
						entry = new HashMap();
						entry.put("payeeId", payeeId1);
						entry.put("payeeName", payeeName);
						entry.put("aTotal", 0.0);
						sumEntryMap.put(payeeId1, entry);
					}
					Double aaTotal = (Double) entry.get("aTotal");
					Double cTotal = aaTotal - total;
					entry.put("bTotal", total);
					entry.put("cTotal", cTotal);
				}
				items = new ArrayList();
				for (Iterator i = sumEntryMap.keySet().iterator(); i.hasNext();) {
					Object key = i.next();
					Map entry = (Map) sumEntryMap.get(key);
					items.add(entry);
				}
			} else if (filterMode == FlowFilterMode.ALL) {
				Integer subjectId1 = selectedSubjectId;
				// Same listing as in TO_RECV, with "7" in place of "6".
				items = dataHelper.listAccountEntries(null, null, subjectId1, queryPage, FormatUtil.splitTrimmed(null, ","), "1=1", "7", null);
			}
		}
		// addAll needs a non-null list, so detailType and filterMode must match one of the
		// branches above that assigns items.
		mainItems.addAll(items);
	}
	
	/**
	 * Shows the current filter values in the sift panel.
	 */
	final void updateFilterLabels(){
		// Nothing to update before the sift panel is inflated; showSiftView calls this again right
		// after inflating.
		if(siftView!=null){
			((TextView)findViewById(R.id.current_time_mode)).setText(timeMode);
			((TextView)findViewById(R.id.stat_time_start)).setText(startDate);
			((TextView)findViewById(R.id.stat_time_end)).setText(endDate);			
			
			// Both subject rows are hidden first so only the one for the current mode shows; in
			// the debt modes neither appears.
			findViewById(R.id.sift_account_container).setVisibility(View.GONE);
			findViewById(R.id.sift_category_container).setVisibility(View.GONE);
			
			if (detailType == DetailMode.ACCOUNT_DETAIL) {
				findViewById(R.id.sift_category_container).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.sift_category)).setText(categoryFilter==null?"<全部>":categoryFilter.getSubjectName());
			} else if (detailType == DetailMode.IN_EX_DETAIL) {
				findViewById(R.id.sift_account_container).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.sift_account)).setText(categoryFilter==null?"<全部>":categoryFilter.getSubjectName());
			}
			((TextView)findViewById(R.id.current_payee)).setText(payeeFilter==null?"<全部>":payeeFilter.getPayeeName());

			StringBuffer buffer=new StringBuffer();
			// null shows the no-limit text; otherwise tag names are joined with commas, the same
			// way the queries join them.
			if(tagFilter==null){
				buffer.append("<不限>");
			}
			else{
				for(Iterator i=tagFilter.iterator();i.hasNext();){
					Tag tag=(Tag)i.next();
					buffer.append(tag.getTagName());
					if(i.hasNext())
						buffer.append(',');
				}
			}
			((TextView)findViewById(R.id.current_tags)).setText(buffer.toString());			
		}
	}

	/**
	 * Sets visibility, labels and tab highlights for the current mode from the lists loadMainItems
	 * filled, then notifies the main adapter, so it must run after loadMainItems.
	 */
	final void updateModeViews() {
		if (detailType == DetailMode.ACCOUNT_DETAIL) {
			siftBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.detail_titlebar_btn_sift_word).setVisibility(View.VISIBLE);
			dateLayout.setVisibility(View.VISIBLE);
			debtTabLayout.setVisibility(View.GONE);
			topPart.setVisibility(View.VISIBLE);

			// Finds the left row whose subjectId, stored as a string, parses to the account
			// filter's id; if no row matches, labelText keeps its previous text.
			if (accountFilter != null && accountFilter.getSubjectId()!=null) {
				for (Iterator i = leftItems.iterator(); i.hasNext();) {
					Map row = (Map) i.next();
					String subjectId = (String) row.get("subjectId");
					Integer subjectId1 = subjectId == null ? null : Integer.parseInt(subjectId);
					if (accountFilter.getSubjectId().equals(subjectId1)) {
						String label = formatLabel(row);
						labelText.setText(label);
						break;
					}
				}
			}
			else{
				labelText.setText("<所有帐户>");
			}
			// a whole calendar month is shown as year and month, anything else as custom
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			// Example: a range from the 1st to the 31st of a 31-day month equals min and max, so
			// the text shows the year and month of c, which after the roll is still that month;
			// any other range shows the custom text, and a parse failure leaves the old text.
			try{
				long t=sdf.parse(startDate).getTime();
				Calendar c=new GregorianCalendar();
				c.setTime(new Date(t));
				c.set(5, 1);
				String min=sdf.format(c.getTime());
				c.roll(5, -1);
				String max=sdf.format(c.getTime());
				
				if(min.equals(startDate) && max.equals(endDate)){
					SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年M月");
					dateText.setText(sdf2.format(c.getTime()));
				}
				else{
					dateText.setText("自定义时间");
				}
			}catch(ParseException e){
				//ignore
			}
			
			leftAdapter.notifyDataSetChanged();

			totalBtn.setVisibility(View.VISIBLE);

		} else if (detailType == DetailMode.IN_EX_DETAIL) {
			siftBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.detail_titlebar_btn_sift_word).setVisibility(View.VISIBLE);
			dateLayout.setVisibility(View.VISIBLE);
			debtTabLayout.setVisibility(View.GONE);
			topPart.setVisibility(View.VISIBLE);

			// This mode also matches accountFilter against the left rows but labels them with
			// subjectNameOf, so no currency suffix is added.
			if (accountFilter != null && accountFilter.getSubjectId()!=null) {
				for (Iterator i = leftItems.iterator(); i.hasNext();) {
					Map row = (Map) i.next();
					String subjectId = (String) row.get("subjectId");
					Integer subjectId1 = subjectId == null ? null : Integer.parseInt(subjectId);
					if (accountFilter.getSubjectId().equals(subjectId1) ) {
						String label = subjectNameOf(row);
						labelText.setText(label);
						break;
					}
				}
			}else{
				labelText.setText("<所有类别>");
			}

			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			try{
				long t=sdf.parse(startDate).getTime();
				Calendar c=new GregorianCalendar();
				c.setTime(new Date(t));
				c.set(5, 1);
				String min=sdf.format(c.getTime());
				c.roll(5, -1);
				String max=sdf.format(c.getTime());
				
				if(min.equals(startDate) && max.equals(endDate)){
					SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年M月");
					dateText.setText(sdf2.format(c.getTime()));
				}
				else{
					dateText.setText("自定义时间");
				}
			}catch(ParseException e){
				//ignore
			}

			leftAdapter.notifyDataSetChanged();

			totalBtn.setVisibility(View.VISIBLE);

		} else if (detailType == DetailMode.TO_RECV) {
			// The debt modes hide the sift controls, the period bar and the top part, and show the
			// tab row instead; INVISIBLE keeps the sift button's space in the title bar.
			siftBtn.setVisibility(View.INVISIBLE);
			findViewById(R.id.detail_titlebar_btn_sift_word).setVisibility(View.INVISIBLE);
			dateLayout.setVisibility(View.GONE);
			debtTabLayout.setVisibility(View.VISIBLE);
			topPart.setVisibility(View.GONE);

			// The pressed background marks the active tab: the payee tab for PAYEE, the all tab
			// for ALL.
			if (filterMode == FlowFilterMode.PAYEE) {
				debtNoneText.setTextColor(-16777216);
				debtPayeeText.setBackgroundResource(R.drawable.detail_sum_press);
				debtAllText.setBackgroundResource(R.drawable.detail_detail_normal);
			} else if (filterMode == FlowFilterMode.ALL) {
				debtNoneText.setTextColor(-16777216);
				debtPayeeText.setBackgroundResource(R.drawable.detail_sum_normal);
				debtAllText.setBackgroundResource(R.drawable.detail_detail_press);
			}

			totalBtn.setVisibility(View.GONE);

		} else if (detailType == DetailMode.TO_PAY) {
			siftBtn.setVisibility(View.INVISIBLE);
			findViewById(R.id.detail_titlebar_btn_sift_word).setVisibility(View.INVISIBLE);
			dateLayout.setVisibility(View.GONE);
			debtTabLayout.setVisibility(View.VISIBLE);
			topPart.setVisibility(View.GONE);

			if (filterMode == FlowFilterMode.PAYEE) {
				debtNoneText.setTextColor(-16777216);
				debtPayeeText.setBackgroundResource(R.drawable.detail_sum_press);
				debtAllText.setBackgroundResource(R.drawable.detail_detail_normal);
			} else if (filterMode == FlowFilterMode.ALL) {
				debtNoneText.setTextColor(-16777216);
				debtPayeeText.setBackgroundResource(R.drawable.detail_sum_normal);
				debtAllText.setBackgroundResource(R.drawable.detail_detail_press);
			}

			totalBtn.setVisibility(View.GONE);
		}
		// An empty result swaps the list for the empty-view text, which is the same message in
		// every mode.
		if (mainItems.isEmpty()) {
			findViewById(R.id.main_listview).setVisibility(View.GONE);
			findViewById(R.id.main_listview_empty).setVisibility(View.VISIBLE);
			if (detailType == DetailMode.ACCOUNT_DETAIL) {
				((TextView) findViewById(R.id.main_listview_empty)).setText("您还没记账呢！");
			} else if (detailType == DetailMode.IN_EX_DETAIL) {
				((TextView) findViewById(R.id.main_listview_empty)).setText("您还没记账呢！");
			} else if (detailType == DetailMode.TO_RECV) {
				((TextView) findViewById(R.id.main_listview_empty)).setText("您还没记账呢！");
			} else if (detailType == DetailMode.TO_PAY) {
				((TextView) findViewById(R.id.main_listview_empty)).setText("您还没记账呢！");
			}

		} else {
			findViewById(R.id.main_listview).setVisibility(View.VISIBLE);
			findViewById(R.id.main_listview_empty).setVisibility(View.GONE);
		}
		// Notified in every mode, after the visibility switch above.
		listAdapter.notifyDataSetChanged();
	}

	protected void pickPayee(final TextView label){
		// The chosen payee is handled by PayeeSelectCallback, which receives the activity rather
		// than the label argument.
		PayeeSelectCallback callback=new PayeeSelectCallback(this);
		PayeePicker.showPayeePicker(this, callback);
	}
	
	
	protected void pickTag(final TextView label) {
		Intent intent = new Intent(context, PickTagActivity.class);
		// Request code 9999 is the one onActivityResult matches to read the chosen tags.
		startIntentForResult(intent, 9999);
		overridePendingTransition(R.anim.slide_in_halfbottom, R.anim.slide_out_halfbottom);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// resultCode is not checked, so any result carrying data updates the filter; nothing
		// reloads here, because onResume follows and its refreshAll applies the new tags.
		if (requestCode==9999 && data !=null){
			ArrayList value=(ArrayList)data.getSerializableExtra("tags");
			// A missing or empty list is stored as null, so no-tags has a single representation
			// that every reader checks.
			if(value==null || value.isEmpty())
				tagFilter=null;
			else
				tagFilter=value;
			updateFilterLabels();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	
	
	/**
	 * Edition 2 disables the title layout, hides its arrow and forces IN_EX_DETAIL with the
	 * matching title; this runs before the first refresh, so onResume loads the forced mode.
	 */
	private void applyLimitedMode(){
		if(getEdition()==2){
			titleLayout.setEnabled(false);
			findViewById(R.id.detail_title_layer).setBackgroundDrawable(null);
			findViewById(R.id.title_arrow_img).setVisibility(View.INVISIBLE);
			detailType= DetailMode.IN_EX_DETAIL;
			titleText.setText(TITLES[1]);
		}
	}

	/**
	 * Opens the editor that fits the business type of the chosen entry.
	 * @param position position of the entry in the main list
	 */
	void gotoEditActivity(int position) {
		Intent intent = new Intent();
		// The row must be a HashMap so it can travel as a Serializable extra.
		HashMap map = (HashMap)mainItems.get(position);
		intent.putExtra("dataMap", map);
		// bizType is stored as a numeric string in the row map. Edition 2 may edit only types 11
		// and 20. Other editions accept the listed types: an opening balance (10) opens
		// TallyOpenAccountActivity, the others LadyTallyEditActivity in edition 5 and
		// TallyEditActivity elsewhere. Any other type shows a toast and
		// returns without starting anything. The whole row map is passed as the "dataMap" extra.
		int bizType =Integer.parseInt((String)map.get("bizType"));
		if(getEdition()==2){
			if(bizType==11||bizType==20){
				// Edition 2 edits its two allowed types in STallyEditActivity.
				intent.setClass(context, STallyEditActivity.class);
			}else{
				showShortToast("快捷版不能编辑此类型账目,请到web编辑!");
				return;
			}
		}else{
			if(bizType==10||bizType==11||bizType==12||bizType==13||bizType==20||bizType==22||bizType==30||bizType==31||bizType==32||bizType==34||bizType==40 ||bizType==41||bizType==42||bizType==43||bizType==50||bizType==60||bizType==70||bizType==71||bizType==91||bizType==92){
				if(bizType==10)
					intent.setClass(context, TallyOpenAccountActivity.class);
				else {
					if(getEdition()==5){
						intent.setClass(context, LadyTallyEditActivity.class);
					}else{
						intent.setClass(context, TallyEditActivity.class);
					}
				}
			}else{
				Logger.debug("halvard", "FlowActivity gotoEditActivity is web's specific action! ");
				showShortToast("手机上不能编辑此类型账目,请登录账本网编辑!");
				return;
			}
		}
		
		// Reached only when a target class was set above; every other path returns early.
		startIntent(intent);

	}
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver stays active while the
	 * activity is paused too.
	 */
	private void registerReceivers(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.cyvimex.flow.changed");
		registerReceiver(changeReceiver, filter);		
	}	
	
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes mainItems directly, so the list must not change between the long
		// press and the menu choice.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Item 0 edits only in the two detail modes; in the debt modes' ALL view it does nothing.
		if (item.getItemId() == 0) {
			if (detailType == DetailMode.ACCOUNT_DETAIL || detailType == DetailMode.IN_EX_DETAIL) {
				int position = info.position;
				gotoEditActivity(position);
			}
		} else if (item.getItemId() == 1) {
			// Item 1 deletes: edition 2 may delete only types 11 and 20, other editions delete any
			// row that has a voucherId.
			HashMap map = (HashMap)mainItems.get(info.position);
			int bizType = Integer.parseInt((String)map.get("bizType"));
			if(getEdition()==2){
				if(bizType==11||bizType==20){
					int voucherId=Integer.parseInt((String)map.get("voucherId"));
					// The voucher is loaded by id and deleted, then refreshAll reloads lists,
					// views and totals so the removed row disappears.
					Voucher voucher = (Voucher) dataHelper.findById(voucherId, Voucher.class);
					dataHelper.deleteVoucher(voucher);
					showShortToast("删除账目成功!");
					refreshAll();
				}else{
					showShortToast("快捷版不能删除此类型账目,请到web端删除!");
					// Refused deletes return here without touching data or refreshing.
					return super.onContextItemSelected(item);
				}
			}else{
				int voucherId=Integer.parseInt((String)map.get("voucherId"));
				Voucher voucher = (Voucher) dataHelper.findById(voucherId, Voucher.class);
				dataHelper.deleteVoucher(voucher);
				showShortToast("删除账目成功!");
				refreshAll();
	
			}

		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// the per-payee summaries of receivables and payables cannot be edited
		if (!((detailType == DetailMode.TO_RECV || detailType == DetailMode.TO_PAY) && filterMode == FlowFilterMode.PAYEE)) {
			// Item ids 0 and 1 are the ones onContextItemSelected checks.
			menu.add(0, 0, 0, "编辑");
			menu.add(0, 1, 1, "删除"); // groupId, itemId, order, title
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected void onResume() {
		// Reloads on every resume: the first one after onCreate and each return from an editor,
		// picker or other activity.
		refreshAll();
		super.onResume();
	}

}
