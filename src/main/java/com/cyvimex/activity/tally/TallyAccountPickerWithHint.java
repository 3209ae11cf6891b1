/*
 * Pick callback that fills account or toAccount, as the debit flag decides, and shows the label.
 * For bizTypeId 60 it does more: the picked side's currency name is shown beside it, and the rate
 * ratio between account and toAccount is recomputed into classifyTextView.
 */
package com.cyvimex.activity.tally;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.domain.Account;

class TallyAccountPickerWithHint implements PickCallback {
	
	final AbstractTallyActivity activity;
	private final boolean isDebit;
	private final TextView textView;
	
	TallyAccountPickerWithHint(AbstractTallyActivity activity, boolean isDebit, TextView textView) {
		this.activity = activity;
		this.isDebit = isDebit;
		this.textView = textView;
	}
	
	@Override
	public void onPicked(Object targetObject, String label) {
		if (this.isDebit) {
			this.activity.account = (Account) targetObject;
			// Only for bizTypeId 60: the side's currency name and the rate are shown;
			// getSubjectId must be non-null.
			if (this.activity.bizTypeId == 60 && 
					this.activity.account != null) {
				this.activity.dateLayoutTextAlt.setText(this.activity.dataManager.findCurrencyName(this.activity.account.getSubjectId().intValue()));
				// The ratio reads both sides, so after one pick it reflects whatever the other
				// side currently holds.
				Double remian = this.activity.dataManager.getRateRatio(this.activity.account,this.activity.toAccount);
				this.activity.classifyTextView.setText(FormatUtil.formatWithPattern(remian, "#0.0000"));
			}
		} else {
			this.activity.toAccount = (Account) targetObject;
			if (this.activity.bizTypeId == 60 && 
					this.activity.toAccount != null) {
				// The debit side writes its currency into dateLayoutTextAlt and the credit side
				// into budgetTextAlt. Both sides write the ratio into the same classifyTextView.
				this.activity.budgetTextAlt.setText(this.activity.dataManager.findCurrencyName(this.activity.toAccount.getSubjectId().intValue()));
				Double remian = this.activity.dataManager.getRateRatio(this.activity.account,this.activity.toAccount);
				this.activity.classifyTextView.setText(FormatUtil.formatWithPattern(remian, "#0.0000"));
			}
		}
		this.textView.setText(label);
	}
}
