/*
 * Shows a single-wheel currency picker. The list comes from SettingDao, either the main currencies
 * or the other currencies depending on the flag. It shows five rows at once, starts on the first
 * item, and uses a confirm button bound to the wheel and callback.
 */
package com.cyvimex.activity.global;

import android.app.Dialog;
import android.content.Context;

import com.cyvimex.R;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.List;

public class SimpleWheelPicker {

	/**
	 * Static and package-visible, so each call replaces the list left by the previous picker.
	 */
	static List items;

	private static SettingDao accountStore;

	public static void showListPicker(Context context, boolean isOtherCurrency,
			PickCallback callback) {
		accountStore = new SettingDao(context);
		WheelView wheel = new WheelView(context);
		wheel.setCyclic(false);
		wheel.setVisibleItems(5);
		if (isOtherCurrency) {
			items = accountStore.listOtherCurrencies();
		} else {
			items = accountStore.listCurrencies();
		}
		wheel.setViewAdapter(new ListWheelAdapter(context, R.layout.simple_listitem_2,
				items));
		wheel.setCurrentItem(0);

		IconDialogBuilder sdialog = new IconDialogBuilder(context);
		sdialog.setRightButton(new CurrencyPickListener(wheel, callback));
		// The wheel itself is the dialog's whole custom view, with no surrounding layout.
		sdialog.setCustomView(wheel);
		Dialog dialog = sdialog.create();
		dialog.show();
	}

}
