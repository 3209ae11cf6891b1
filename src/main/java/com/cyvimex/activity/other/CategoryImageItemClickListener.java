/*
 * Records which grid icon the user tapped and previews it in the form's icon view.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CategoryImageItemClickListener implements OnItemClickListener {

	final CategoryAddActivity activity;

	CategoryImageItemClickListener(CategoryAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes activity.iconNames, so the grid must be backed by that same array or
		// the preview and the stored index disagree.
		activity.selectedIconIndex = position;
		activity.iconView.setImageResource(CategoryAddActivity.getIconId(activity.iconNames[position]));
	}

}
