/*
 * Menu widget built around an SArcLayout: it inflates one of two layouts, puts a touch listener on
 * the control area and adds items whose click listeners are wrapped together with the menu. toggle
 * rotates the control hint by 45° and animates the arc open or closed. animateItem fades single
 * items out, and resetAnimations clears item animations and flips the arc without animation.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.StyleableIds;
import com.cyvimex.common.base.BaseApplication;

public class SArcMenu extends RelativeLayout {
	private Context context;
	private ViewGroup controlLayout;
	int layoutStyle = 0;

	SArcLayout itemLayout;

	TextView tips;

	ImageView controlHint;

	boolean tipsShown;

	public SArcMenu(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public SArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.ArcMenu, 0, 0);
			attributes.recycle();
		}
		initView(context);
	}

	// 为每个子项增加点击事件
	private View.OnClickListener wrapClickListener(
			View.OnClickListener l) {
		return new SArcMenuItemClickListener(this, l);
	}

	// 创建显示动画
	private static Animation createShowAnimation(long duration,
			boolean isClose) {
		Animation animation;
		// The set shares its decelerate curve; with isClose set the item grows to twice its size,
		// otherwise it shrinks to nothing, and both fade to alpha 0 and hold that end state until
		// the animation is cleared.
		AnimationSet set = new AnimationSet(true);
		animation = new ScaleAnimation(1, isClose ? 2 : 0, 1, isClose ? 2 : 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(animation);
		animation = new AlphaAnimation(1, 0);
		set.addAnimation(animation);

		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		set.setFillAfter(true);
		return set;
	}

	final Animation animateItem(View item, boolean isClose, long duration) {
		Animation anim = createShowAnimation(duration, isClose);
		item.setAnimation(anim);
		return anim;
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both layouts must hold the item_layout (an SArcLayout), control_layout, tips and
		// control_hint ids, since each lookup result is used without a null check.
		if (BaseApplication.edition == 2) {
			layoutInflater.inflate(R.layout.s_arc_menu, this);
		} else {
			layoutInflater.inflate(R.layout.arc_menu, this);
		}
		itemLayout = (SArcLayout) findViewById(R.id.item_layout);
		itemLayout.onArcResized(30, 1);
		controlLayout = (ViewGroup) findViewById(R.id.control_layout);
		controlLayout.setClickable(true);
		controlLayout.setOnTouchListener(new SArcMenuTouchListener(this));
		tips = (TextView) findViewById(R.id.tips);
		// Both branches hide tips, so only tipsShown keeps the result.
		tipsShown = isFirstRun();
		if (tipsShown) {
			tips.setVisibility(View.INVISIBLE);
		} else {
			tips.setVisibility(View.INVISIBLE);
		}
		controlHint = (ImageView) findViewById(R.id.control_hint);
	}

	/**
	 * isClose is the arc's state before toggling: when open the hint turns from 45° back to 0°,
	 * when closed it turns to 45°, held there by fill-after.
	 */
	static Animation createControlRotation(boolean isClose) {
		final int fromDegrees = isClose ? 45 : 0;
		final int toDegrees = isClose ? 0 : 45;
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setStartOffset(0);
		rotate.setDuration(100);
		rotate.setInterpolator(new DecelerateInterpolator());
		rotate.setFillAfter(true);
		return rotate;
	}

	/**
	 * toggle(false) flips the arc's expanded flag and relayouts, so this changes the open or
	 * closed state as well as clearing animations.
	 */
	final void resetAnimations() {
		for (int i = 0, count = itemLayout.getChildCount(); i < count; i++) {
			itemLayout.getChildAt(i).clearAnimation();
		}
		itemLayout.toggle(false);
	}

	private boolean isFirstRun() {
		// First run means the "tips" int in the "path" preferences is 0, which includes a missing
		// key.
		SharedPreferences common = getContext().getSharedPreferences("path", Context.MODE_PRIVATE);
		int tips = common.getInt("tips", 0);
		if (tips == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Items take arc positions in the order added: the first at 200°, the last at 290°.
	 */
	public void addItem(View item, View.OnClickListener listener) {
		itemLayout.addView(item);
		item.setOnClickListener(wrapClickListener(listener));
	}

	public boolean isExpanded() {
		return itemLayout.isExpanded();
	}

	public void toggle() {
		controlHint.startAnimation(createControlRotation(itemLayout
				.isExpanded()));
		itemLayout.toggle(true);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}
}
