/*
 * Shows a dialog with two linked wheels for choosing a subject for a voucher type. The primary
 * wheel lists categories; the secondary lists subjects, headed by a placeholder with id -1. Both
 * lists come from loadSubjects, which maps the voucher type to a subject code and queries
 * VoucherDao2. showCategoryPicker must run first, since it creates the static dao that
 * loadSubjects reads. The confirm button hands both wheels and the caller's callback to
 * SubjectPickListener, and the other button goes to CategoryAddClickListener.
 */
package com.cyvimex.activity.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Subject;
import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CategoryPicker {
	/**
	 * Recreated on every showCategoryPicker call and null until the first one, so loadSubjects
	 * cannot run before it.
	 */
	static VoucherDao2 dao=null;
	static List categories ;
	static List subjects;
	
	public static void showCategoryPicker(Context context,
			int voucherType, PickCallback callback) {
		dao=new VoucherDao2(context);

		View view = LayoutInflater.from(context).inflate(R.layout.pair_wheel,
				null);
		WheelView primary = (WheelView) view.findViewById(R.id.wheel);
		WheelView secondary = (WheelView) view
				.findViewById(R.id.p_wheel);
		primary.setCyclic(false);
		secondary.setCyclic(false);
		// Category id 0 skips the curUse entry, which leaves index 0 free for the placeholder
		// inserted below.
		subjects = loadSubjects("",0,0,voucherType);
		Subject subject=new Subject();
		subject.setSubjectName(context.getString(R.string.dialog_pick_use));
		subject.setSubjectId(-1);
		subjects.add(0, subject);
		
		ListWheelAdapter secondaryAdapter = new ListWheelAdapter(context,
				R.layout.wheel_listitem, subjects);
		secondary.setViewAdapter(secondaryAdapter);
				

		// Category id -1 selects listSubjectsByCate, here with sub 1.
		categories=loadSubjects("",-1,1,voucherType);

		ListWheelAdapter adapter = new ListWheelAdapter(context,
				R.layout.wheel_listitem, categories);
		primary.setViewAdapter(adapter);
		secondary
				.addChangingListener(new SubjectSubWheelScrollListener(voucherType,primary,context));

		IconDialogBuilder builder = new IconDialogBuilder(context);
		builder.setLeftButton(new CategoryAddClickListener(context,
				voucherType))
				.setRightButton(
						new SubjectPickListener(secondary,
								primary, callback));
		builder.setCustomView(view);
		builder.create().show();

	}
	
	
	
	static List loadSubjects(String curUse, int categoryId, int sub,int voucherType) {
		List subjects = new ArrayList();
		// subject code for the voucher type
		String SUBCODE = "3";
		// Types 11 and 13 give code 3, and 20, 22, 90 and 70 give 4; any other type is logged and
		// keeps the default 3.
		if (voucherType == 11) {
			SUBCODE = "3";
		} else if (voucherType == 20) {
			SUBCODE = "4";
		} else if (voucherType == 22) {
			SUBCODE = "4";
		} else if (voucherType == 13) {
			SUBCODE = "3";
		} else if (voucherType == 90) {
			SUBCODE = "4";
		} else if (voucherType == 70) {
			SUBCODE = "4";
		}
		else {
			Logger.error("marlo", "AbstractTallyActivity getCategoryArrays erroe!");
		}

		if (categoryId == -1) {
			subjects = dao.listSubjectsByCate(SUBCODE, sub);
		} else {
			 subjects = dao.listSubjects(SUBCODE, categoryId, sub);
			 // A nonzero category gets an extra entry named curUse at the front, with no id set.
			 if(categoryId !=0){
					Subject subject=new Subject();
					subject.setSubjectName(curUse);
					subjects.add(0, subject);
			 }
		}
		return subjects;
	}

	
}
