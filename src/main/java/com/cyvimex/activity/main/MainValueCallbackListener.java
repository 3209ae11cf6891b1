/*
 * Forwards each page change from the paged widget to the main activity, which redraws its page
 * indicator dots for the new screen index.
 */
package com.cyvimex.activity.main;

import com.cyvimex.widget.PageChangeListener;

/**
 * change screen listener
 *
 */
class MainValueCallbackListener implements PageChangeListener {

	final MainActivity activity;
	
	MainValueCallbackListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageChanged(int whichScreen) {
		activity.refreshPageDots(whichScreen);
	}
	
}
