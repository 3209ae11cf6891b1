/*
 * Timer task that asks the input method manager to show the soft keyboard for
 * WeiboPublishActivity's edit box. It runs on the Timer's background thread once the scheduled
 * delay has passed.
 */
package com.cyvimex.activity.club;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final WeiboPublishActivity activity;
	
	ShowKeyboardTask(WeiboPublishActivity activity) {
		this.activity = activity;
	}
    @Override
    public void run() {
        // editText must already be assigned, so this task is only scheduled after clearCache has
        // looked up the views.
        InputMethodManager inputManager = (InputMethodManager) activity.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.editText, 0);
    }

}
