/*
 * Screen that lists voucher entries for a period, split by expense category, with an expense
 * total. Each refresh reloads the category and detail lists, updates the title label, and
 * recomputes the total from the filter fields (dates, subjects, payee, tags, decoGroupId,
 * flowType). Listener classes in the package hold this activity, change those package-visible
 * fields, then call refresh. The sift panel is inflated lazily and its labels follow the fields. A
 * broadcast receiver lives from onCreate to onDestroy, and long-pressing a detail row offers edit
 * or delete.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.SubjectPicker;
import com.cyvimex.activity.tally.DecoTallyEditActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.DictConstants;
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
import java.util.List;
import java.util.Map;

public class DecoFlowActivity extends BaseActivity {
	
	private ListView mainListView;
	private ListView categoryListView;
	private TextView labelText;
	private LinearLayout siftLayout, dateLayout;
	private LinearLayout topPart; 
	private ImageView siftButton;
	private View siftView;
	private DetailAdapter mainAdapter;
	private DecoFlowListAdapter categoryAdapter; 
	private Animation slideInAnim, slideOutAnim;
	
	/**
	 * Starts as IN_EX_DETAIL; updateFilterLabels shows the account row, and onContextItemSelected
	 * allows editing only in this mode.
	 */
	private ViewMode viewMode = ViewMode.IN_EX_DETAIL;
	boolean siftVisible = false;
	private VoucherDao dataManager = new VoucherDao(this);
	/**
	 * Rows shown in mainListView. Each is read as a map with string values such as bizType and
	 * voucherId, and list-view positions index straight into it.
	 */
	private List detailList = new ArrayList();
	/**
	 * The first row is the catch-all entry with a null decoGroupId, followed by one row per
	 * expense type; CategoryClickListener indexes it by the tapped position.
	 */
	List categoryList = new ArrayList();
	protected List extraList = null;
	protected ReportDao queryHelper = null;
	private Subject subject = null;
	Subject siftSubject = null;
	/**
	 * Label of the selected period; showTimeModePicker preselects the wheel entry whose text
	 * equals it, or the first entry if none does.
	 */
	String timeMode = "本月";
	String startDate = DateUtil.getFirstDayOfMonth();
	String endDate = DateUtil.getLastDayOfMonth();
	Payee payee = null;
	private ArrayList tags = null;
	/**
	 * Passed unchanged to both queries; initSkin and a category tap set it back to null.
	 */
	Integer flowType = null;
	private Integer typeId = null;
	/**
	 * Null selects the catch-all category: refreshHeader then shows the all-categories label and
	 * the queries receive null.
	 */
	String decoGroupId;
	PartLayout partLayout;
	
	private BroadcastReceiver flowChangedReceiver = new DecoRefreshReceiver(this);
	private View.OnClickListener clickListener = new DecoToolbarClickListener(this);
	private AdapterView.OnItemClickListener mainItemClickListener = new DecoItemClickListener(this);
    private AdapterView.OnItemClickListener categoryItemClickListener = new CategoryClickListener(this);
	
	String cateNameOf(Map item) {
		return (String) item.get("cateName");
	}
	
	/**
	 * Puts every filter back to its starting value. onCreate calls it before the views are bound,
	 * so the first refresh uses the DateUtil month dates and no subject, payee, tag, category or
	 * flow type.
	 */
	final void initSkin() {
		this.subject = null;
		this.siftSubject = null;
		this.timeMode = "本月";
		this.startDate = DateUtil.getFirstDayOfMonth();
		this.endDate = DateUtil.getLastDayOfMonth();
		this.payee = null;
		this.tags = null;
		this.flowType = null;
		this.decoGroupId = null;
		this.typeId = null;
	}
	
    // 查看或编辑明细
	void editDetail(int position) {
		Intent intent = new Intent();
		// The cast requires each row to be a HashMap, which also lets the map go into the intent
		// as a Serializable extra.
		Map map = (HashMap) detailList.get(position);
		intent.putExtra("dataMap", (HashMap) map);
		// bizType is stored as a string and parsed here; a missing or non-numeric value throws
		// NumberFormatException.
		int bizType = Integer.parseInt((String) map.get("bizType"));
		switch (bizType) {
		// Only bizType 24 opens the local editor; every other type just shows a toast.
		case 24:
			intent.setClass(context, DecoTallyEditActivity.class);
			this.startIntent(intent);
			break;
		default :
			showShortToast("请到线上编辑该账目!");
			break;
		}
	}
	
	/**
	 * Binds views and listeners. It calls findViewById, so it must run after setContentView. The
	 * adapters receive categoryList and detailList here, which is why those lists are later
	 * cleared and refilled rather than reassigned.
	 */
	private void clearCache() {
		this.partLayout = (PartLayout) this.findViewById(R.id.detail_part_layout);
		
		this.topPart = (LinearLayout) this.findViewById(R.id.detail_top_part);
		this.siftLayout = (LinearLayout) this.findViewById(R.id.detail_sift_layout);
		this.labelText = (TextView) this.findViewById(R.id.detail_label_text);
		this.labelText.setOnClickListener(clickListener);
		
		this.dateLayout = (LinearLayout) this.findViewById(R.id.detail_layout_date);
		this.categoryListView = (ListView) this.findViewById(R.id.left_listview);
		this.mainListView = (ListView) this.findViewById(R.id.main_listview);
		this.mainListView.setOnCreateContextMenuListener(this);
		
		this.categoryAdapter = new DecoFlowListAdapter(this, this.categoryList);
		this.categoryListView.setAdapter(this.categoryAdapter);
		this.mainAdapter = new DetailAdapter(this, this.detailList);
		this.mainListView.setAdapter(mainAdapter);
		
		this.categoryListView.setOnItemClickListener(categoryItemClickListener);
		this.mainListView.setOnItemClickListener(mainItemClickListener);
		this.siftButton = (ImageView) this.findViewById(R.id.detail_titlebar_btn_sift);
		this.siftButton.setOnClickListener(clickListener);
		this.slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		this.slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
	}
	
	/**
	 * Order matters: the lists must be filled before refreshHeader calls notifyDataSetChanged, and
	 * the total is computed last from the same filter fields.
	 */
	final void refresh() {
		this.loadDetailList();
		this.refreshHeader();
		this.updateExpenseTotal();
	}
	
	void showTimeModePicker(final TextView timeModeButton) {
		WheelView wva = new WheelView(context);
		final String[] s = {"本周", "本月", "上周", "上月", "本季", "上季", "今年"};
		wva.setViewAdapter(new ArrayWheelAdapter(context, s));
		int currentItem = 0;
		// Picks the index whose label equals timeMode; with no match it stays 0, the first label.
		for(int i=0; i<s.length; i++) {
			if(timeMode.equals(s[i])) currentItem = i;
		}
		wva.setCurrentItem(currentItem);
		
		IconDialogBuilder mAlertDialog = new IconDialogBuilder(context);
		// The right button's listener receives the wheel and the label array, so it can read the
		// chosen label when pressed.
		mAlertDialog.setRightButton(new DecoFlowPeriodPickListener(this, wva, s));
		mAlertDialog.setCustomView(wva);
		
		mAlertDialog.create().show();
	}
	
	// 合计当前页面条件查询到的支出合计
	private void updateExpenseTotal() {
		
		// 根据查询条件搜索查询明细
		Integer accountSubjectId = null;
		// Here siftSubject supplies the account filter and subject supplies the counter filter;
		// loadDetailList assigns them the other way round.
		if(this.siftSubject != null) {
			accountSubjectId = this.siftSubject.getSubjectId();
		}
		Integer counterSubjectId = null;
		if(this.subject != null) {
			counterSubjectId = this.subject.getSubjectId();
		}
		 String startDate = this.startDate;
    	 String endDate = this.endDate;
    	 Integer payeeId = null;
    	 if(payee != null) {
    		 payeeId = payee.getPayeeId();
    	 }
    	 String tags = null;
    	 // Joins tag names with commas, so tags A and B give "A,B". With no tags the string stays
    	 // null, and either way it goes through FormatUtil.splitTrimmed before the query.
    	 if(this.tags != null && this.tags.size() != 0) {
    		 StringBuffer sb = new StringBuffer();
    		 Iterator iterator = this.tags.iterator();
    		 while(iterator.hasNext()) {
    			 Tag tag = (Tag) iterator.next();
    			 sb.append(tag.getTagName());
    			 if(iterator.hasNext()) sb.append(',');
    		 }
    		 tags = sb.toString();
    	 }
		
		 // includeSub is "0" when no subject is set or the subject's pid equals its own id, and
		 // "1" otherwise; for example, pid 5 with id 5 gives "0", and pid 5 with id 9 gives "1".
		 String includeSub;
		 if(subject == null) {
			includeSub = "0";
		} else {
			if(subject.getPid().equals(subject.getSubjectId())) includeSub = "0";
			else includeSub = "1";
		}
		
		List sl = dataManager.listSubjectSummary("4", includeSub, accountSubjectId, decoGroupId, this.flowType, startDate, endDate, payeeId, FormatUtil.splitTrimmed(tags, ","));
		Double expense = new Double(0);
		for(Iterator ite=sl.iterator(); ite.hasNext();) {
			Map map = (Map) ite.next();
			// With a counter subject set, only rows whose subjectId equals the string form of that
			// id are counted. For example, id 12 keeps rows with "12" and skips the others,
			// including any row whose subjectId is not a String.
			if(counterSubjectId != null && !counterSubjectId.toString().equals(map.get("subjectId"))) {
       		 Log.d("Ck", "skip:" + map.get("subjectId"));
       		 continue; 
       	 	}
		    // Each kept row's 金额 string is parsed and added: rows 12.5 and 7.5 give 20.0 before
		    // formatMoney adds the currency symbol. A non-numeric amount throws
		    // NumberFormatException.
		    String t = (String) map.get("金额");
			expense += Double.parseDouble(t);
		}
		this.<TextView>findViewById(R.id.in_ex_expense).setText(this.formatMoney(String.valueOf(expense)));
	}
	
	/**
	 * Account choices for the picker: a placeholder with a null subjectId comes first, then
	 * whatever listSubjects returns, which is skipped when null.
	 */
	final List buildAccountOptions() {
		List l = new ArrayList();
		Map defaultAccount = new HashMap();
    	defaultAccount.put("subjectName", "<所有帐户>");
    	defaultAccount.put("subjectId", null);
    	defaultAccount.put("pic", null);
    	defaultAccount.put("code", "CHY");
    	List sl = dataManager.listSubjects();
    	if(defaultAccount != null) l.add(defaultAccount);
    	if(sl != null) l.addAll(sl);

    	return l;
	}
	
	/**
	 * Same shape for types: the placeholder comes first, then the subjects listSubjectsByCategory
	 * returns for "3,4".
	 */
	final List buildTypeOptions() {
		List l = new ArrayList();
		Map defaltType = new HashMap();
		defaltType.put("subjectName", "<所有类别>");
    	defaltType.put("subjectId", null);
    	List sl = dataManager.listSubjectsByCategory("3,4");
    	if(defaltType != null) l.add(defaltType);
    	if(sl != null) l.addAll(sl);

    	return l;
	}
	
	/**
	 * The placeholder row with a null decoGroupId is always first. The rest follow the key
	 * iteration order of DictConstants.expenseTypes, so row positions depend on that map.
	 */
	private List buildCategoryOptions() {
		List l = new ArrayList();
		Map defaltType = new HashMap();
		defaltType.put("cateName", "<所有分类>");
    	defaltType.put("decoGroupId", null);
    	l.add(defaltType);
		
    	Map map = null;
		for(Iterator ite=DictConstants.expenseTypes.keySet().iterator(); ite.hasNext(); ) {
			map = new HashMap();
			String key = (String) ite.next();
            map.put("cateName", DictConstants.expenseTypes.get(key));
            map.put("decoGroupId", key);
            l.add(map);
		}
		return l;
	}
	
	private void loadDetailList() {
		// Both lists are emptied first, so repeated refreshes replace rows instead of appending;
		// the category rows are rebuilt each time as well.
		categoryList.clear();
		detailList.clear();
		
		List<Map> liList = buildCategoryOptions();
		categoryList.addAll(liList);
		
		// 根据查询条件搜索查询明细
		Integer accountSubjectId = null;
		if(this.subject != null) {
			accountSubjectId = this.subject.getSubjectId();
		}
		Integer counterSubjectId2 = null;
		if(this.siftSubject != null) {
			counterSubjectId2 = this.siftSubject.getSubjectId();
		}
		 String startDate = this.startDate;
    	 String endDate = this.endDate;
    	 Integer payeeId = null;
    	 if(payee != null) {
    		 payeeId = payee.getPayeeId();
    	 }
    	 String tags = null;
    	 if(this.tags != null && this.tags.size() != 0) {
    		 StringBuffer sb = new StringBuffer();
    		 Iterator iterator = this.tags.iterator();
    		 while(iterator.hasNext()) {
    			 Tag tag = (Tag) iterator.next();
    			 sb.append(tag.getTagName());
    			 if(iterator.hasNext()) sb.append(',');
    		 }
    		 tags = sb.toString();
    	 }
		
    	 QueryPage qp = new QueryPage();
	     // Integer.MAX_VALUE as the page size lets one page hold every matching entry, so the list
	     // is not paged.
	     qp.setPageSize(Integer.MAX_VALUE);
		 List<Map> voucherList = dataManager.listDecoEntries(startDate, endDate, decoGroupId, accountSubjectId, payeeId, qp, FormatUtil.splitTrimmed(tags, ","), counterSubjectId2, flowType);
		 this.detailList.addAll(voucherList);
	}
	
	final void updateFilterLabels() {
		// The sift views exist only after showSiftPanel inflates them; before that this method
		// does nothing.
		if(siftView != null) {
		
		((TextView) this.findViewById(R.id.current_time_mode)).setText(timeMode);
		((TextView) this.findViewById(R.id.stat_time_start)).setText(startDate);
		((TextView) this.findViewById(R.id.stat_time_end)).setText(endDate);
		// Both containers are hidden first, and only the account one is shown again, in
		// IN_EX_DETAIL mode; the category container stays hidden here.
		this.findViewById(R.id.sift_account_container).setVisibility(View.GONE);
		this.findViewById(R.id.sift_category_container).setVisibility(View.GONE);
			
			if(viewMode == ViewMode.IN_EX_DETAIL) {
				this.findViewById(R.id.sift_account_container).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.sift_account)).setText(siftSubject == null ? "<全部>" : siftSubject.getSubjectName());
			} 
			
			((TextView) this.findViewById(R.id.current_payee)).setText(payee == null ? "<全部>" : payee.getPayeeName());
			StringBuffer sb = new StringBuffer();
			// Null tags show the unlimited label. onActivityResult turns an empty selection into
			// null, so an empty list does not reach the else branch.
			if(tags == null) {
				sb.append("<不限>");
			} else {
				Iterator iterator = tags.iterator();
	   		 	while(iterator.hasNext()) {
	   			 Tag tag = (Tag) iterator.next();
	   			 sb.append(tag.getTagName());
	   			 if(iterator.hasNext()) sb.append(',');
	   		 }
			}
			((TextView) this.findViewById(R.id.current_tags)).setText(sb.toString());
		}
	}
	
	final void refreshHeader() {
		this.siftButton.setVisibility(View.VISIBLE);
		this.findViewById(R.id.detail_titlebar_btn_sift_word).setVisibility(View.VISIBLE);
		this.dateLayout.setVisibility(View.VISIBLE);
		topPart.setVisibility(View.VISIBLE);
		// A null decoGroupId shows the all-categories label; otherwise the name is looked up in
		// DictConstants.expenseTypes by that key.
		if(decoGroupId == null) {
			this.labelText.setText("<所有类别>");
		} else {
			this.labelText.setText((CharSequence) DictConstants.expenseTypes.get(decoGroupId));
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate = null;
		String endDate = null;
		try {
			long st = sdf.parse(this.startDate).getTime();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date(st));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			startDate = sdf.format(calendar.getTime());
			// roll changes the day without touching the month, so rolling day 1 back by one wraps
			// to the month's last day, for example day 30 in a 30-day month. A parse failure
			// leaves both locals null.
			calendar.roll(Calendar.DAY_OF_MONTH, -1);
			endDate = sdf.format(calendar.getTime());
		} catch (ParseException e) {
		}
		// Sets the empty-state view, then notifies the adapter so the rows refilled by
		// loadDetailList appear.
		this.mainListView.setEmptyView(this.findViewById(R.id.main_listview_empty));
		this.mainAdapter.notifyDataSetChanged();
	}
	
	final void showSiftPanel() {
		// 绑定筛选视图
		if(siftView == null) {
			siftView = LayoutInflater.from(context).inflate(R.layout.sift, this.siftLayout);
			((Button) siftView.findViewById(R.id.sift_btn_search)).setOnClickListener(new SearchClickListener(this));
			((Button) siftView.findViewById(R.id.sift_btn_cancel)).setOnClickListener(new DecoFlowRefreshListener(this));
		}
		// Rebinding on every open lets the date listeners start from the current startDate and
		// endDate, which bindDatePicker reads at bind time.
		this.bindDatePicker(R.id.stat_time_start, 1);
		this.bindDatePicker(R.id.stat_time_end, 2);
		
		TextView ratio = ((TextView) this.findViewById(R.id.current_time_mode));
		ratio.setOnClickListener(new TimeModeClickListener(this, ratio));
		
		((TextView) this.findViewById(R.id.sift_account)).setOnClickListener(new DecoAccountPickListener(this));
		((TextView) this.findViewById(R.id.sift_category)).setOnClickListener(new DecoTypePickListener(this));
		
		TextView payeeName = (TextView) this.findViewById(R.id.current_payee);
		payeeName.setOnClickListener(new PayeePickClickListener(this,  payeeName));

		TextView tagName = (TextView) this.findViewById(R.id.current_tags);
		tagName.setOnClickListener(new TagsClickListener(this, tagName));
		
		// Must come after the inflation above, since updateFilterLabels does nothing while
		// siftView is null.
		this.updateFilterLabels();
		
		this.siftView.startAnimation(slideInAnim);
		this.siftView.setVisibility(View.VISIBLE);
		siftVisible = true;
	}
	
	/**
	 * Requires showSiftPanel to have run first; siftView is null until then.
	 */
	final void hideSiftPanel() {
		this.siftView.startAnimation(this.slideOutAnim);
		this.siftView.setVisibility(View.GONE);
		siftVisible = false;
	}

	
	/**
	 * Looks up the current book's currency in the AppCache currency map and formats the amount
	 * string with its symbol.
	 */
	public String formatMoney(String s) {
		AppCache ac = AppCache.getInstance(this);
		Book book = ac.getBook2();
		Currency currency = (Currency) ac.getCurrencyMap().get(book.getCurrencyId());
		return FormatUtil.formatWithSymbol(s, currency.getSymbol()); 
	}
	
	protected void bindDatePicker(final int rid, final int startEnd) {
		// startEnd 1 binds the start date, and any other value binds the end date. The date is
		// parsed now, so a later change needs a rebind.
		Date date = DateUtil.parseDate(startEnd == 1 ? this.startDate : this.endDate, "yyyy-MM-dd");
		final TextView timePicker = ((TextView) findViewById(rid));
		timePicker.setOnClickListener(new DateClickListener(this, date,  startEnd));
	}
	
	protected void showAccountPicker(final TextView nameTextView) {
	  SubjectPicker.showSubjectPicker(context, new DecoCateCallback(this, nameTextView));
	}
	
	protected void showPayeePicker(final TextView nameTextView) {
    	  PayeePicker.showPayeePicker(this, new PayeeCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// 9999 is the request code for the tag selection; a result without data leaves the tags
		// unchanged.
		if(requestCode == 9999 && data != null) {
			ArrayList selectedTags = (ArrayList) data.getSerializableExtra("tags");
			// A missing or empty selection becomes null, meaning no tag filter. Only the labels
			// update here; onResume, which follows on return, calls refresh.
			if(selectedTags == null || selectedTags.isEmpty()) {
				this.tags = null;
			} else {
				this.tags = selectedTags; 
			}
			updateFilterLabels();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Item ids 0 and 1 match the edit and delete entries added in onCreateContextMenu, and
		// info.position indexes detailList.
		if (item.getItemId() == 0) {
			if (viewMode == ViewMode.IN_EX_DETAIL) {
				editDetail(info.position);
			}
		} else if (item.getItemId() == 1) {
			
			Map map = (HashMap) detailList.get(info.position); 
			// voucherId is stored as a string. It is parsed, the Voucher is loaded by that id and
			// deleted, and refresh then reloads the lists and the total.
			int voucherId = Integer.parseInt((String) map.get("voucherId"));
			Voucher v = (Voucher) dataManager.findById(voucherId, Voucher.class);
			dataManager.deleteVoucher(v);
			showShortToast("删除账目成功!");
			refresh();
		} 
		return super.onContextItemSelected(item);
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 queryHelper = new ReportDao(this.context);
		 
		 // setContentView must come before clearCache, which looks up views. No data loads here;
		 // onResume does the first refresh.
		 setContentView(R.layout.d_detail);
		 this.initSkin();
		 this.clearCache();
		 
		 // 注册广播接收器
		 IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction("com.cyvimex.flow.changed");
		 // Registered here and unregistered in onDestroy, so it receives com.cyvimex.flow.changed
		 // for the activity's whole life.
		 this.registerReceiver(flowChangedReceiver, intentFilter);
	 }
	 

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		// Ids 0 and 1 are what onContextItemSelected dispatches on, and the order arguments put
		// edit before delete.
		menu.add(0, 0, 0, "编辑");
		menu.add(0, 1, 1, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(flowChangedReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including the first start, so the lists pick up
		// changes made in other screens such as the editor.
		refresh();
		super.onResume();
	}
}
