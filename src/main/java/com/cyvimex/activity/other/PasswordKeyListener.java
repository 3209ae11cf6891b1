/*
 * Keypad handler for the four-digit lock screen: the clicked key's label drives the activity's
 * inputIndex and its four digit views. An empty label deletes, the label X is ignored, and any
 * other label is typed into the current slot.
 */
package com.cyvimex.activity.other;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class PasswordKeyListener implements View.OnClickListener {
    final PasswordVerifyActivity activity;

    PasswordKeyListener(final PasswordVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final TextView numText = (TextView) view;
        final String str = numText.getText().toString();
        Log.d("robet", "pickNumLinstener currentInputIndex="
                + this.activity.inputIndex + ";key=" + str);

        // Delete at slot 0 clears it and stays put. At slot 3 with a digit shown, it cancels the
        // pending check and clears slot 3 without moving. Otherwise it clears the previous slot
        // and steps back; for example, index 3 with slot 3 empty clears slot 2 and becomes 2.
        if (str == null || "".equals(str)) {
            if (this.activity.inputIndex == 0) {
                ((TextView) this.activity.digitViews.get(this.activity.inputIndex)).setText(
                        "");
            } else if (this.activity.inputIndex == 3
                    && ((TextView) this.activity.digitViews.get(3)).getText().length() > 0) {
                view.removeCallbacks(this.activity);
                ((TextView) this.activity.digitViews.get(3)).setText("");
            } else if (this.activity.inputIndex > 0) {
                ((TextView) this.activity.digitViews.get(this.activity.inputIndex - 1))
                        .setText("");
                this.activity.inputIndex--;
            }
        } else if (!"X".equals(str)) {
            if (this.activity.inputIndex < 4) {
                ((TextView) this.activity.digitViews.get(this.activity.inputIndex)).setText(
                        str);
                // The fourth digit does not advance the index. Instead the activity is posted as a
                // Runnable to run one second later, and the delete branch can cancel it.
                if (this.activity.inputIndex == 3) {
                    view.postDelayed(this.activity, 1000);
                } else {
                    this.activity.inputIndex++;
                }
            }
        }

    }
}
