package com.cyvimex.common.base;

import android.view.View;

/**
 * Closes the screen when its back_btn is clicked.
 */
class BackClickListener implements View.OnClickListener {

	final BaseActivity activity;
	
	BackClickListener(BaseActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
}
