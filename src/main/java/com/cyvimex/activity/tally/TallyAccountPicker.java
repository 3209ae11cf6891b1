/*
 * Pick callback for an account field. The debit flag decides whether the pick fills account or
 * toAccount, and the label always goes to the text view given at construction.
 */
package com.cyvimex.activity.tally;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Subject;

class TallyAccountPicker implements PickCallback {
	
	final AbstractTallyActivity activity;
	private final boolean isDebit;
	private final TextView textView;
	
	TallyAccountPicker(AbstractTallyActivity activity, boolean isDebit, TextView textView) {
		this.activity = activity;
		this.isDebit = isDebit;
		this.textView = textView;
	}
	
	@Override
	public void onPicked(Object targetObject, String label) {
		if (this.isDebit) {
			this.activity.account = (Account) targetObject;
		} else {
			this.activity.toAccount = (Account) targetObject;
			// For bizTypeId 71 or 70, a picked toAccount that has a coSubjectId also replaces the
			// subject with the Subject of that id and refreshes categoryText. Without a
			// coSubjectId the subject stays unchanged.
			if ((this.activity.bizTypeId == 71
					|| this.activity.bizTypeId == 70)
					&& this.activity.toAccount != null) {
				Integer coSubjectId = this.activity.toAccount.getCoSubjectId();
				if (coSubjectId != null) {
					this.activity.subject = (Subject) this.activity.dataManager.findById(coSubjectId.intValue(), Subject.class);//根据默认的往来账户id找subject对象
					this.activity.categoryText.setText(this.activity.subjectLabel(this.activity.subject));
				}
			}
		}
		this.textView.setText(label);
	}
}
