/*
 * Click handler that opens DecoCategoryAddActivity, building the intent from the
 * DecoCategorysActivity's context field and starting it through that activity.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;

class AddCategoryClickListener implements View.OnClickListener {
	final DecoCategorysActivity activity;

	AddCategoryClickListener(DecoCategorysActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity.context, DecoCategoryAddActivity.class);
		activity.startActivity(i);
	}
}
