/*
 * Handles two views of the category form: one opens the parent picker, the other checks the name
 * and saves.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.R;
import com.cyvimex.common.util.UiUtil;

class CategorySaveClickListener implements OnClickListener {

	final CategoryAddActivity activity;

	CategorySaveClickListener(CategoryAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.categoryadd_p_category_layout:
			activity.showParentPicker();
			break;
		case R.id.categoryadd_titlebar_save:
			// A name of only spaces trims to empty and is rejected, and the focus goes back to the
			// name field.
			String text = activity.nameEdit.getText().toString().trim();
			if (text == null || text.equals("")) {
				activity.showShortToast("名称不能为空!");
				UiUtil.focusInput(activity.context, activity.nameEdit);
				return;
			}
			// Demo mode always goes to saveNewCategory with the name, even while editing.
			// Otherwise a null editingSubject means a new category and a set one means an edit of
			// it.
			if(activity.getConfig().isDemo()){
				activity.saveNewCategory(text);
			}else{
				if (activity.editingSubject == null){
					activity.addCategory();
				}
				else{
					activity.modifyCategory(activity.editingSubject);
				}
			}
			break;
		}
	}

}
