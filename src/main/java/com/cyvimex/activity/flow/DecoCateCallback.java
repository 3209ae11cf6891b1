/*
 * Pick callback for the deco category chooser: it stores the picked category's id as the
 * activity's flowType, clears decoGroupId and shows the picked name on the label.
 */
package com.cyvimex.activity.flow;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.DecoCate;

class DecoCateCallback implements PickCallback {
    private final TextView textView;
    final DecoFlowActivity activity;

    DecoCateCallback(DecoFlowActivity decoFlowActivity, TextView label2) {
        this.activity = decoFlowActivity;
        this.textView = label2;
    }
    public void onPicked(Object custom, String name) {
    	 DecoCate decoCate = (DecoCate) custom;
    	 // A null pick leaves flowType as it was, but decoGroupId is still cleared and the label
    	 // still changes.
    	 if(decoCate!=null){
    		 activity.flowType = decoCate.getDecoCateId();
    	 }
        activity.decoGroupId = null;
        textView.setText(name);
        
    }
}
