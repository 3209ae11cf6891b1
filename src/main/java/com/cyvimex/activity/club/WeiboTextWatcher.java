/*
 * Limits the post editor to 140 characters and shows how many remain. afterTextChanged updates the
 * counter and, when the text is too long, deletes one character before the cursor and puts the
 * trimmed text back.
 */
package com.cyvimex.activity.club;

import android.text.Editable;
import android.text.TextWatcher;

class WeiboTextWatcher implements TextWatcher {
	
	final WeiboPublishActivity activity;
	
	WeiboTextWatcher(WeiboPublishActivity activity) {
		this.activity = activity;
	}

    private CharSequence lastText;
    private int selectionStart, selectionEnd;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the current text so afterTextChanged can check its length, since TextWatcher calls
        // onTextChanged first.
        lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is taken before any trimming. At 141 characters it first shows -1, and the
        // setText below triggers this method again, which shows 0.
        int lastNum = 140 - s.length();
        activity.countText.setText("您还可以输入"+lastNum+"个字");
        selectionStart = activity.editText.getSelectionStart();
        selectionEnd = activity.editText.getSelectionEnd();
        if (lastText.length() > 140) {
            // Removes one character before the cursor. For example, 141 characters with the cursor
            // at 141 gives delete(140, 141).
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            activity.editText.setText(s);
            // Restores the cursor to the old end position so typing continues where it was.
            activity.editText.setSelection(tempSelection);
        }
    }
}
