/*
 * Builds each flow list row from a Map of field values, using one of three layouts: an account
 * row, an income/expense row, or, in the receivable and payable modes, either one debt entry or a
 * per-payee total. The count and item lookups go through the items list passed to the constructor.
 * Amount formatting and color resources come from the owning FlowActivity. Every getView call
 * inflates a new view.
 */
package com.cyvimex.activity.flow;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.DictConstants;

import java.util.List;
import java.util.Map;

/**
 * Renders flow rows. The row layout and fields depend on activity.detailType and, in the debt modes, on
 * activity.filterMode.
 */
class FlowListAdapter extends BaseAdapter {
  /**
   * Its detailType and filterMode are read on every getView call, so rows only change layout when
   * the list rebuilds them.
   */
  final FlowActivity activity;
/**
 * Created once from the activity's context and reused for every row.
 */
private LayoutInflater inflater;
/**
 * Each element must be a Map; getCount and getItem read this list directly.
 */
private List items;


      public FlowListAdapter(
                    FlowActivity activity, List items) {
                super();
                this.activity = activity;
        this.items = items;
                  inflater = LayoutInflater.from(activity.context);
            }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int i) {
    return items.get(i);
  }

  /**
   * The position serves as the id, so an id names a slot, not a particular record.
   */
  public long getItemId(int position) {
    return position;
  }

  /**
   * Every mode branch replaces the passed-in view with a fresh inflation, so recycled rows are not
   * reused.
   */
  public View getView(int position, View view, ViewGroup parent) {

    // Text fields are cast to String before display, so each row map must hold String values for
    // those keys (the summary totals excepted, see below).
    Map order = (Map) items.get(position);
    Log.d("Ck", String.valueOf(order));

    if (activity.detailType == DetailMode.ACCOUNT_DETAIL) {
      // With a null parent, inflate does not apply the root element's layout params against the
      // list.
      view = inflater.inflate(R.layout.detail_account_item, null);
      String activityText = (String) order.get("activity");
      TextView tempTv = (TextView) view.findViewById(R.id.flow_type);
      tempTv.setText(activityText);

      tempTv = (TextView) view.findViewById(R.id.flow_subject);
      tempTv.setText((String) order.get("subjectName"));

      tempTv = (TextView) view.findViewById(R.id.flow_mate_subject);
      tempTv.setText((String) order.get("mateSubjectName"));

      tempTv = (TextView) view.findViewById(R.id.flow_trade_time);
      String tradeTime = (String) order.get("tradeTime");
      // tradeTime must be non-null and at least 10 characters long; only the first 10 are shown,
      // for example the date part of a longer date-time string.
      tempTv.setText(tradeTime.substring(0, 10));

      tempTv = (TextView) view.findViewById(R.id.flow_payee);
      tempTv.setText((String) order.get("payeeName"));

      // Joins the semicolon-separated tags with commas and skips empty pieces. For example, "a;;b"
      // splits to [a, "", b] and yields "a,b". split drops trailing empty pieces, so the last
      // element is never empty and no trailing comma can appear. A null or empty field gives an
      // empty label.
      String tagsStr = (String) order.get("tags");
      StringBuffer sb = new StringBuffer();
      if(tagsStr != null && tagsStr.length() != 0) {
    	  String[] tags = tagsStr.split(";");
	      for(int i = 0; i < tags.length; i ++) {
	    	  if(tags[i] != null && tags[i].length() != 0) {
	    		  sb.append(tags[i]);
	    		  if(i != tags.length -1) {
	    			  sb.append(',');
	    		  }
	    	  }
	      }
      }
      tempTv = (TextView) view.findViewById(R.id.flow_tags);
      tempTv.setText(sb.toString());

      tempTv = (TextView) view.findViewById(R.id.flow_remark);
      tempTv.setText((String) order.get("remark"));

      tempTv = (TextView) view.findViewById(R.id.flow_amount);
      // tempTv still points at the amount view after this, which is why the color below lands on
      // the amount before tempTv is reassigned to the arrow.
      String amountStr = activity.formatAmount((String) order.get("amount"));
      tempTv.setText(amountStr);

      // A sign of "1" gives green text and "<"; any other value, or none, gives red and ">".
      if ("1".equals(order.get("sign"))) {
        tempTv.setTextColor(
            activity.getResources().getColor(R.color.text_color_green));
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        tempTv.setText("<");
      } else {
        tempTv.setTextColor(
            activity.getResources().getColor(R.color.text_color_red));
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        tempTv.setText(">");
      }
      // With no counterpart subject name the arrow is hidden with INVISIBLE, which, unlike GONE,
      // still reserves its space in the row.
      if((String) order.get("mateSubjectName") == null 
    		  || "".equals((String) order.get("mateSubjectName"))) {
            tempTv = (TextView) view.findViewById(R.id.flow_direction);
            tempTv.setVisibility(View.INVISIBLE);
      }
    } else if (activity.detailType == DetailMode.IN_EX_DETAIL) {
      // Uses the same fields as the account row on its own layout; only the rule for color and
      // arrow differs.
      view = inflater.inflate(R.layout.detail_in_ex_item, null);
      String activityText = (String) order.get("activity");
      TextView tempTv = (TextView) view.findViewById(R.id.flow_type);
      tempTv.setText(activityText);

      tempTv = (TextView) view.findViewById(R.id.flow_subject);
      tempTv.setText((String) order.get("subjectName"));

      tempTv = (TextView) view.findViewById(R.id.flow_mate_subject);
      tempTv.setText((String) order.get("mateSubjectName"));
      
      tempTv = (TextView) view.findViewById(R.id.flow_trade_time);
      String tradeTime = (String) order.get("tradeTime");
      tempTv.setText(tradeTime.substring(0, 10));

      tempTv = (TextView) view.findViewById(R.id.flow_payee);
      tempTv.setText((String) order.get("payeeName"));

      String tagsStr = (String) order.get("tags");
      StringBuffer sb = new StringBuffer();
      if(tagsStr != null && tagsStr.length() != 0) {
        String[] tags = tagsStr.split(";");
	      for(int i = 0; i < tags.length; i ++) {
	    	  if(tags[i] != null && tags[i].length() != 0) {
	    		  sb.append(tags[i]);
	    		  if(i != tags.length -1) {
	    			  sb.append(',');
	    		  }
	    	  }
	      }
      }
      tempTv = (TextView) view.findViewById(R.id.flow_tags);
      tempTv.setText(sb.toString());

      tempTv = (TextView) view.findViewById(R.id.flow_remark);
      tempTv.setText((String) order.get("remark"));

      tempTv = (TextView) view.findViewById(R.id.flow_amount);
      String amountStr = activity.formatAmount((String) order.get("amount"));
      tempTv.setText(amountStr);

      // Here subjectCate decides, not sign: "3" gives green and ">", anything else gives red and
      // "<", which is the reverse arrow of the account branch's green case.
      if ("3".equals(order.get("subjectCate"))) {
        tempTv.setTextColor(
            activity.getResources().getColor(R.color.text_color_green));
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        tempTv.setText(">");
      } else {
        tempTv.setTextColor(activity.getResources().getColor(R.color.text_color_red));
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        tempTv.setText("<");
      }
      if((String) order.get("mateSubjectName") == null 
    		  || "".equals((String) order.get("mateSubjectName"))) {
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        tempTv.setVisibility(View.INVISIBLE);
      }
    } else if (activity.detailType == DetailMode.TO_RECV) {
      // Outside payee mode each row is one debt entry; in payee mode each row is one payee's
      // totals.
      if (activity.filterMode != FlowFilterMode.PAYEE) {
        view = inflater.inflate(R.layout.detail_debt_item, null);
        Log.d("Ck","-c------------->"+ order);
        TextView tempTv = (TextView) view.findViewById(R.id.flow_payee);
        tempTv.setText((String) order.get("payeeName"));

        tempTv = (TextView) view.findViewById(R.id.flow_type);
        // The type label is looked up in DictConstants.transactionTypes by actionType; a code
        // missing from that map gives null.
        tempTv.setText((CharSequence) DictConstants.transactionTypes.get((String)order.get("actionType")));
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        // Only actionType "5" gives "<", and the amount color below repeats the same test, so the
        // two must be changed together.
        tempTv.setText("5".equals(order.get("actionType"))?"<":">");
        
        tempTv = (TextView) view.findViewById(R.id.flow_mate_subject);
        tempTv.setText((String) order.get("mateSubjectName"));

        tempTv = (TextView) view.findViewById(R.id.flow_trade_time);
        String tradeTime = (String) order.get("tradeTime");
        tempTv.setText(tradeTime.substring(0, 10));

        String tagsStr = (String) order.get("tags");
        StringBuffer sb = new StringBuffer();
        if(tagsStr != null && tagsStr.length() != 0) {
      	  String[] tags = tagsStr.split(";");
  	      for(int i = 0; i < tags.length; i ++) {
  	    	  if(tags[i] != null && tags[i].length() != 0) {
  	    		  sb.append(tags[i]);
  	    		  if(i != tags.length -1) {
  	    			  sb.append(',');
  	    		  }
  	    	  }
  	      }
        }
        tempTv = (TextView) view.findViewById(R.id.flow_tags);
        tempTv.setText(sb.toString());

        tempTv = (TextView) view.findViewById(R.id.flow_remark);
        tempTv.setText((String) order.get("remark"));

        tempTv = (TextView) view.findViewById(R.id.flow_amount);
        String amountStr = activity.formatAmount((String) order.get("amount"));
        tempTv.setText(amountStr);
        // The color is applied to the amount view: red for "5", green for every other code.
        tempTv.setTextColor(activity.getResources().getColor((("5".equals(order.get("actionType")))?R.color.text_color_red:R.color.text_color_green)));
        
      } else {
        // Payee total row. aTotal, bTotal and cTotal go through String.valueOf, so non-String
        // values are accepted and a missing key reaches formatAmount as the text "null". They are
        // labeled 本金, 收款 and 余额.
        view = inflater.inflate(R.layout.detail_debt_payee_item, null);
        Log.d("Ck","-s------------->"+ order);
        TextView tempTv = (TextView) view.findViewById(R.id.detail_debt_payee);
        tempTv.setText((String) order.get("payeeName"));

        tempTv = (TextView) view.findViewById(R.id.detail_debt_amount_a);
        String amountStr = activity.formatAmount(String.valueOf(order.get("aTotal")));
        tempTv.setText("本金："+amountStr);
        tempTv = (TextView) view.findViewById(R.id.detail_debt_amount_b);
        amountStr = activity.formatAmount(String.valueOf(order.get("bTotal")));
        tempTv.setText("收款："+amountStr);
        tempTv = (TextView) view.findViewById(R.id.detail_debt_amount_c);
        amountStr = activity.formatAmount(String.valueOf(order.get("cTotal")));
        tempTv.setText("余额："+amountStr);
      }
    } else if (activity.detailType == DetailMode.TO_PAY) {
      // Mirrors the receivable branch keyed on "4": that code gives ">" and green, and every other
      // code gives "<" and red. An unmatched code is therefore green in receivable mode but red
      // here.
      if (activity.filterMode != FlowFilterMode.PAYEE) {
        view = inflater.inflate(R.layout.detail_debt_item, null);
        Log.d("Ck","-c------------->"+ order);
        TextView tempTv = (TextView) view.findViewById(R.id.flow_payee);
        tempTv.setText((String) order.get("payeeName"));

        tempTv = (TextView) view.findViewById(R.id.flow_type);
        tempTv.setText((CharSequence) DictConstants.transactionTypes.get((String)order.get("actionType")));
        tempTv = (TextView) view.findViewById(R.id.flow_direction);
        tempTv.setText("4".equals(order.get("actionType"))?">":"<");
        
        tempTv = (TextView) view.findViewById(R.id.flow_mate_subject);
        tempTv.setText((String) order.get("mateSubjectName"));

        tempTv = (TextView) view.findViewById(R.id.flow_trade_time);
        String tradeTime = (String) order.get("tradeTime");
        tempTv.setText(tradeTime.substring(0, 10));

        String tagsStr = (String) order.get("tags");
        StringBuffer sb = new StringBuffer();
        if(tagsStr != null && tagsStr.length() != 0) {
      	  String[] tags = tagsStr.split(";");
  	      for(int i = 0; i < tags.length; i ++) {
  	    	  if(tags[i] != null && tags[i].length() != 0) {
  	    		  sb.append(tags[i]);
  	    		  if(i != tags.length -1) {
  	    			  sb.append(',');
  	    		  }
  	    	  }
  	      }
        }
        tempTv = (TextView) view.findViewById(R.id.flow_tags);
        tempTv.setText(sb.toString());

        tempTv = (TextView) view.findViewById(R.id.flow_remark);
        tempTv.setText((String) order.get("remark"));

        tempTv = (TextView) view.findViewById(R.id.flow_amount);
        String amountStr = activity.formatAmount((String) order.get("amount"));
        tempTv.setText(amountStr);
        tempTv.setTextColor(activity.getResources().getColor((("4".equals(order.get("actionType")))?R.color.text_color_green:R.color.text_color_red)));
        
      } else {
        view = inflater.inflate(R.layout.detail_debt_payee_item, null);
        Log.d("Ck","-s------------->"+ order);
        TextView tempTv = (TextView) view.findViewById(R.id.detail_debt_payee);
        tempTv.setText((String) order.get("payeeName"));

        tempTv = (TextView) view.findViewById(R.id.detail_debt_amount_a);
        String amountStr = activity.formatAmount(String.valueOf(order.get("aTotal")));
        tempTv.setText("本金："+amountStr);
        tempTv = (TextView) view.findViewById(R.id.detail_debt_amount_b);
        amountStr = activity.formatAmount(String.valueOf(order.get("bTotal")));
        // Only this middle label differs from the receivable summary: 还款 instead of 收款.
        tempTv.setText("还款："+amountStr);
        tempTv = (TextView) view.findViewById(R.id.detail_debt_amount_c);
        amountStr = activity.formatAmount(String.valueOf(order.get("cTotal")));
        tempTv.setText("余额："+amountStr);
      }
    }
    
    // findViewById returns null when the inflated layout lacks this id, so the icon is set only on
    // layouts that have it.
    ImageView iv = (ImageView) view.findViewById(R.id.detail_item_icon);
    if(iv != null) {
      iv.setImageResource(R.drawable.detail_list_item_left);
    }
    
    return view;
  }
}
