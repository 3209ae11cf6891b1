/*
 * Wraps an ArcLayout of menu items together with a control button. initViews inflates one of two
 * layouts, chosen by BaseApplication.edition, then looks up the arc, control area, tips text and
 * hint icon, so both layouts must contain all four ids. The control area gets an
 * ArcMenuTouchListener, and each added item's click listener is wrapped in an
 * ArcMenuItemClickListener. toggleMenu turns the hint icon and then flips the arc's expanded
 * state, while the static builders supply the item pop and the 45 degree icon turn.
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

public class ArcMenu extends RelativeLayout {
	ArcLayout arcLayout;
	private ViewGroup controlLayout;
	ImageView controlHint;
	TextView tipsView;
	boolean firstRun;
	private Context context;

	int menuState = 0;

	public ArcMenu(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public ArcMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			final TypedArray attributes =
					getContext().obtainStyledAttributes(attrs, StyleableIds.ArcMenu, 0, 0);
			attributes.recycle();
		}

		initViews(context);
	}

	private View.OnClickListener wrapClickListener(View.OnClickListener l) {
		return new ArcMenuItemClickListener(this, l);
	}
	
	private static Animation createItemAnimation(long duration, boolean opening) {
		// Opening grows the item to twice its size and closing shrinks it to nothing, both around
		// its centre while fading to transparent. The shared decelerate interpolator and fillAfter
		// keep the final frame.
		AnimationSet set = new AnimationSet(true);

		Animation scale;
		if (opening) {
			scale = new ScaleAnimation(1f, 2f, 1f, 2f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		} else {
			scale = new ScaleAnimation(1f, 0f, 1f, 0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		}
		set.addAnimation(scale);

		Animation alpha = new AlphaAnimation(1.0f, 0.0f);
		set.addAnimation(alpha);

		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		set.setFillAfter(true);
		return set;
	}
	
	final Animation animateItem(View view, boolean showing, long duration) {
		Animation anim = createItemAnimation(duration, showing);
		// The animation is attached rather than started, and returned so a caller can add a
		// listener before it runs.
		view.setAnimation(anim);
		return anim;
	}

	private void initViews(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (BaseApplication.edition == 2) {
			layoutInflater.inflate(R.layout.s_arc_menu, this);
		} else {
			layoutInflater.inflate(R.layout.arc_menu, this);
		}
		
		arcLayout = (ArcLayout) findViewById(R.id.item_layout);
		arcLayout.setItemSpacing(30, 1);

		controlLayout = (ViewGroup) findViewById(R.id.control_layout);
		controlLayout.setClickable(true);
		controlLayout.setOnTouchListener(new ArcMenuTouchListener(this));

		tipsView = (TextView) findViewById(R.id.tips);
		// The tips view starts invisible whatever isFirstRun returns; only the firstRun field
		// differs.
		firstRun = isFirstRun();
		if(firstRun){
			tipsView.setVisibility(View.INVISIBLE);
		}else{
			tipsView.setVisibility(View.INVISIBLE);
		}
		controlHint = (ImageView) findViewById(R.id.control_hint);
	}

	static Animation createToggleRotation(boolean opening) {
		// True means the menu is open, so the icon turns from 45 back to 0 degrees; otherwise it
		// turns from 0 to 45, over 100 ms.
		Animation animation = opening ? new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) :
				new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f
				);
		animation.setStartOffset(0l);
		animation.setDuration(100);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		return animation;
	}
	
	final void clearAnimations() {
		int childCount = arcLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = arcLayout.getChildAt(i);
			child.clearAnimation();
		}
		// setExpanded(false) flips the state without animating and requests a layout, so the
		// children snap to the slots onLayout gives them.
		arcLayout.setExpanded(false);
	}
	
	private boolean isFirstRun(){
		SharedPreferences settings = getContext().getSharedPreferences("path", Context.MODE_PRIVATE);
		// The tips key defaults to 0, so a preference file that never stored it counts as a first
		// run.
		int debug = settings.getInt("tips", 0);
		return debug == 0 ? true : false;
	}

	public void addMenuItem(View item, View.OnClickListener onClickListener) {
		arcLayout.addView(item);
		item.setOnClickListener(wrapClickListener(onClickListener));
	}
	
	public boolean isExpanded(){
		return arcLayout.isExpanded();
	}
	
	public void toggleMenu() {
		// The rotation direction is chosen from the state before setExpanded flips it.
		ArcMenu.this.controlHint.startAnimation(createToggleRotation(arcLayout.isExpanded()));
		arcLayout.setExpanded(true);
	}

	@Override
	protected void onLayout(boolean What, int l, int t, int r, int b) {
		super.onLayout(What, l, t, r, b);
	}
}
