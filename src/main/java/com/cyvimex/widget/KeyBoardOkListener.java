/*
 * Click listener that only hides the KeyBoardView keypad and leaves the displayed text as it is.
 */
package com.cyvimex.widget;

import android.view.View;

class KeyBoardOkListener implements View.OnClickListener {
    final KeyBoardView keyBoardView;

    KeyBoardOkListener(KeyBoardView v) {
        this.keyBoardView = v;
    }

    public void onClick(View v) {
        keyBoardView.hideKeypad();
    }
}
