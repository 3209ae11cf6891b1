/*
 * Handles taps on the decoration budget list. It reads the category group id from the tapped row
 * and opens DecoBudgetItemActivity for that group.
 */
package com.cyvimex.activity.budget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * Click listener for detail of budget item
 *
 */
class DecoBudgetClickListener implements AdapterView.OnItemClickListener {
	
	final DecoBudgetActivity activity;

	DecoBudgetClickListener (DecoBudgetActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The holder was attached as the tag by DecoBudgetListAdapter.getView, so this cast
		// depends on rows coming from that adapter.
		DecoBudgetViewHolder viewHolder = (DecoBudgetViewHolder) view.getTag();
		
		String decoCateGroupId = (String) viewHolder.data.get("cateGroupId");
		Intent intent = new Intent(activity.context2, DecoBudgetItemActivity.class);
		// The id is passed as a String extra under "cateGroup", so the receiving activity must
		// read it as a String.
		intent.putExtra("cateGroup", decoCateGroupId);
		activity.startIntent(intent);
	}

}
