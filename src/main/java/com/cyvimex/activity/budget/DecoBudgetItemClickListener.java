/*
 * Handles taps on a decoration item row by turning the row's map into typed values and opening the
 * activity's edit dialog with them. Missing ids stay null and a missing budget becomes an empty
 * amount.
 */
package com.cyvimex.activity.budget;

import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.common.util.FormatUtil;

import java.util.Map;

class DecoBudgetItemClickListener implements AdapterView.OnItemClickListener {
	
	final DecoBudgetItemActivity activity;

	DecoBudgetItemClickListener (DecoBudgetItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The holder comes from the row's tag, and its item map holds every value as a String.
		DecoItemHolder viewHolder = (DecoItemHolder) view.getTag();
		Map map = viewHolder.item;
		
		Integer decoBudgetId = null;
		if (null != map.get("budgetId")) {
			// new Integer throws NumberFormatException if the stored string is not a whole number,
			// for example "12.5".
			decoBudgetId = new Integer((String)map.get("budgetId"));
		}
		
		Integer decoCateId = null;
		if (null != map.get("decoCateId")) {
			decoCateId = new Integer((String)(map.get("decoCateId")));
		}
		String decoCateName = (String) map.get("cateName");
		String amount = "";
		if (null != map.get("budgetAmount")) {
			// Only an existing budget is formatted with FormatUtil.formatWithSymbol and a null
			// second argument. Without a budget the dialog gets "".
			amount = FormatUtil.formatWithSymbol((String)map.get("budgetAmount"), null);
		}
		activity.showEditDialog(decoBudgetId, decoCateId, decoCateName, amount);
	}

}
