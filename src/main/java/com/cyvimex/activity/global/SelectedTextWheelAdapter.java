/*
 * Wheel adapter that draws one chosen index in orange, sets size 20 and uses a sans-serif typeface
 * for every row.
 */
package com.cyvimex.activity.global;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;

/**
 * 选中项目变色
 */
public class SelectedTextWheelAdapter extends ArrayWheelAdapter {

	int selectedIndex;
	int currentIndex;

	public SelectedTextWheelAdapter(Context context, String[] objects,
			int selectedIndex) {
		super(context, objects);
		this.selectedIndex = selectedIndex;
		this.setTextSize(20);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Records the index being built so configureTextView can compare it with selectedIndex.
		currentIndex = index;
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// This relies on currentIndex from the most recent getItem call, so the color is correct
		// only when configuration happens during that call. Non-selected rows keep the parent's
		// color.
		if (currentIndex == selectedIndex)
			view.setTextColor(view.getResources().getColor(R.color.text_color_orange));
		view.setTypeface(Typeface.SANS_SERIF);
	}
}
