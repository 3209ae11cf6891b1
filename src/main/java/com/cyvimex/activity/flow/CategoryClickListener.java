/*
 * Handles a tap on a category row: closes the part layout, switches the activity to that row's
 * category, clears the flow type, and reloads the screen.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class CategoryClickListener implements AdapterView.OnItemClickListener {
	
	final DecoFlowActivity activity;
	
	CategoryClickListener(DecoFlowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.partLayout.requestFocus();
		activity.partLayout.close();
		
		// The tap position indexes categoryList directly, so the row order in the list view must
		// match that list; the first row carries a null decoGroupId, meaning all categories.
		Map item = (Map) activity.categoryList.get(position);
		activity.decoGroupId = (String) item.get("decoGroupId");
		activity.flowType = null;
		activity.refresh();
	}
}
