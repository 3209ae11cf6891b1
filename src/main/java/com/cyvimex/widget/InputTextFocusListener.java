/*
 * Click listener on an input text view that toggles the KeyBoardView keypad for it. Tapping the
 * field that already owns the visible keypad hides the keypad and clears the target. Any other tap
 * makes this field the target and shows the keypad.
 */
package com.cyvimex.widget;

import android.view.View;
import android.widget.TextView;

import com.cyvimex.common.net.Logger;

class InputTextFocusListener implements View.OnClickListener {
    final KeyBoardView keyBoardView;
    private final TextView inputText;

    InputTextFocusListener(KeyBoardView view, TextView textView) {
        this.keyBoardView = view;
        this.inputText = textView;
    }

    public void onClick(View view) {
        Logger.log("robet", "KeyBoardView inputTextListener onClick " + view.getId());
        if (keyBoardView.displayText != null
                && keyBoardView.displayText.getId() == inputText.getId()
                && keyBoardView.keypadLayout.getVisibility() == 0) {
            keyBoardView.hideKeypad();
            keyBoardView.displayText = null;
        } else {
            keyBoardView.displayText = inputText;
            keyBoardView.showKeypad();
        }
    }
}
