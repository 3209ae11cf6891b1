/*
 * Drives the exchange-rate screen of edition 1 in Robolectric: adding a rate for a foreign
 * currency dated the first of the month, editing, deleting, and the checks on the rate before
 * anything is saved. openForm() opens the add form and picks the date and currency, and confirm()
 * types a rate, presses OK and runs the looper until the progress dialog is gone. Because the form
 * stays open when a rate is refused, one form can be confirmed again and again with different
 * rates. Local rows are read through the DAO's exchange listing; for a registered user onServer()
 * finds the server copy by the local data id.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.click;
import static com.cyvimex.AppDriver.pickWheel;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.type;
import static com.cyvimex.activity.other.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Exchange;
import com.cyvimex.widget.wheel.WheelView;

/** Edition 1: exchange rates listed, added with a checked rate, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SettingsExchangeTest {

	private SettingExchangeActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.setting_rate_layout);
		return next(settings, SettingExchangeActivity.class);
	}

	private ListView list(SettingExchangeActivity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/**
	 * Reads the DAO rather than the list view, so checks see what was saved, not only what is
	 * drawn.
	 */
	private List rates(SettingExchangeActivity a) {
		return new SettingDao(a).listExchanges();
	}

	/** Opens the add form, picks the first day of this month and the first foreign currency. */
	private Currency openForm(SettingExchangeActivity rates) {
		click(rates, R.id.exchange_add_btn);
		click(rates, R.id.exchangeadd_date_text);
		// The date picker is the latest dialog; setting its day wheel to item 0 gives the first
		// day of the shown month, which the demo test compares with a yyyy-MM-01 format.
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(0);
		AppDriver.confirm(date);
		click(rates, R.id.exchangeadd_currency_text);
		// The returned currency is entry 0 of the DAO's other-currency list, which the tests take
		// to be the one at wheel position 0.
		pickWheel(0);
		return (Currency) new SettingDao(rates).listOtherCurrencies().get(0);
	}

	private void confirm(SettingExchangeActivity rates, String rate) throws Exception {
		// Typing replaces the field each time, so repeated calls on one open form try each rate on
		// its own.
		type(rates, R.id.exchangeadd_rate_edit, rate);
		click(rates, R.id.exchangeadd_ok_btn);
		// When the rate is refused there is no server round and the wait ends on the first check.
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
	}

	@Test
	public void demoAddsEditsAndDeletesRates() throws Exception {
		freshApp(1);
		loginDemo();
		SettingExchangeActivity rates = open();
		Currency currency = openForm(rates);
		// Today's year and month with the day fixed as the literal 01.
		String firstOfMonth = new SimpleDateFormat("yyyy-MM-01").format(new Date());
		assertEquals(firstOfMonth, text(rates, R.id.exchangeadd_date_text));
		confirm(rates, "6.5");
		Exchange added = (Exchange) rates(rates).get(0);
		assertEquals(6.5, added.getRate(), 0);
		assertEquals(currency.getCurrencyId(), added.getCurrencyId());
		// The picked date is kept as the rate's update time.
		assertEquals(firstOfMonth, new SimpleDateFormat("yyyy-MM-dd").format(added.getUpdateTime()));
		// The row names one unit of the currency, "1" then its name, and shows the rate with four
		// decimals: 6.5 is drawn as 6.5000.
		assertEquals("1" + currency.getCurrencyName(), shown(row(list(rates), 0), R.id.exchange_list_currency_name));
		assertEquals("6.5000", shown(row(list(rates), 0), R.id.exchange_list_exchange_value));

		longPress(list(rates), 0, "编辑");
		confirm(rates, "7.1");
		Exchange edited = (Exchange) rates(rates).get(0);
		assertEquals(7.1, edited.getRate(), 0);
		// An edit raises the row version by exactly one.
		assertEquals(Integer.valueOf(added.getVer() + 1), edited.getVer());

		longPress(list(rates), 0, "删除");
		// The demo delete removes the row outright, from the DAO and from the list.
		assertEquals(0, rates(rates).size());
		assertEquals(0, list(rates).getCount());
	}

	@Test
	public void theRateIsCheckedBeforeSaving() throws Exception {
		freshApp(1);
		loginDemo();
		SettingExchangeActivity rates = open();
		click(rates, R.id.exchange_add_btn);
		// No currency has been picked yet, so the first refusal is about the currency, even with a
		// valid rate.
		confirm(rates, "6.5");
		assertEquals("外币不能为空!", toast());
		click(rates, R.id.exchangeadd_currency_text);
		pickWheel(0);
		confirm(rates, "");
		assertEquals("汇率不能为空!", toast());
		// Each input breaks the rule of at most four integer and four decimal digits: 12345 has
		// five integer digits, 1.23456 five decimals, "6." and ".5" lack a side of the point, and
		// "6,5" uses a comma.
		for (String wrong : new String[] { "12345", "1.23456", "6.", ".5", "6,5" }) {
			confirm(rates, wrong);
			// The failing input is the assertion message, so a failure names the rate that slipped
			// through.
			assertEquals(wrong, "输入的汇率不合法，最多只能有4位整数位，4位小数位!", toast());
		}
		confirm(rates, "0.000");
		assertEquals("汇率不能设置为零!", toast());
		// None of the refused rates reached the DAO.
		assertEquals(0, rates(rates).size());
		// Four integer and four decimal digits is the largest accepted shape.
		confirm(rates, "1234.5678");
		assertEquals(1234.5678, ((Exchange) rates(rates).get(0)).getRate(), 0);
	}

	@Test
	public void registeredAddsEditsAndDeletesOnTheServer() throws Exception {
		freshApp(1);
		registerAndLogin();
		SettingExchangeActivity rates = open();
		Currency currency = openForm(rates);
		confirm(rates, "6.5");
		Exchange added = (Exchange) rates(rates).get(0);
		assertNotNull(added.getDataId());
		assertEquals(6.5, onServer(added.getDataId()).getRate(), 0);
		assertEquals(currency.getCurrencyId(), onServer(added.getDataId()).getCurrencyId());

		longPress(list(rates), 0, "编辑");
		confirm(rates, "7.1");
		assertEquals(7.1, onServer(added.getDataId()).getRate(), 0);
		assertEquals(7.1, ((Exchange) rates(rates).get(0)).getRate(), 0);

		longPress(list(rates), 0, "删除");
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
		// The server drops the exchange entirely after a delete, so the lookup finds nothing.
		assertNull(onServer(added.getDataId()));
		assertEquals(0, rates(rates).size());
		assertEquals(0, list(rates).getCount());
	}

	/**
	 * Matches the server's exchange id against the local data id; null when the server has no such
	 * rate.
	 */
	private Exchange onServer(Integer dataId) {
		for (Object o : serverList("qryExchanges", "exchanges", "exchange", Exchange.class)) {
			if (dataId.equals(((Exchange) o).getExchangeId())) {
				return (Exchange) o;
			}
		}
		return null;
	}

	private static String shown(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
