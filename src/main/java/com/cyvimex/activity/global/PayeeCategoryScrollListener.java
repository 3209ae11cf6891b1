package com.cyvimex.activity.global;

import com.cyvimex.R;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.OnWheelChangedListener;
import com.cyvimex.widget.wheel.WheelView;

/**
 * Refills the payee wheel when the relation-type wheel moves. It replaces PayeePicker.payeeList,
 * which the confirm listener later indexes.
 */
class PayeeCategoryScrollListener implements OnWheelChangedListener {
	private final WheelView wheel;

	PayeeCategoryScrollListener(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * The wheel parameter is the type wheel, and the field is the payee wheel. Position 0 is the
	 * extra leading entry and lists with "-1". Other positions subtract one, and the result 3 is
	 * sent as 9. For example, position 4 queries "9" and position 2 queries "1".
	 */
	public void onChanged(WheelView wheel, int oldCate, int newCate) {
		int cateIndex = wheel.getCurrentItem();
		if (cateIndex == 0) {
			PayeePicker.payeeList = PayeePicker.dataHelper.listPayees("-1");
		} else {
			cateIndex--;
			if (cateIndex == 3)
				cateIndex = Integer.parseInt("9");
			PayeePicker.payeeList = PayeePicker.dataHelper.listPayees(String
					.valueOf(cateIndex));
		}
		ListWheelAdapter payeeArrayWheelAdapter = new ListWheelAdapter(
				PayeePicker.context, R.layout.wheel_listitem, PayeePicker.payeeList);
		this.wheel.setViewAdapter(payeeArrayWheelAdapter);
		// Only resets the selection when there is something to select.
		if (PayeePicker.payeeList.size() >= 1) {
			this.wheel.setCurrentItem(0);
		}
	}
}
