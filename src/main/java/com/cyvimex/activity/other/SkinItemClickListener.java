/*
 * Applies the tapped skin: the list position is used directly as the skin type, and applySkin runs
 * only when it differs from the current type, so tapping the active skin does nothing.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.AdapterView;

class SkinItemClickListener implements AdapterView.OnItemClickListener{
    SkinItemClickListener(SkinManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        if (activity.skinManager.getSkinType() != index) {
        	activity.skinManager.setSkinType(index);
        	activity.skinManager.applySkin();
        }
    }

    final SkinManagerActivity activity;
}
