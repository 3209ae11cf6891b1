/*
 * Builds and shows a wheel dialog for choosing an account subject on the deco report query screen.
 * It takes rows from the activity's clearCache and splits them into parallel id and name arrays.
 * It preselects the current account and gives both arrays to a LadyAccountSelectListener on the
 * confirm button.
 */
package com.cyvimex.activity.report;

import android.view.View;

import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SubjectFilterClickListener implements View.OnClickListener {
	final DecoReportQueryActivity activity;

	SubjectFilterClickListener(DecoReportQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		List<Map<String, String>> mData = activity.clearCache();
		List<Integer> subjectIds = new ArrayList<Integer>();
		List<String> subjectNames = new ArrayList<String>();
		for (Map<String, String> data : mData) {
			String subjectId = data.get("subjectId");
			// A missing subjectId is stored as null rather than skipped, so the id and name arrays
			// stay the same length with matching indexes.
			subjectIds.add(subjectId == null ? null : new Integer(subjectId));
			subjectNames.add(data.get("subjectName"));
		}
		Integer[] subjectIdsArr = new Integer[subjectIds.size()];
		subjectIds.toArray(subjectIdsArr);
		String[] subjectNamesArr = new String[subjectNames.size()];
		subjectNames.toArray(subjectNamesArr);

		// Replaces the first row's name with the all literal. This needs at least one row: with
		// none the array is empty and this write throws ArrayIndexOutOfBoundsException.
		subjectNamesArr[0] = "<全部>";

		WheelView wheelView = new WheelView(activity.context);

		ArrayWheelAdapter adapter = new ArrayWheelAdapter(
				activity.context, subjectNamesArr);
		wheelView.setViewAdapter(adapter);

		int index = 0;
		int selectedSubjectIndex = 0;
		// 根据选中的账户调整选中的选项
		for (; index < subjectIdsArr.length; index++) {
			// Breaks at once when there is no current account or account id, which leaves index 0.
			// Otherwise it scans every id and keeps the last match. For example, ids [null, 3, 7]
			// with account id 7 select index 2.
			if (activity.currentAccount == null
					|| activity.currentAccount.getSubjectId() == null) {
				break;
			}
			if (activity.currentAccount.getSubjectId().equals(
					subjectIdsArr[index])) {
				selectedSubjectIndex = index;
			}
		}
		wheelView.setCurrentItem(selectedSubjectIndex);

		IconDialogBuilder builder = new IconDialogBuilder(activity.context);
		// The confirm button receives the same arrays the wheel was built from, so a wheel index
		// maps directly to an id and a name.
		builder.setRightButton(new LadyAccountSelectListener(this,
				wheelView, subjectIdsArr, subjectNamesArr));
		builder.setCustomView(wheelView);
		builder.create().show();
	}
}
