/*
 * Opens a wheel dialog for choosing the account on LadyReportQueryActivity. The subject maps from
 * activity.clearCache() become parallel id and name arrays, and the wheel starts on the row
 * matching activity.currentAccount. SubjectSelectDialogListener receives both arrays and the wheel
 * for handling the right button.
 */
package com.cyvimex.activity.report;

import android.view.View;

import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择账户科目按钮事件监听
 */
class LadySubjectPickClickListener implements View.OnClickListener {
final LadyReportQueryActivity activity;
	/**
	 * 构造方法，传递外部类参数
	 * 
	 */
	LadySubjectPickClickListener(LadyReportQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		List<Map<String,String>> subjects = activity.clearCache();
		
		List<Integer> ids = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		for (Map<String,String> subject:subjects){
			String id = subject.get("subjectId");
			// A missing subjectId stays null in the id array. A non-numeric one throws
			// NumberFormatException.
			ids.add(id==null?null:new Integer(id));
			String name = subject.get("subjectName");
			names.add(name);
		}
		Integer[] data = new Integer[ids.size()];
		ids.toArray(data);
		
		String[] names2 = new String[names.size()];
		names.toArray(names2);
		// Row 0 is relabelled as the all-accounts entry, so the list must hold at least one map;
		// its id is kept as given.
		names2[0]="<全部>";

		int size = data.length;
		WheelView wheel = new WheelView(activity.context);
		wheel.setViewAdapter(new ArrayWheelAdapter(activity.context, names2));
		int index = 0;
		// With no current account or id, the loop exits at once and row 0 stays selected.
		// Otherwise the last equal id wins: ids [null, 2, 6] with current id 2 selects row 1.
		for (int i = 0; i < size; i++) {
			if(activity.currentAccount==null||activity.currentAccount.getSubjectId()==null){
				break;
			}
			if (activity.currentAccount.getSubjectId().equals(data[i])) {
				index = i;
			}
		}
		wheel.setCurrentItem(index);
		IconDialogBuilder dialogBuilder = new IconDialogBuilder(activity.context);
		dialogBuilder.setRightButton(new SubjectSelectDialogListener(this, wheel, data, names2));
		dialogBuilder.setCustomView(wheel);
		dialogBuilder.create().show();
	}
}
