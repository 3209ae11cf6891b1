/*
 * Edits the stored backup reminder: whether it is on, its period in days, its time of day, and
 * whether backup runs only on wifi or on any network. clearCache loads the tenant's Remind of type
 * "2" into the fields and widgets, falling back to 1 day and the current time when none is stored.
 * Separate listener classes handle the switch, the mode list and the period and time dialogs.
 * saveRemind inserts or updates the record from the fields, then updateAlarm sets or cancels a
 * repeating wake-up alarm that fires RemindReceiver.
 */
package com.cyvimex.activity.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * 同步提醒
 */
public class SyncRemindActivity extends BaseActivity {
	LinearLayout infoLayout;
	SwitchView syncSwitch;
	TextView periodText;
	TextView timeText;
	private ListView remindList;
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
	/**
	 * Decides whether updateAlarm schedules the alarm or cancels it.
	 */
	boolean enabled;
	/** 是否只在wifi连接下同步 **/
	boolean wifiOnly;
	SyncRemindListAdapter periodAdapter;
	/** 提醒类型 **/
	private String remindType = "2";
	/**
	 * Index i shows i+1 days.
	 */
	final String[] periodNames = { "1天", "2天", "3天", "4天", "5天", "6天",
			"7天" };
	/**
	 * Index 0 is wifi-only and index 1 any network; a stored net-sync flag selects index 1.
	 */
	private String[] syncModeNames = { "仅在wifi网络下备份", "仅在网络连接下备份" };

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.sync_remind);
		this.initSkin();
		this.clearCache();
	}

	/**
	 * 初始化控件
	 */
	private void initSkin() {
		infoLayout = (LinearLayout) findViewById(R.id.sync_remind_info_layout);
		syncSwitch = (SwitchView) findViewById(R.id.sync_switchview);
		syncSwitch.setOnSwitchListener(switchListener);
		remindList = (ListView) findViewById(android.R.id.list);
		periodText = (TextView) findViewById(R.id.setting_remind_period_text);
		timeText = (TextView) findViewById(R.id.setting_remind_time_text);
		periodText.setOnClickListener(clickListener);
		timeText.setOnClickListener(clickListener);
	}

	/**
	 * 加载提醒设置
	 */
	private void clearCache() {
		// Defaults are reset on each load: off, wifi only, 1 day and the current time.
		this.enabled = false;
		this.wifiOnly = true;
		this.remindPeriod = 1;
		this.remindTime = new Date();
		this.dbManager = new SettingDao(context);
		this.alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		this.periodAdapter = new SyncRemindListAdapter(this, context,
				syncModeNames);
		remindList.setAdapter(periodAdapter);
		remindList.setOnItemClickListener(itemListener);
		// The record is looked up by tenant and by remindType "2".
		this.remind = dbManager.getRemind(this.getTenantId2(), remindType);
		if (remind != null) {
			this.remindPeriod = remind.getRemindPeriod();
			this.remindTime = remind.getRemindTime();
			periodText.setText(remindPeriod + "天");
			timeText.setText(DateUtil.formatDate(remindTime, "HH:mm"));
			if ("1".equals(remind.getEnable())) {
				this.enabled = true;
				infoLayout.setVisibility(View.VISIBLE);
				syncSwitch.setChecked(true);
				// The network sync flag selects the second mode item and clears wifiOnly; no
				// selection is set here otherwise.
				if ("1".equals(remind.getNetSync())) {
					this.wifiOnly = false;
					periodAdapter.setSelected(1);
				}
			} else {
				this.enabled = false;
				infoLayout.setVisibility(View.GONE);
				syncSwitch.setChecked(false);
			}
		} else {
			// Without a stored record the labels show the defaults, e.g. 1天 and the current HH:mm,
			// and the details stay hidden.
			periodText.setText(remindPeriod + "天");
			timeText.setText(DateUtil.formatDate(remindTime, "HH:mm"));
			infoLayout.setVisibility(View.GONE);
			syncSwitch.setChecked(false);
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
		// The wheel always opens on 1天, not on the saved period.
		wheel.setCurrentItem(0);
		IconDialogBuilder dateDialog = new IconDialogBuilder(context);
		dateDialog.setRightButton(new RemindDayDialogListener(this, wheel));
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
		// Cyclic wheels let 23时 roll on to 0时 and 59分 to 0分.
		wheel.setCyclic(true);
		wheel2.setCyclic(true);
		wheel.setVisibleItems(6);
		wheel2.setVisibleItems(6);
		Calendar calendar = Calendar.getInstance();
		// Labels run from 0时 to 23时 and from 0分 to 59分, so index i shows i. At 14:05 the
		// wheels start on 14时 (index 14) and 5分 (index 5).
		String[] hours = new String[24];
		for (int i = 0; i < 24; i++) {
			hours[i] = String.valueOf(i) + "时";
		}
		String[] minutes = new String[60];
		for (int i = 0; i < 60; i++) {
			minutes[i] = String.valueOf(i) + "分";
		}
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int minute = calendar.get(Calendar.MINUTE);
		wheel.setViewAdapter(new SelectedTextWheelAdapter(context, hours, hour));
		wheel2.setViewAdapter(new SelectedTextWheelAdapter(context, minutes, minute));
		wheel.setCurrentItem(hour);
		wheel2.setCurrentItem(minute);
		IconDialogBuilder dateDialog = new IconDialogBuilder(context);
		dateDialog
				.setRightButton(new RemindTimeDialogListener(this, wheel, wheel2));
		dateDialog.setCustomView(view);
		dateDialog.create().show();
	}

	/**
	 * 保存remind
	 */
	final void saveRemind() {
		// wifiSync and netSync are always written as opposites from wifiOnly, and lastRemindTime
		// is reset to now on every save, so the next alarm is counted from the moment of saving.
		if (remind == null) {
			this.remind = new Remind();
			remind.setEnable(enabled ? "1" : "0");
			remind.setWifiSync(this.wifiOnly ? "1" : "0");
			remind.setNetSync(!this.wifiOnly ? "1" : "0");
			remind.setLastRemindTime(new Date());
			remind.setTenantId(getTenantId2());
			remind.setBookId(getBookId3());
			remind.setRemindType(this.remindType);
			remind.setRemindPeriod(this.remindPeriod);
			remind.setRemindTime(this.remindTime);
			// The new row id is kept on the record because updateAlarm puts it in the intent.
			int _id = dbManager.saveRemind(remind);
			remind.setRemindId(_id);
		} else {
			remind.setEnable(enabled ? "1" : "0");
			remind.setWifiSync(this.wifiOnly ? "1" : "0");
			remind.setNetSync(!this.wifiOnly ? "1" : "0");
			remind.setLastRemindTime(new Date());
			remind.setTenantId(getTenantId2());
			remind.setBookId(getBookId3());
			remind.setRemindType(this.remindType);
			remind.setRemindPeriod(this.remindPeriod);
			remind.setRemindTime(this.remindTime);
			dbManager.update2(remind);
		}
		// The database is closed before the alarm is rescheduled.
		dbManager.closeDb();
		this.updateAlarm();
	}

	/**
	 * 更新提醒
	 */
	private void updateAlarm() {
		Intent intent = new Intent(this.context, RemindReceiver.class);
		// The extras tell RemindReceiver which book, tenant, record and reminder type fired.
		intent.putExtra("book_id", remind.getBookId());
		intent.putExtra("tenant_id", remind.getTenantId());
		intent.putExtra("remindId", remind.getRemindId());
		intent.putExtra("remindType", remindType);
		// The request code is the parsed remind type, here 2; FLAG_CANCEL_CURRENT drops any
		// earlier pending intent with that code and intent, so the new extras take effect and
		// cancel can find the same one later.
		PendingIntent sender = PendingIntent.getBroadcast(this,
				Integer.parseInt(remindType), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		if (enabled) {
			// The first trigger is derived from the last remind time, the chosen time of day and
			// the period.
			long nextTime = DateUtil.combineDayOffsetAndTime(
					remind.getLastRemindTime(), remind.getRemindTime(),
					remind.getRemindPeriod());
			String nextTimeText = DateUtil.formatMillis(nextTime);
			Logger.log("devuser",
					"SyncRemindActivity updateAlarmRemind()  set Alarm at:"
							+ nextTimeText);
			// The interval is computed in int milliseconds: 2 days gives 172,800,000 and 7 days
			// gives 604,800,000, both within int range.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime,
					remind.getRemindPeriod() * 24 * 60 * 60 * 1000, sender);
			this.showShortToast("系统将在" + nextTimeText + "为您自动备份数据。");
		} else {
			Logger.log("devuser",
					"SyncRemindActivity updateAlarmRemind() cancel Alarm!");
			this.showShortToast("自动备份关闭。");
			// cancel removes any alarm whose pending intent matches sender's intent.
			alarmManager.cancel(sender);
		}
	}

	/**---------------------------------------------------------------------**/
	/**
	 * 开启用户提醒
	 */
	private ExpandListener switchListener = new RemindSwitchListener(this);
	/**
	 * 列表点击事件
	 **/
	private AdapterView.OnItemClickListener itemListener = new RemindItemClickListener(this);
	/**
	 * 控件单击事件
	 **/
	private View.OnClickListener clickListener = new RemindClickListener(this);
	/**---------------------------------------------------------------------**/

}
