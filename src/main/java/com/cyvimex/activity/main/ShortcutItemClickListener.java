/*
 * Opens the tally screen for a tapped shortcut and then closes the shortcut list. The position
 * indexes shownTypes in the adapter's order, and entries whose code is null are ignored, so
 * tapping one leaves the screen open.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.domain.BizType;

class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
	final ShortcutActivity activity;
	
	ShortcutItemClickListener(ShortcutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 Log.d("devlog", "ShortcutManagerActivity onItemClick position=" +
		 position);
		
		BizType type = (BizType) activity.shownTypes.get(position);
		
		// TallyActivity receives the code's int value as "biz_type_id", and finish() removes the
		// shortcut screen from the back stack.
		if (type.getBizTypeCode() != null) {
			Intent intent = new Intent(activity.context,
					TallyActivity.class);
			intent.putExtra("biz_type_id", type.getBizTypeCode().intValue());
			activity.startIntent(intent);
			activity.finish();
		}
	}
}
