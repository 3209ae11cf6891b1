/*
 * Global layout listener that judges from the window's visible frame whether the system soft
 * keyboard is showing for TallyOpenAccountActivity. It keeps the activity's keyboardShowable flag
 * in step with that judgement.
 */
package com.cyvimex.activity.tally;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvimex.common.net.Logger;

class TallyKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;
    final TallyOpenAccountActivity activity;

    TallyKeyboardLayoutListener(TallyOpenAccountActivity tallyOpenAccountActivity, View view) {
        this.activity = tallyOpenAccountActivity;
        this.view = view;
    }

    public void onGlobalLayout()  {
        Logger.log("devlog", "AbstractTallyActivity ViewTreeObserver onGlobalLayout()");
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // A large gap between root height and visible frame means the soft keyboard is up
        int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
        // With a 100 px threshold, a root height of 1920 and a visible frame of 0..1100 give a
        // difference of 820, which reads as shown. A frame of 0..1848 gives 72, which reads as
        // hidden.
        if (heightDiff > 100) {
            Logger.log("devlog", "AbstractTallyActivity ViewTreeObserver show");
            // keyboardShowable still holds the previous pass's value at this point. The custom
            // keypad is therefore hidden only on the first shown pass while it is visible, and the
            // flag is set to true afterwards.
            if (activity.keyBoardView.isKeypadVisible())
                if (!activity.keyboardShowable)
                    activity.keyBoardView.hideKeypad();
            activity.keyboardShowable = true;
        } else {
            activity.keyboardShowable = false;
            Logger.log("devlog", "AbstractTallyActivity ViewTreeObserver hide");
        }
    }

}
