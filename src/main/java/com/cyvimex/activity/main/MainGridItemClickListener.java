/*
 * Turns a tap on a business-type grid cell into the next screen. It combines the scroll layout's
 * current page with the cell position to index the activity's full dateList. The trailing "more"
 * cell opens ShortcutActivity; any other cell opens the tally screen for the activity's edition,
 * passing the type's code as "biz_type_id".
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.activity.tally.STallyActivity;
import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.BizType;

class MainGridItemClickListener  implements android.widget.AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	MainGridItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.lastPage = position;
		activity.currentPage = activity.scrollLayout.getCurrentPage();

		//	当前所选择的格子编号
		int gridID = activity.currentPage* 8 + position;
		// The multiplier 8 must match the page size used by BizTypeGridAdapter, or gridID points
		// at the wrong type; page 2, position 3 gives 19.
		activity.lastPage = gridID;
		
		Log.d("devlog", "onItemClick gridID=" + gridID);
		Logger.log("devlog","onItemClick gridID=" + gridID);
		
		//add按钮
		if (gridID  == activity.dateList.size()) {
			Intent intent = new Intent(activity.context, ShortcutActivity.class);
			activity.startIntent(intent);
			return;
		}
		
		BizType type = (BizType) activity.dateList.get(gridID);
		Intent intent = null;
		
		// Edition 1 leads to TallyActivity and edition 2 to STallyActivity.
		if (activity.getEdition() == 1) {
			intent = new Intent(activity.context, TallyActivity.class);
		} else if (activity.getEdition() == 2) {
			intent = new Intent(activity.context, STallyActivity.class);
		}
		
		intent.putExtra("biz_type_id", type.getBizTypeCode().intValue());
	
		activity.startIntent(intent);
	}

}
