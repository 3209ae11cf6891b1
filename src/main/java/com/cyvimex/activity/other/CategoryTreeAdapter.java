/*
 * Binds a two-level category tree from cursors to an expandable list. Groups come from the
 * constructor's cursor, and each group's children come from a fresh query on that group's id.
 * Column positions are read from fields on the activity, so both cursors must share that layout.
 * Each row shows a name, an icon and a favourite toggle whose listener gets the row's id and
 * current flag, and each row is tagged with its id under R.id.category_icon.
 */
package com.cyvimex.activity.other;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;

class CategoryTreeAdapter extends CursorTreeAdapter {

	final CategorysActivity activity;
	private LayoutInflater inflater = null;
	
	public CategoryTreeAdapter(CategorysActivity activity,Context context, Cursor cursor,
			boolean autoRequery) {
		super(cursor, context, autoRequery);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,boolean isLastChild) {
		// Favorite is read as a string, and only "1" counts as favourite; any other value, null
		// included, shows the unmarked icon.
		int id = cursor.getInt(activity.idColumn);
		String pic = cursor.getString(activity.picColumn);
		String name = cursor.getString(activity.nameColumn);
		String favorite = cursor.getString(activity.favoriteColumn);
		ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
		TextView text = (TextView) view.findViewById(R.id.category_text);
		ImageView checkIcon = (ImageView) view.findViewById(R.id.category_check);
		text.setText(name);
		// Children pass subject_icon21 as the second argument to getResourceIdByName, while groups pass
		// subject_icon23.
		icon.setImageResource(CategorysActivity.getResourceIdByName(pic, R.drawable.subject_icon21));
		if("1".equals(favorite)) {
			checkIcon.setImageResource(R.drawable.attend_to_him);
		} else {
			checkIcon.setImageResource(R.drawable.attend);
		}
		// A new listener is built on every bind so it carries this row's id and flag, not those of
		// a recycled row.
		checkIcon.setOnClickListener(new ChildToggleListener(this, favorite, id));
		view.setTag(R.id.category_icon, id);
		// The position is within the child cursor, so 0 means the group's first child and gets the
		// top background; every later child gets the body background.
		if(cursor!=null && cursor.getPosition()==0){//first child
			view.setBackgroundResource(R.drawable.child_view_top_bg);
		}else{	//other children
			view.setBackgroundResource(R.drawable.child_view_body_bg);
		}
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		Logger.debug("jdoe", "CategoryAdapter bindGroupView");
		int id = cursor.getInt(activity.idColumn);
		String pic = cursor.getString(activity.picColumn);
		String name = cursor.getString(activity.nameColumn);
		String favorite = cursor.getString(activity.favoriteColumn);
		ImageView arrowIcon = (ImageView) view.findViewById(R.id.arrow_icon);
		ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
		TextView text = (TextView) view.findViewById(R.id.category_text);
		ImageView toggleIcon = (ImageView) view.findViewById(R.id.category_check);
		if (isExpanded) {
			arrowIcon.setImageResource(R.drawable.ck_arrow_down);
		} else {
			arrowIcon.setImageResource(R.drawable.ck_arrow_right);
		}
		text.setText(name);
		icon.setImageResource(CategorysActivity.getResourceIdByName(pic, R.drawable.subject_icon23));
		if("1".equals(favorite)) {
			toggleIcon.setImageResource(R.drawable.attend_to_him);
		} else {
			toggleIcon.setImageResource(R.drawable.attend);
		}
		toggleIcon.setOnClickListener(new GroupToggleListener(this, favorite, id));
		view.setTag(R.id.category_icon, id);
	}

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		// The group cursor is already on the group's row, so its id column gives the parent id for
		// queryCategories. The activity then manages the child cursor, which ties its deactivation
		// and requery to the activity lifecycle.
		int packageId = groupCursor.getInt(activity.idColumn);
		Logger.debug("jdoe", "CategoryAdapter getChildrenCursor groupId="
				+ packageId);
		Cursor cursor = activity.queryCategories(packageId);
		activity.startManagingCursor(cursor);
		return cursor;
	}

	@Override
	protected View newChildView(Context context, Cursor cursor,
			boolean isLastChild, ViewGroup parent) {
		// The view is bound right after inflating, so it is complete when returned.
		final View view = inflater.inflate(R.layout.category_child_list_item, null);
        bindChildView(view, context, cursor, isLastChild);
		return view;
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		final View view = inflater.inflate(R.layout.category_list_item, null);
        bindGroupView(view, context, cursor, isExpanded);
		return view;
	}

}
