/*
 * Checks that borrowing with no payable account left offers to create one, and that the new
 * account is used as the counter account. The demo book's payable account is marked deleted in
 * SQL, and a tally is opened with biz type 50. The prompt is accepted, the new account is saved on
 * the add screen, and that screen's result is handed back to the tally. A borrow of 300 is then
 * saved, and the entries of the newest voucher are checked.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.pick;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.account.AccountAddActivity;
import com.cyvimex.dao.DataDao;

/** A missing debt account is created from the tally screen and comes back as the chosen counter account. */
@RunWith(RobolectricTestRunner.class)
public class TallyAccountAddTest {

	@Test
	public void borrowingWithoutAPayableAccountCreatesOneAndUsesIt() throws Exception {
		AppDriver.loginDemo(1);
		// the user has removed the demo book's only payable account
		new DataDao(RuntimeEnvironment.getApplication()).getWritableDb().execSQL(
				"update subjects set deleted='1' where subject_name='我的应付款'");
		// With no payable account left, opening this biz type shows the confirm dialog straight
		// away.
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 50));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您还没有应付款账户,是否新建一个?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.positiveButton).performClick();
		// The request intent is kept so the add screen's result can be delivered back under it. It
		// was started with request code 12.
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(12, shadowOf(a).peekNextStartedActivityForResult().requestCode);
		AccountAddActivity add = (AccountAddActivity) AppDriver.follow(a);
		((EditText) add.findViewById(R.id.account_debt_name_edit)).setText("欠小王的");
		add.findViewById(R.id.account_titlebar_save).performClick();
		// Passes back the add screen's own result code and intent, as the framework does when that
		// screen finishes.
		shadowOf(a).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("欠小王的", a.subjectText.getText().toString());

		typeOnKeypad(a, a.amountText, "300");
		a.payeeText.performClick();
		pick(null, "demo");
		a.findViewById(R.id.tally_save_btn).performClick();
		// Reads the newest voucher's entries in entry order: the wallet with drcr 0 and the new
		// account with drcr 1, each for 300.0.
		assertEquals("[{x=我的钱包 0 300.0}, {x=欠小王的 1 300.0}]", rows("select su.subject_name||' '||en.drcr||' '||en.amount as x"
				+ " from entrys en, subjects su where en.subject_id=su.subject_id and en.voucher_id=(select max(voucher_id)"
				+ " from vouchers) order by en.entry_no").toString());
	}
}
