/*
 * Routes clicks on the category list screen: the add button opens the category form with the
 * current model, and the two tab labels switch tabs.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.R;

class CategorysClickListener implements OnClickListener {

	final CategorysActivity activity;

	CategorysClickListener(CategorysActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = null;
		switch(view.getId()) {
		case R.id.category_titlebar_add:
			intent = new Intent(activity.context, CategoryAddActivity.class);
			intent.putExtra("category_model", activity.categoryModel);
			activity.startIntent(intent);
			break;
		case R.id.category_all_text:
			activity.showAllTab();
			// allTabSelected is static, so the choice is shared by every instance of the list
			// screen; it is set only after the tab has been shown.
			CategorysActivity.allTabSelected = true;
			break;
		case R.id.category_useful_text:
			activity.showUsefulTab();
			CategorysActivity.allTabSelected = false;
			break;
		}
	}

}
