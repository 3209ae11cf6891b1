/*
 * Routes clicks on the lady tally screen to the activity by view id. The two save buttons both
 * save and close, and another button saves but keeps the form open. The remaining ids open
 * pickers, the photo source dialog or the tag picker, or switch the business type.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickTagActivity;

import java.util.ArrayList;

/**
 * 女士记账点击事件监听器
 */
class LadyTallyClickListener implements View.OnClickListener {
	final LadyTallyActivity activity;
	
	LadyTallyClickListener(LadyTallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.tally_title_save_btn://"save & close" in ladytally
		case R.id.tally_save_btn:
			this.activity.saveAndFinish();
			break;
		case R.id.tally_again://"save & continue" in ladytally
			this.activity.saveAndContinue();
			break;
		// Clicking the account text reloads the categories rather than opening an account picker.
		case R.id.tally_in_account_text:
			this.activity.loadCategories();
			break;
		case R.id.tally_payee_text:
			this.activity.pickPayee((TextView) view);
			break;
		case R.id.tally_in_category_text:
			this.activity.pickBizType((TextView) view);
			break;
		case R.id.tally_icon:
			this.activity.showPhotoSourceDialog();
			break;
		// Each title tab sets bizTypeId to 20 or 11 before calling switchBizType, so the switch
		// reads the new value.
		case R.id.s_tally_title_expense:
			this.activity.bizTypeId = 20;
			this.activity.switchBizType();
			break;
		case R.id.s_tally_title_income:
			this.activity.bizTypeId = 11;
			this.activity.switchBizType();
			break;
		case R.id.tally_tag_text:
		{
			Intent intent = new Intent(this.activity.context, PickTagActivity.class);
			// tagList must actually be an ArrayList for this cast to succeed.
			intent.putExtra("selectedTag", (ArrayList) this.activity.tagList);
			this.activity.startIntentForResult(intent, 5);
			break;
		}
		}
	}
}
