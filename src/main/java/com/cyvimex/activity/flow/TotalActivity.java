/*
 * Computes income, expense, cash flow in and out, and both differences for the filters passed in
 * the intent, and shows each amount formatted in the totals layout. onCreate reads the extras into
 * fields, then initSkin turns them into query ids, runs four ReportDao queries and fills the
 * views. statModel decides which of the two subjects is queried and which one filters the returned
 * rows.
 */
package com.cyvimex.activity.flow;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TotalActivity extends BaseActivity {

	private ReportDao queryHelper;
	private DetailMode statModel;
	private Subject accountSubject;
	private Subject counterSubject;
	private String startDate;
	private String endDate;
	private Payee payee;
	private ArrayList tags;
	
	 /**
	  * In ACCOUNT_DETAIL mode, accountSubject gives the queried id and counterSubject the row
	  * filter. In any other mode, including a null statModel, the roles swap. A null subject
	  * leaves its id null.
	  */
	 private void initSkin() {
		 Integer subjectId = null;
		 if(this.statModel == DetailMode.ACCOUNT_DETAIL) {
			 if(this.accountSubject == null) {
          		 subjectId = null;
      		 } else {
      			 subjectId = accountSubject.getSubjectId();
      		 }
       	 } else {
       		 if(this.counterSubject == null) {  // 所有账户
          		 subjectId = null;
      		 } else {
      			 subjectId = counterSubject.getSubjectId();
      		 }
       	 }
		 
		 Integer counterSubjectId = null;
		 if(this.statModel == DetailMode.ACCOUNT_DETAIL) {
       		 if(this.counterSubject == null) {  // 所有账户
          		 counterSubjectId = null;
      		 } else {
      			 counterSubjectId = counterSubject.getSubjectId();
      		 }
       	 } else {
       		 if(this.accountSubject == null) {
       			 counterSubjectId = null;
      		 } else {
      			 counterSubjectId = accountSubject.getSubjectId();
      		 }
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
		 // includeSub comes from the filtering subject: "0" when it is null, when its pid is null,
		 // or when its pid equals its own id, and "1" otherwise. For example, pid 3 with id 3
		 // gives "0", and pid 3 with id 8 gives "1".
		 String includeSub;
		 if(statModel == DetailMode.ACCOUNT_DETAIL) {
			 Subject st = counterSubject;
			 if(st == null) {
				includeSub = "0";
			} else {
				if(st.getPid() == null) {
					includeSub = "0";
				} else {
					Log.d("Ck", "-$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$-" + st.getPid() + "---------" + st.getSubjectId());
					if(st.getPid().equals(st.getSubjectId())) includeSub = "0";
					else includeSub = "1";
				}
			}
		 } else {
			 Subject st = accountSubject;
			 if(st == null) {
			includeSub = "0";
			} else {
				Log.d("Ck", "-$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$-" + st.getPid() + "---------" + st.getSubjectId());
				if(st.getPid() == null) {
					includeSub = "0";
				} else {
					if(st.getPid().equals(st.getSubjectId())) includeSub = "0";
					else includeSub = "1";
				}
			}
		}
		
		// All four sums follow the same pattern: when counterSubjectId is set, rows whose
		// subjectId string differs from it are skipped, and the rest have their 金额 string parsed
		// and added.
		List sl = queryHelper.reportSubjects("3", includeSub, subjectId, startDate, endDate, payeeId, FormatUtil.splitTrimmed(tags, ","));
		Double income = new Double(0);
		for(Iterator ite=sl.iterator(); ite.hasNext();) {
			Map map = (Map) ite.next();
			if(counterSubjectId != null && !counterSubjectId.toString().equals(map.get("subjectId"))) {
       		 Log.d("Ck", "skip:" + map.get("subjectId"));
       		 continue; 
       	 }
		    String t = (String) map.get("金额");
			income += Double.parseDouble(t);
		}
		this.<TextView>findViewById(R.id.in_ex_income).setText(this.formatMoney(String.valueOf(income)));
		
		sl = queryHelper.reportSubjects("4", includeSub, subjectId, startDate, endDate, payeeId, FormatUtil.splitTrimmed(tags, ","));
		Double expense = new Double(0);
		for(Iterator ite=sl.iterator(); ite.hasNext();) {
			Map map = (Map) ite.next();
			if(counterSubjectId != null && !counterSubjectId.toString().equals(map.get("subjectId"))) {
       		 Log.d("Ck", "skip:" + map.get("subjectId"));
       		 continue; 
       	 }
		    String t = (String) map.get("金额");
			expense += Double.parseDouble(t);
		}
		this.<TextView>findViewById(R.id.in_ex_expense).setText(this.formatMoney(String.valueOf(expense)));
		
		// Income minus expense: 100 and 150 give -50, shown in red, while zero or more shows in
		// green.
		Double ratio = income - expense;
		this.<TextView>findViewById(R.id.in_ex_delta).setText(this.formatMoney(String.valueOf(ratio)));
		if (ratio < 0) {
			this.<TextView>findViewById(R.id.in_ex_delta).setTextColor(this.getResources().getColor(R.color.text_color_red));
		} else {
			this.<TextView>findViewById(R.id.in_ex_delta).setTextColor(this.getResources().getColor(R.color.text_color_green));
		}
		
		
		// The same "3" and "4" codes are queried again through reportCashflowSubjects to get the
		// cash-flow rows.
		sl = queryHelper.reportCashflowSubjects("3", includeSub, subjectId, startDate, endDate, payeeId, FormatUtil.splitTrimmed(tags, ","));
		Double flowIn = new Double(0);
		for(Iterator ite=sl.iterator(); ite.hasNext();) {
			Map map = (Map) ite.next();
			if(counterSubjectId != null && !counterSubjectId.toString().equals(map.get("subjectId"))) {
       		 Log.d("Ck", "skip:" + map.get("subjectId"));
       		 continue; 
       	 }
		    String t = (String) map.get("金额");
			flowIn += Double.parseDouble(t);
		}
		this.<TextView>findViewById(R.id.flow_in).setText(this.formatMoney(String.valueOf(flowIn)));
		
		sl = queryHelper.reportCashflowSubjects("4", includeSub, subjectId, startDate, endDate, payeeId, FormatUtil.splitTrimmed(tags, ","));
		Double flowOut = new Double(0);
		for(Iterator ite=sl.iterator(); ite.hasNext();) {
			Map map = (Map) ite.next();
			if(counterSubjectId != null && !counterSubjectId.toString().equals(map.get("subjectId"))) {
       		 Log.d("Ck", "skip:" + map.get("subjectId"));
       		 continue; 
       	 }
		    String t = (String) map.get("金额");
			flowOut += Double.parseDouble(t);
		}
		this.<TextView>findViewById(R.id.flow_out).setText(this.formatMoney(String.valueOf(flowOut)));
		
		// Same colour rule as the income difference: red when negative, green when zero or
		// positive.
		Double flowDelta = flowIn - flowOut;
		this.<TextView>findViewById(R.id.flow_delta).setText(this.formatMoney(String.valueOf(flowDelta)));
		if (flowDelta < 0) {
			this.<TextView>findViewById(R.id.flow_delta).setTextColor(this.getResources().getColor(R.color.text_color_red));
		} else {
			this.<TextView>findViewById(R.id.flow_delta).setTextColor(this.getResources().getColor(R.color.text_color_green));
		}
	}
	 
	 /**
	  * Uses the current book's currency symbol from AppCache to format each amount.
	  */
	 public String formatMoney(String s) {
			AppCache ac = AppCache.getInstance(this);
			Book book = ac.getBook2();
			Currency currency = (Currency) ac.getCurrencyMap().get(book.getCurrencyId());
			return FormatUtil.formatWithSymbol(s, currency.getSymbol()); 
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 queryHelper = new ReportDao(this);
		 setContentView(R.layout.totals);
		 
		 // Missing extras leave the fields null. Null subjects, payee and tags mean no filter,
		 // while null dates go to the queries unchanged.
		 this.startDate = getIntent().getStringExtra("stat_time_start");
		 this.endDate = getIntent().getStringExtra("stat_time_end");
		 this.accountSubject = (Subject) getIntent().getSerializableExtra("current_subject");
		 this.counterSubject = (Subject) getIntent().getSerializableExtra("current_mate_subject");
		 this.payee = (Payee) getIntent().getSerializableExtra("current_payee");
		 this.tags = (ArrayList) getIntent().getSerializableExtra("current_tags");
		 this.statModel = (DetailMode) getIntent().getSerializableExtra("model");
		 
		 // Runs after setContentView, because it writes into views of the totals layout.
		 this.initSkin();
		 initBackButton();
	}
}
