/*
 * Builds and shows the wheel dialogs for picking a date and time, or a date alone, and shares
 * static state with the listener classes of this package. showDateTimePicker fills one cyclic
 * wheel with every day of the current year, plus hour and minute wheels. YearScrollListener shifts
 * currentYear when that wheel passes its ends, and DateTimeConfirmListener reads currentYear and
 * dateLabels on confirm. showDatePicker uses separate year, month and day wheels, with the year
 * wheel centred on baseYear at index 30, and updateDays rebuilds the day list for the chosen
 * month. Each entry point stores its context first because the label builders read it.
 */
package com.cyvimex.activity.global;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePicker {
	/**
	 * Year that the day labels of the date-time dialog belong to; YearScrollListener moves it by
	 * one at each edge crossing.
	 */
	static int currentYear = 0;
	/**
	 * Context of the latest dialog, read by buildDateLabels, formatDateTime, updateDays and
	 * YearScrollListener.
	 */
	static Context context;
	/**
	 * One "month-day weekday" label per day of currentYear, with index 0 being the first of
	 * January.
	 */
	static String[] dateLabels;
	/**
	 * The year shown at index 30 of the date picker's year wheel.
	 */
	static int baseYear;

	public static void showDateTimePicker(Context context,
			PickCallback callback) {
		DateTimePicker.context = context;

		View view = LayoutInflater.from(DateTimePicker.context).inflate(
				R.layout.pick_datetime, null);
		TextView label = (TextView) view.findViewById(R.id.datetime);
		WheelView date = (WheelView) view.findViewById(R.id.date);
		WheelView hour = (WheelView) view.findViewById(R.id.hour);
		WheelView minute = (WheelView) view.findViewById(R.id.minute);

		date.setCyclic(true);
		hour.setCyclic(true);
		minute.setCyclic(true);

		date.setVisibleItems(6);
		hour.setVisibleItems(6);
		minute.setVisibleItems(6);

		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		// Must follow the context assignment above, since buildDateLabels loads the weekday names
		// through it.
		dateLabels = buildDateLabels(currentYear);

		// Only the date wheel has an edge listener, so hour and minute wraps never change the
		// year.
		date.addEdgeListener(new YearScrollListener(label));
		DateTimeChangeListener changeListener = new DateTimeChangeListener(
				label, date, hour, minute);
		date.addChangingListener(changeListener);
		hour.addChangingListener(changeListener);
		minute.addChangingListener(changeListener);

		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++)
			hours[i] = i + "时";
		String[] minutes = new String[60];
		for (int i = 0; i < minutes.length; i++)
			minutes[i] = i + "分";
		int currentDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMinute = cal.get(Calendar.MINUTE);

		Log
				.d("marlo", "currentDayOfYear = " + currentDayOfYear
						+ ";currentHour=" + currentHour + ";" + currentMinute);
		// Day of year is one-based, so today's label sits at index day-of-year minus one; the same
		// index goes to the adapter and to setCurrentItem.
		SelectedTextWheelAdapter adapter1 = new SelectedTextWheelAdapter(
				DateTimePicker.context, dateLabels, currentDayOfYear - 1);
		SelectedTextWheelAdapter adapter2 = new SelectedTextWheelAdapter(
				DateTimePicker.context, hours, currentHour);
		SelectedTextWheelAdapter adapter3 = new SelectedTextWheelAdapter(
				DateTimePicker.context, minutes, currentMinute);
		date.setViewAdapter(adapter1);
		hour.setViewAdapter(adapter2);
		minute.setViewAdapter(adapter3);
		date.setCurrentItem(currentDayOfYear - 1);
		hour.setCurrentItem(currentHour);
		minute.setCurrentItem(currentMinute);

		IconDialogBuilder builder = new IconDialogBuilder(
				DateTimePicker.context);
		builder.setRightButton(
				new DateTimeConfirmListener(date, hour, minute, callback));
		builder.setCustomView(view);
		builder.create().show();

	}

	public static void showDatePicker(Context context, PickCallback callback,
			Long date) {
		DateTimePicker.context = context;

		View view = LayoutInflater.from(DateTimePicker.context).inflate(
				R.layout.pick_date, null);

		Calendar cal = Calendar.getInstance();
		// A null date starts the wheels at the present moment.
		if (date != null)
			cal.setTimeInMillis(date);

		WheelView month = (WheelView) view.findViewById(R.id.month);
		WheelView year = (WheelView) view.findViewById(R.id.year);
		WheelView day = (WheelView) view.findViewById(R.id.day);

		month.setCyclic(true);
		year.setCyclic(true);
		day.setCyclic(true);

		LinkedWheelsChangeListener changeListener = new LinkedWheelsChangeListener(
				year, month, day);
		WheelScrollListener scrollListener = new WheelScrollListener();

		int curMonth = cal.get(Calendar.MONTH);
		String[] months = new String[12];
		for (int i = 1; i <= months.length; i++)
			months[i - 1] = (i) + "月";
		SelectedTextWheelAdapter monthAdapter = new SelectedTextWheelAdapter(
				DateTimePicker.context, months, curMonth);
		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(curMonth);

		month.addChangingListener(changeListener);

		month.addScrollingListener(scrollListener);
		int curYear = cal.get(Calendar.YEAR);
		// Stored before updateDays runs, because updateDays turns the year wheel's index back into
		// a year counted from baseYear.
		baseYear = curYear;
		// thirty years on either side of the starting year
		String[] years = new String[60];
		int k = 0;
		// Fills 60 entries, curYear - 30 through curYear + 29, so index 30 is curYear.
		for (int i = curYear - 30; i < curYear + 30; i++) {
			years[k] = (i) + "年";
			k++;
		}
		SelectedTextWheelAdapter yearAdapter = new SelectedTextWheelAdapter(
				DateTimePicker.context, years, 30);
		year.setViewAdapter(yearAdapter);
		year.setCurrentItem(30);

		year.addChangingListener(changeListener);

		year.addScrollingListener(scrollListener);
		// Day labels depend on the year and month already set above, so this comes after both
		// wheels are positioned.
		updateDays(year, month, day);
		day.setCurrentItem(cal.get(Calendar.DATE) - 1);

		day.addScrollingListener(scrollListener);

		IconDialogBuilder builder = new IconDialogBuilder(
				DateTimePicker.context);
		builder.setRightButton(
				new DateConfirmListener(curYear, year, month, day, callback));
		builder.setCustomView(view);
		builder.create().show();

	}

	public static void showCurrentDatePicker(Context context,
			PickCallback callback) {
		DateTimePicker.showDatePicker(context, callback, null);
	}

	private static String[] buildDateLabels(int year) {
		List<String> dates = new ArrayList<String>();
		// Builds the labels month by month, with getActualMaximum giving each month's length, so a
		// leap year yields 366 labels.
		for (int m = 0; m < 12; m++) {
			Calendar cal = Calendar.getInstance();
			// start from the first so that changing the month cannot roll over
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, m);
			int count = cal
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			String[] weeks = context.getResources()
					.getStringArray(R.array.week_list);
			for (int d = 0; d < count; d++) {
				cal.set(Calendar.DAY_OF_MONTH, d + 1);
				String head = (m + 1) + "-";
				// DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes the week_list
				// array from zero.
				String tail = " " + weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
				dates.add(head + (d + 1) + tail);
			}
		}
		return dates.toArray(new String[0]);
	}

	static String formatDateTime(WheelView date, WheelView hour,
			WheelView minute) {
		// Reads the static currentYear and dateLabels, so the text follows any year change made by
		// YearScrollListener.
		return currentYear
				+ context.getString(R.string.year_unit)
				+ dateLabels[date.getCurrentItem()] + " " + hour.getCurrentItem()
				+ "时" + minute.getCurrentItem() + "分";

	}

	/**
	 * Rebuilds the day wheel for the chosen year and month. The year is counted from baseYear, with
	 * index 30 as the offset. getActualMaximum gives 28 or 29 for February.
	 */
	static void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Today's day index, not the selected day, is what goes to the new adapter.
		int curDay = calendar.get(Calendar.DATE) - 1;
		// start from the first so that changing the month cannot roll over
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// index 30 of the year wheel is baseYear
		calendar.set(Calendar.YEAR, baseYear
				+ year.getCurrentItem() - 30);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[maxDays];
		String[] weeks = context.getResources().getStringArray(
				R.array.week_list);
		for (int i = 0; i < days.length; i++) {
			calendar.set(Calendar.DAY_OF_MONTH, i + 1);
			days[i] = (i + 1) + context.getString(R.string.day_unit)
					+ " " + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		}

		SelectedTextWheelAdapter newAdapter = new SelectedTextWheelAdapter(
				context, days, curDay);
		day.setViewAdapter(newAdapter);
		// Keeps the selected day within the new month: with the wheel at index 30 (the 31st) and a
		// 30-day month, min(30, 31) - 1 gives index 29, the 30th.
		day.setCurrentItem(Math.min(maxDays, day.getCurrentItem() + 1) - 1,
				true);
	}

}
