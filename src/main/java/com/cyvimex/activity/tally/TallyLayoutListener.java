/*
 * Global layout listener that infers soft keyboard visibility by comparing the window's visible
 * frame with the root view height. It keeps the activity's keyboardShowable flag in step with what
 * it infers.
 */
package com.cyvimex.activity.tally;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvimex.common.net.Logger;

class TallyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final AbstractTallyActivity activity;
	private final View view;
	
	TallyLayoutListener(AbstractTallyActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		Logger.debug("robet", "AbstractTallyActivity ViewTreeObserver onGlobalLayout()");
		Rect r = new Rect();
	    view.getWindowVisibleDisplayFrame(r);
	    int screenHeight = view.getRootView().getHeight();
	    // For example, a 1920-pixel root with a visible frame from 0 to 1200 gives 720, which is
	    // above 100, so the keyboard counts as shown.
	    int heightDifference = screenHeight - (r.bottom - r.top);
	    // 可见区域比根视图矮出较多时视为软键盘已弹出
	    if (heightDifference > 100) {
	    	Logger.debug("robet", "AbstractTallyActivity ViewTreeObserver show");
	    	// The flag is checked before it is set, so showKeypad runs once per show transition
	    	// rather than on every layout pass.
	    	if (this.activity.keyBoardView.canShow() && !activity.keyboardShowable) {
				this.activity.keyBoardView.showKeypad();				
			}
			activity.keyboardShowable = true;
	    } else {
	    	activity.keyboardShowable = false;
	    	Logger.debug("robet", "AbstractTallyActivity ViewTreeObserver hide");
	    }
	}
}
