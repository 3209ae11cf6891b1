/*
 * Refills the category wheel for SubjectPicker when the type wheel moves. It replaces
 * SubjectPicker.subjectList, which the confirm listener indexes.
 */
package com.cyvimex.activity.global;

import com.cyvimex.R;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.OnWheelChangedListener;
import com.cyvimex.widget.wheel.WheelView;

class SubjectTypeScrollListener implements OnWheelChangedListener {
	private final WheelView wheel;

	SubjectTypeScrollListener(WheelView wheel) {
		this.wheel = wheel;
	}

	public void onChanged(WheelView wheel, int oldType, int newType) {
		int typeInt = wheel.getCurrentItem();
		// The type code is the position plus one, for example position 2 loads type "3". This
		// matches the initial load of "1" for position 0.
		SubjectPicker.subjectList = SubjectPicker.dataHelper.listDecoCates(String.valueOf(typeInt + 1));
		ListWheelAdapter categoryAdapter = new ListWheelAdapter(
				SubjectPicker.context, R.layout.wheel_listitem, SubjectPicker.subjectList);
		this.wheel.setViewAdapter(categoryAdapter);
		if (SubjectPicker.subjectList.size() > 0)
			this.wheel.setCurrentItem(0);
	}

}
