/*
 * Click handler for the decoration category form. The save button first checks that name and
 * parent are filled. In demo mode it then saves locally; otherwise it adds a category or updates
 * the one being edited, depending on whether editingCate is set. The parent row opens the group
 * wheel.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.util.UiUtil;

class DecoCategoryAddClickListener  implements View.OnClickListener{
    DecoCategoryAddClickListener(DecoCategoryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
	        case R.id.categoryadd_titlebar_save://保存修改
	        	String name = this.activity.nameEdit.getText().toString().trim();
				String parent = this.activity.parentText.getText().toString().trim();
				//检测输入项不能为空
				if(name == null || name.equals("")){
					this.activity.showShortToast("名称不能为空!");
					UiUtil.playLayoutAnimation(this.activity.context, this.activity.nameEdit);
					// break leaves the switch, so an empty field only animates that view and
					// nothing is saved.
					break;
				}
				//检测父类不能为空
				if(parent == null || parent.equals("")){
					this.activity.showShortToast("父类不能为空!");
					UiUtil.playLayoutAnimation(this.activity.context, this.activity.parentText);
					break;
				}
				// Demo mode passes only the name to saveCategory and skips both server branches.
				if(this.activity.getConfig().isDemo()){
					//保存
					this.activity.saveCategory(name);
				}else{
					if(this.activity.editingCate == null){
						//添加
						this.activity.addCategory();
					}else{
						//更新
						this.activity.updateCategory(this.activity.editingCate);
					}
				}
	            break;
            case R.id.categoryadd_p_category_layout://父亲分类
            	this.activity.showGroupWheel();
            	break;
            default :
            	break;
        }
    }

	final DecoCategoryAddActivity activity;

}
