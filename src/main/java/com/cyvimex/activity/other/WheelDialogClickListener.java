/*
 * Dialog confirm handler that turns the wheel's selected index into the activity's groupCode,
 * shows the matching option in the label and closes the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyvimex.widget.wheel.WheelView;

class WheelDialogClickListener implements DialogInterface.OnClickListener {
	final SettingPayeesActivity activity;
	private final WheelView wheelView;
	private final TextView label;
	private final String[] options;

	WheelDialogClickListener(SettingPayeesActivity activity,
			WheelView wheelView, TextView label, String[] options) {
		this.activity = activity;
		this.wheelView = wheelView;
		this.label = label;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int val = wheelView.getCurrentItem();
		// Index 3 is stored as group code 9, and other indexes are stored as they are: index 2
		// gives 2 and index 3 gives 9. The label still shows options[val], here options[3].
		if(val==3){
			activity.groupCode=Integer.parseInt("9");
		}else{
			activity.groupCode=val;
		}
	
		label.setText(options[val]);
		dialog.dismiss();
	}
}
