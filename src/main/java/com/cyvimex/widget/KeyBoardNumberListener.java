/*
 * Handles a keypad key press for KeyBoardView by editing the text view it currently targets. It
 * also runs a one-step calculator through the keyboard's shared fields. amount holds the left
 * operand, lastText the pending operator, and editing whether the next digit starts a new number.
 * okButton shows "=" while an operation is pending. Digits are appended with at most two decimals
 * and regrouped, and "C" deletes one character.
 */
package com.cyvimex.widget;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvimex.common.util.FormatUtil;

class KeyBoardNumberListener implements View.OnClickListener {
    final KeyBoardView keyBoardView;

    KeyBoardNumberListener(KeyBoardView keyboardview) {
        this.keyBoardView = keyboardview;
    }

    public void onClick(View v) {
        Log.d("robet", "pickNumLinstener ");
        final String text = ((TextView) v).getText().toString();
        // The 0.00 placeholder counts as empty, so the first digit replaces it instead of being
        // appended.
        String displayedText = (String) keyBoardView.displayText.getText();
        if (displayedText == null || "0.00".equals(displayedText)) {
            displayedText = "";
        }

        if (text != null && !"C".equals(text)) {
            // An operator key stores the displayed number as the left operand, with commas removed
            // and unparsable text read as 0. It marks the operator pending and relabels OK as "=".
            // For example, 1,200.50 followed by + sets amount to 1200.5.
            if ("+".equals(text)) {
                keyBoardView.lastText = "+";
                if (displayedText == null || "".equals(displayedText)) {
                    keyBoardView.amount = 0.00D;
                } else {
                    try {
                        keyBoardView.amount = Double.parseDouble(displayedText.replace(",", ""));
                    } catch (NumberFormatException e) {
                        keyBoardView.amount = 0.00D;
                    }
                }
                keyBoardView.okButton.setText("=");
                // editing makes the next digit replace the display instead of extending the left
                // operand.
                keyBoardView.editing = true;
                return;
            } else if ("-".equals(text)) {
                keyBoardView.lastText = "-";
                if (displayedText == null || "".equals(displayedText)) {
                    keyBoardView.amount = 0.00D;
                } else {
                    try {
                        keyBoardView.amount = Double.parseDouble(displayedText.replace(",", ""));
                    } catch (NumberFormatException e) {
                        keyBoardView.amount = 0.00D;
                    }
                }
                keyBoardView.editing = true;
                keyBoardView.okButton.setText("=");
                return;
            } else if ("=".equals(text)) {
                if (keyBoardView.lastText == null) {
                    if (displayedText == null || "".equals(displayedText)) {
                        keyBoardView.amount = 0.00D;
                    } else {
                        try {
                            keyBoardView.amount = Double.parseDouble(displayedText.replace(",", ""));
                        } catch (NumberFormatException e) {
                            keyBoardView.amount = 0.00D;
                        }
                    }
                } else if ("+".equals(keyBoardView.lastText)) {
                    if (displayedText == null || "".equals(displayedText)) {
                        keyBoardView.amount = 0.00D;
                    } else {
                        Double input = Double.valueOf(0.0D);
                        try {
                            input = Double.parseDouble(displayedText.replace(",", ""));
                        } catch (NumberFormatException e) {
                            input = 0.00D;
                        }
                        keyBoardView.amount = keyBoardView.amount + input;
                    }
                } else if ("-".equals(keyBoardView.lastText)) {
                    if (displayedText == null || "".equals(displayedText)) {
                        keyBoardView.amount = 0.00D;
                    } else {
                        Double input = Double.valueOf(0.0D);
                        try {
                            input = Double.parseDouble(displayedText.replace(",", ""));
                        } catch (NumberFormatException e) {
                            input = 0.00D;
                        }
                        keyBoardView.amount = keyBoardView.amount - input;
                    }
                }
                keyBoardView.lastText = null;
                displayedText = FormatUtil.formatAmount(keyBoardView.amount.toString());
                keyBoardView.displayText.setText(displayedText);
                keyBoardView.okButton.setText("OK");
                return;
            } else if ("OK".equals(text)) {
                keyBoardView.hideKeypad();
                return;
            } else if (keyBoardView.editing) {
                keyBoardView.editing = false;
                keyBoardView.displayText.setText(text);
                return;
            } else if ((displayedText.indexOf(".") > 0
                    && displayedText.length() - displayedText.indexOf(".") - 1 == 2)
                    ) {
                return;
            } else {
                String amountText = displayedText + text;
                // Length is checked before commas are stripped. The key is ignored when the text
                // is over 18 characters with a decimal point, or over 15 without one.
                if (amountText.indexOf(".") > 0 && amountText.length() > 18 ||
                        amountText.indexOf(".") < 0 && amountText.length() > 15) {
                    return;
                }
                amountText = amountText.replace(",", "");
                // One leading zero is dropped from whole numbers, so 0 then 5 gives 5, while 0.
                // keeps its zero.
                if (amountText.startsWith("0") && amountText.indexOf(".") < 0) {
                    amountText = amountText.substring(1);
                }
                // Text rejected by AMOUNT_PATTERN leaves the display unchanged.
                if (KeyBoardView.AMOUNT_PATTERN.matcher(amountText).matches()) {
                    displayedText = FormatUtil.formatGrouped(amountText);
                } else {
                    return;
                }
            }
        } else if (!(displayedText == null || "".equals(displayedText))) {
            // "C" removes the last character and regroups the remaining digits; for example, 1,234
            // becomes 123 before formatGrouped. An empty display, or the 0.00 placeholder, is
            // written back as empty text.
            displayedText = displayedText.substring(0, displayedText.length() - 1).replace(",", "");
            displayedText = FormatUtil.formatGrouped(displayedText);
        }
        keyBoardView.displayText.setText(displayedText);
    }
}
