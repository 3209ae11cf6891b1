/*
 * Builds the subject dialog, with an expense-type wheel beside a category wheel filled from
 * VoucherDao2.listDecoCates. Context, DAO and subjectList are static fields shared with
 * SubjectTypeScrollListener, which refills the list when the type moves, and with
 * SubjectPickClickListener, which reads it on confirm. The category list starts at type "1",
 * matching the type wheel's first position, because the scroll listener queries position + 1.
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
 * 按类型选择分类
 */
public class SubjectPicker {

	static Context context;
	static VoucherDao2 dataHelper;
	static List subjectList = null;

	/**
	 * 显示分类选择对话框
	 */
	public static void showSubjectPicker(Context activityContext,
			PickCallback pickCallback) {
		SubjectPicker.context = activityContext;
		dataHelper = new VoucherDao2(SubjectPicker.context);
		// Type code "1" matches type wheel position 0.
		subjectList = dataHelper.listDecoCates("1");

		final LayoutInflater factory = LayoutInflater.from(context);
		final View textEntryView = factory.inflate(R.layout.pair_wheel, null);
		final WheelView categoryPicker = (WheelView) textEntryView
				.findViewById(R.id.wheel);
		final WheelView typePicker = (WheelView) textEntryView
				.findViewById(R.id.p_wheel);
		categoryPicker.setCyclic(false);
		typePicker.setCyclic(false);

		String[] typeStrings;
		// One name per expenseTypes entry, copied in that map's iteration order.
		typeStrings = new String[DictConstants.expenseTypes.size()];
		int i = 0;
		for (String key : (Set<String>) DictConstants.expenseTypes.keySet()) {
			typeStrings[i] = (String) DictConstants.expenseTypes.get(key);
			i++;
		}

		// 类型变化更新分类
		typePicker.addChangingListener(new SubjectTypeScrollListener(categoryPicker));
		typePicker.setViewAdapter(new ArrayWheelAdapter(SubjectPicker.context, typeStrings));
		ListWheelAdapter categoryAdapter = new ListWheelAdapter(
				SubjectPicker.context, R.layout.wheel_listitem, subjectList);
		categoryPicker.setViewAdapter(categoryAdapter);

		IconDialogBuilder sdialog = new IconDialogBuilder(SubjectPicker.context);
		// The category wheel is passed first, so in the listener its position indexes subjectList,
		// while the type wheel's position indexes typeStrings.
		sdialog.setRightButton(new SubjectPickClickListener(categoryPicker,
				typePicker, typeStrings, pickCallback));
		sdialog.setCustomView(textEntryView);
		Dialog dialog = sdialog.create();

		dialog.show();
	}

}
