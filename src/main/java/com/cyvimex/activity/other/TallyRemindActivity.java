/*
 * Edits a reminder to record entries: whether it is on, how many days apart it fires and at what
 * time of day. The reminder type comes from the launching intent's "remind_model" extra, and
 * clearCache loads the tenant's Remind of that type, or shows 1 day and the current time when none
 * is stored. Separate listener classes handle the switch and the period and time dialogs.
 * saveRemind inserts or updates the record, then updateAlarm schedules or cancels a repeating
 * wake-up alarm aimed at RemindReceiver.
 */
package com.cyvimex.activity.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.SelectedTextWheelAdapter;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Remind;
import com.cyvimex.receiver.RemindReceiver;
import com.cyvimex.widget.ExpandListener;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.SwitchView;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 记账提醒
 */
public class TallyRemindActivity extends BaseActivity {
	LinearLayout remindLayout;
	TextView periodText;
	TextView timeText;
	private SwitchView switchView;
	/**
	 * 数据库
	 **/
	private SettingDao dbManager;
	private AlarmManager alarmManager;
	private Remind remind;
	/** 提醒模式 默认1天 **/
	Integer remindPeriod;
	/** 提醒时间 **/
	Date remindTime;
	boolean enabled;
	/** 提醒类型 **/
	private String remindType = "1";
	final String[] periodNames = { "1天", "2天", "3天", "4天", "5天", "6天",
			"7天" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra replaces the default "1" on every start, so the caller must supply it;
		// updateAlarm parses it as the alarm request code.
		remindType = this.getIntent().getStringExtra("remind_model");
		setContentView(R.layout.tally_remind);
		this.initSkin();
		this.clearCache();
	}

	/**
	 * 初始化控件
	 */
	private void initSkin() {
		periodText = (TextView) findViewById(R.id.setting_remind_period_text);
		timeText = (TextView) findViewById(R.id.setting_remind_time_text);
		switchView = (SwitchView) findViewById(R.id.remind_switchview);
		switchView.setOnSwitchListener(switchListener);
		remindLayout = (LinearLayout) findViewById(R.id.tally_remind_layout);
		periodText.setOnClickListener(clickListener);
		timeText.setOnClickListener(clickListener);
	}

	/**
	 * 加载提醒设置
	 */
	private void clearCache() {
		this.dbManager = new SettingDao(context);
		this.alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		// Defaults of 1 day and the current time stand until a stored record overrides them.
		this.remindPeriod = 1;
		this.remindTime = new Date();
		// The lookup uses the configuration's tenant id together with remindType.
		this.remind = dbManager.getRemind(this.getConfig().getTenantId3(), remindType);
		if (remind != null) {
			this.remindPeriod = remind.getRemindPeriod();
			this.remindTime = remind.getRemindTime();
			periodText.setText(String.valueOf(remindPeriod) + "天");
			timeText.setText(DateUtil.formatDate(remindTime, "HH:mm"));
			if ("1".equals(remind.getEnable())) {
				this.enabled = true;
				switchView.setChecked(true);
				remindLayout.setVisibility(View.VISIBLE);
			} else {
				this.enabled = false;
				switchView.setChecked(false);
				remindLayout.setVisibility(View.GONE);
			}
		} else {
			// Without a stored record the reminder shows as off, with the default labels, e.g. 1天.
			this.enabled = false;
			switchView.setChecked(false);
			remindLayout.setVisibility(View.GONE);
			periodText.setText(String.valueOf(remindPeriod) + "天");
			timeText.setText(DateUtil.formatDate(remindTime, "HH:mm"));
		}
	}

	/** 选择提醒周期 **/
	final void showPeriodWheel() {
		final WheelView wheel = new WheelView(this);
		wheel.setCyclic(false);
		wheel.setVisibleItems(5);
		final ArrayWheelAdapter adapter = new ArrayWheelAdapter(context,
				periodNames);
		wheel.setViewAdapter(adapter);
		// The wheel always opens on index 0, 1天, whatever period is saved.
		wheel.setCurrentItem(0);
		IconDialogBuilder dateDialog = new IconDialogBuilder(context);
		dateDialog.setRightButton(new RemindPeriodPickerListener(this, wheel));
		dateDialog.setCustomView(wheel);
		dateDialog.create().show();
	}

	/**
	 * 弹出时间选择框
	 */
	final void showTimePicker() {
		View view = LayoutInflater.from(context).inflate(R.layout.pair_wheel,
				null);
		final WheelView wheel = (WheelView) view.findViewById(R.id.p_wheel);
		final WheelView wheel2 = (WheelView) view.findViewById(R.id.wheel);
		// Cyclic wheels let 23时 wrap to 0时 and 59分 to 0分.
		wheel.setCyclic(true);
		wheel2.setCyclic(true);
		wheel.setVisibleItems(6);
		wheel2.setVisibleItems(6);
		Calendar calendar = Calendar.getInstance();
		String[] hours = new String[24];
		// Labels run from 0时 to 23时 and from 0分 to 59分, so index i shows i. At 09:30 the
		// wheels start on 9时 (index 9) and 30分 (index 30).
		for (int i = 0; i < 24; i++) {
			hours[i] = String.valueOf(i) + "时";
		}
		String[] minutes = new String[60];
		for (int i = 0; i < 60; i++) {
			minutes[i] = String.valueOf(i) + "分";
		}
		// HOUR_OF_DAY runs 0 to 23 and MINUTE 0 to 59, matching the label indexes, so both wheels
		// open on the current time.
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		wheel.setViewAdapter(new SelectedTextWheelAdapter(context, hours, hour));
		wheel2.setViewAdapter(new SelectedTextWheelAdapter(context, minutes, minute));
		wheel.setCurrentItem(hour);
		wheel2.setCurrentItem(minute);
		IconDialogBuilder dateDialog = new IconDialogBuilder(context);
		dateDialog
				.setRightButton(new RemindTimePickerListener(this, wheel, wheel2));
		dateDialog.setCustomView(view);
		dateDialog.create().show();
	}

	/**
	 * 保存remind
	 */
	final void saveRemind() {
		// This record carries no wifi or network flags; lastRemindTime is reset to now on every
		// save, so the next alarm is counted from the moment of saving.
		if (remind == null) {
			this.remind = new Remind();
			remind.setEnable(enabled ? "1" : "0");
			remind.setLastRemindTime(new Date());
			remind.setTenantId(getTenantId2());
			remind.setBookId(getBookId3());
			remind.setRemindType(this.remindType);
			remind.setRemindPeriod(this.remindPeriod);
			remind.setRemindTime(this.remindTime);
			// The generated id is stored on the record so that updateAlarm can pass it to the
			// receiver.
			int _id = dbManager.saveRemind(remind);
			remind.setRemindId(_id);
		} else {
			remind.setEnable(enabled ? "1" : "0");
			remind.setLastRemindTime(new Date());
			remind.setTenantId(getTenantId2());
			remind.setBookId(getBookId3());
			remind.setRemindType(this.remindType);
			remind.setRemindPeriod(this.remindPeriod);
			remind.setRemindTime(this.remindTime);
			dbManager.update2(remind);
		}
		dbManager.closeDb();
		this.updateAlarm();
	}

	/**
	 * 更新提醒
	 */
	private void updateAlarm() {
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this.context, RemindReceiver.class);
		intent.putExtra("book_id", remind.getBookId());
		intent.putExtra("tenant_id", remind.getTenantId());
		intent.putExtra("remindId", remind.getRemindId());
		intent.putExtra("remindType", remindType);
		// The request code is the parsed remind type, e.g. "1" gives 1, and FLAG_CANCEL_CURRENT
		// replaces any earlier pending intent with that code, so both cancel and the new extras
		// apply to it.
		PendingIntent sender = PendingIntent.getBroadcast(this,
				Integer.parseInt(remindType), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// When enabled, the first trigger is derived from the last remind time, the time of day
		// and the period, and the alarm then repeats every period days in int milliseconds, e.g. 3
		// days gives 259,200,000.
		if (enabled) {
			long nextTime = DateUtil.combineDayOffsetAndTime(
					remind.getLastRemindTime(), remind.getRemindTime(),
					remind.getRemindPeriod());
			String nextTimeText = DateUtil.formatMillis(nextTime);
			Logger.log("devuser",
					"SyncRemindActivity updateAlarmRemind()  set Alarm at:"
							+ nextTimeText);
			// 设置提醒时间
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime,
					remind.getRemindPeriod() * 24 * 60 * 60 * 1000, sender);
			this.showShortToast("系统将在" + nextTimeText + "提醒您记账。");
		} else {
			Logger.log("devuser",
					"SyncRemindActivity updateAlarmRemind() cancel Alarm!");
			this.showShortToast("记账提醒功能已关闭。");
			// cancel removes any alarm whose pending intent matches sender's intent.
			alarmManager.cancel(sender);
		}
	}

	/**---------------------------------------------------------------------**/
	/**
	 * 开启用户提醒
	 */
	private ExpandListener switchListener = new TallyRemindSwitchListener(this);
	/**
	 * 控件单击事件
	 **/
	private View.OnClickListener clickListener = new TallyRemindClickListener(this);
	/**---------------------------------------------------------------------**/

}
