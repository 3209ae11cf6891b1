/*
 * Pick callback for TemplateActivity. It logs the picked object and text, stores the chosen Payee
 * in payee, and shows the picker's text in payeeText.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Payee;

class TemplatePayeePicker implements PickCallback {

    final TemplateActivity activity;

    TemplatePayeePicker(TemplateActivity templateActivity) {
        activity = templateActivity;
    }

    @Override
    public void onPicked(Object obj, String text) {
        Logger.log("devlog", (new StringBuilder()).append("TemplateActivity pickPayee() onPicker object=").append(obj).append(";text=").append(text).toString());
        // A null pick sets payee to null, and the text is still written to payeeText in both
        // cases.
        if (obj == null) {
            activity.payee = null;
        } else {
            activity.payee = (Payee) obj;
        }

        activity.payeeText.setText(text);
    }
}
