/*
 * Builds the payee selection dialog. It has a relation-type wheel, whose first extra entry comes
 * from a string resource, and a payee wheel filled from VoucherDao2. The context, DAO and
 * payeeList live in static fields that PayeeCategoryScrollListener replaces when the type changes
 * and that PayeePickClickListener and PayeeAddClickListener read. This keeps the shown list and
 * the list read on confirm the same.
 */
package com.cyvimex.activity.global;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.List;
import java.util.Set;

/**
 * 收款人选择
 */

public class PayeePicker {

	static Context context;
	static VoucherDao2 dataHelper;
	static List payeeList = null;

	/**
	 * 显示收款人选择对话框
	 */
	public static void showPayeePicker(Context activityContext,
			PickCallback pickCallback) {
		PayeePicker.context = activityContext;
		dataHelper = new VoucherDao2(PayeePicker.context);

		LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.pair_wheel, null);
		final WheelView payeePicker = (WheelView) textEntryView
				.findViewById(R.id.wheel);
		final WheelView typePicker = (WheelView) textEntryView
				.findViewById(R.id.p_wheel);
		payeePicker.setCyclic(false);
		typePicker.setCyclic(false);

		String[] typeStrings;
		// The array has one slot more than relationTypes because index 0 holds the resource
		// string. This shift is why the scroll listener subtracts one from nonzero positions.
		typeStrings = new String[DictConstants.relationTypes.size() + 1];
		typeStrings[0] = context.getString(R.string.dialog_pick_use);
		int i = 1;
		for (String key : (Set<String>) DictConstants.relationTypes.keySet()) {
			typeStrings[i] = (String) DictConstants.relationTypes.get(key);
			i++;
		}

		// Matches the type wheel's initial position 0, which the scroll listener also maps to
		// "-1".
		payeeList = dataHelper.listPayees("-1");

		PayeeCategoryScrollListener payeeTypeListener = new PayeeCategoryScrollListener(
				payeePicker);
		// The listener gets the payee wheel so it can swap that wheel's adapter.
		typePicker.addChangingListener(payeeTypeListener);
		typePicker.setViewAdapter(new ArrayWheelAdapter(PayeePicker.context, typeStrings));
		ListWheelAdapter payeeAdapter = new ListWheelAdapter(
				PayeePicker.context, R.layout.wheel_listitem, payeeList);
		payeePicker.setViewAdapter(payeeAdapter);

		IconDialogBuilder sdialog = new IconDialogBuilder(PayeePicker.context);
		// The left button adds a payee. The right button confirms, receiving the payee wheel
		// first, which is the one it indexes.
		sdialog.setLeftButton(new PayeeAddClickListener()).setRightButton(
				new PayeePickClickListener(payeePicker, typePicker,
						pickCallback));
		sdialog.setCustomView(textEntryView);
		Dialog dialog = sdialog.create();

		dialog.show();
	}

}
