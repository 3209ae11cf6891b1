/*
 * Compound view for an optional remark: it inflates remark_layout and shows a tappable expand row
 * while no remark is set, or an edit field once one is. setRemark picks the state from its
 * argument and updateView applies it. getRemark always reads the edit field, so typed text is
 * returned even if setRemark was never called.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvimex.R;

public class RemarkView extends LinearLayout {

	private ImageView expandIcon;
	EditText remarkEdit;
	LinearLayout expandLayout;
	private String remark;
	private boolean expanded;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	private OnClickListener expandClickListener = new RemarkClickListener(this);

	public RemarkView(Context context) {
		this(context, null);
	}

	public RemarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.remark_layout, this);
		expandLayout = (LinearLayout) findViewById(R.id.remark_expand_layout);
		expandLayout.setOnClickListener(expandClickListener);
		expandIcon = (ImageView) findViewById(R.id.remark_icon_expand);
		remarkEdit = (EditText) findViewById(R.id.remark_remark_edit);
		expanded = false;
	}

	private void updateView() {
		if (expanded) {
			expandLayout.setVisibility(View.GONE);
			remarkEdit.setVisibility(View.VISIBLE);
			remarkEdit.setText(remark);
			remarkEdit.clearFocus();
		} else {
			expandLayout.setVisibility(View.VISIBLE);
			remarkEdit.setText(remark);
			remarkEdit.setVisibility(View.GONE);
		}
	}

	public String getRemark() {
		// Reads the edit field rather than the stored remark, and trims it: "  ok " gives "ok".
		return remarkEdit.getText().toString().trim();
	}

	public void setRemark(String remark) {
		// Only null and the empty string collapse; a blank string such as " " expands.
		if (remark == null || "".equals(remark)) {
			expanded = false;
			this.remark = "";
		} else {
			expanded = true;
			this.remark = remark;
		}
		updateView();
	}

	public void showEditWithHint(String hint) {
		expandLayout.setVisibility(View.GONE);
		remarkEdit.setVisibility(View.VISIBLE);
		remarkEdit.setHint(hint);
		remarkEdit.clearFocus();
	}

}
