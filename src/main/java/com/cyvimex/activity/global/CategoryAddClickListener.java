/*
 * Handles the dialog's add button for categories. It opens CategoryAddActivity with the category
 * model and an add flag, expecting a result with request code 10, and then closes the dialog.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.other.CategoryAddActivity;

class CategoryAddClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final int categoryModel;

	CategoryAddClickListener(Context context, int categoryModel) {
		this.context = context;
		this.categoryModel = categoryModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, CategoryAddActivity.class);
		intent.putExtra("category_model", categoryModel);
		intent.putExtra("category_add", true);
		((Activity)context).startActivityForResult(intent, 10);
		dialog.dismiss();
	}

}
