/*
 * Lays its children out on an arc around a point CLOSE_CORRECT dp above the bottom centre, and
 * animates them between that point and the arc. onMeasure derives the radius from the arc angle,
 * child count, item size and margin, and sizes the view as a square. onLayout then places each
 * child at the centre, hidden, when collapsed, or at its evenly spaced arc slot when expanded.
 * setExpanded(true) animates every child toward the other state from the flag's old value, the
 * flag flips on every call, and clearChildAnimations drops the animations and lays out again.
 */
package com.cyvimex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

/**
 * ArcLayout is a simple {@link ViewGroup}. All child {@link View}s are placed
 * along an arc.
 */
public class ArcLayout extends ViewGroup {
	/**
	 * 菜单中心点距离底部的偏移量（dp），值越大菜单位置越靠上
	 */
	private static final float CLOSE_CORRECT = 26;
	/**
	 * Set only by the two-argument constructor; it converts the dp offset CLOSE_CORRECT to pixels.
	 */
	private int densityDpi;

	/**
	 * 按钮组的弧形布局半径，在onMeasure()期间确定
	 */
	private int radius;
	/**
	 * 外形间距
	 */
	private int margin = 5;
	/**
	 * 菜单外形矩形四周的padding值
	 */
	private int padding = 10;

	/**
	 * 菜单启始角度，是相对horizontal为0度方向的
	 */
	private float fromDegrees = 270.0f;
	/**
	 * 菜单结束角度，是相对horizontal为0度方向的
	 */
	private float toDegrees = 360.0f;
	/**
	 * 按钮组宽度和高度
	 */
	private int itemSize;
	private boolean expanded = false;

	public ArcLayout(Context context) {
		super(context);
	}

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		//在此处就是进行按钮组的初始化
		fromDegrees = 180f + 25f;
		// Gives a 130 degree arc from 205 to 335 degrees; because screen y grows downward, these
		// angles lie above the centre point.
		toDegrees = 270f + 65f;

		itemSize = 38;

		// The context must be an Activity, because the display metrics are read through its window
		// manager; any other context fails the cast.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		densityDpi = dm.densityDpi;
		float scale = densityDpi / 160f;
		// Scaled by the density factor: at 320 dpi the scale is 2, so 38 becomes 76
		// px.
		itemSize = (int) (itemSize * scale);

	}

	/**
	 * 根据菜单项数量和每个菜单项外形大小来计算出布局弧形半径
	 */
	private static int computeRadius(float arcDegrees, int childCount, int childSize, int childMargin, int minRadius) {
		if (childCount < 2) {
			return minRadius;
		}
		// Neighbouring items are (childCount - 1) steps apart, and a chord of angle a has length
		// 2r·sin(a/2), so r makes that chord equal size plus margin. Example: 130 degrees, 4
		// children, size 76, margin 5. The half step is about 21.7 degrees, 81/2 is 40 in integer
		// division, and 40/0.369 gives 108, which is above the 100 floor.
		int maxRadius = (int) ((childSize + childMargin) / 2 /
				Math.sin(Math.toRadians((arcDegrees)/(float)(childCount - 1) / 2)));
		maxRadius = Math.max(maxRadius, minRadius);
		return maxRadius;
	}

	/**
	 * When collapsing (expanded true) the order is reversed, so the last child gets mirrored index
	 * 0 and the shortest delay.
	 */
	private static int mirrorIndex(boolean expanded, int childCount, int index) {
		if (expanded) {
			return childCount - 1 - index;
		} else {
			return index;
		}
	}

	private static long computeDelay(int childCount, boolean expanded, int index, float delayPercent, long duration, Interpolator interpolator) {
		// Delays grow by delay per mirrored position and are then reshaped by the interpolator.
		// Example: 4 children and 0.1 of 300 ms give delay 30 and total 120. When collapsing,
		// index 1 mirrors to 2, so 60/120 = 0.5, which AccelerateInterpolator squares to 0.25,
		// returning 30 ms.
		float delay = delayPercent * duration;

		long viewDelay = (long) (mirrorIndex(expanded, childCount, index) * delay);//本项延迟，公差为delay的等差数列
		float totalDelay = delay * childCount;//总延迟，即菜单项个数乘以delay

		float normalizedDelay = viewDelay / totalDelay;//按比值归一化
		float normalizedtoDegrees = interpolator.getInterpolation(normalizedDelay);//插值后的归一化延迟，再按比值还原为startOffset

		return (long) (normalizedtoDegrees * totalDelay);
	}

	private static Rect positionOnArc(int left, int top, int r, float angle, int itemSize) {
		// Angles are degrees from the positive x axis, and Android's y axis points down, so angles
		// past 180 put the point above top. The returned square is itemSize wide and centred on
		// the point, with itemSize / 2 rounded down.
		double x = left + r * Math.cos(Math.toRadians(angle));
		double y = top + r * Math.sin(Math.toRadians(angle));
		return new Rect((int) (x - itemSize / 2), (int) (y - itemSize / 2),
				(int) (x + itemSize / 2), (int) (y + itemSize / 2));
	}

	private static Animation createFlyOutAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset, long duration, Interpolator interpolator) {
		Animation flyOut = new PivotRotateAnimation(0.0f, toXDelta, 0.0f, toYDelta, 0.0f, 720.0f);
		flyOut.setStartOffset(startOffset);
		flyOut.setDuration(duration);
		flyOut.setInterpolator(interpolator);
		flyOut.setFillAfter(true);
		return flyOut;
	}

	private void animateChild(View child, int index, long duration) {
		child.setVisibility(View.VISIBLE);
		// Reads the state before setExpanded flips it. True means the children are out and fly
		// back to radius 0; false means they fly out to the full radius.
		final boolean expanded = this.expanded;

		int centerX = getWidth() / 2;
		// The centre sits CLOSE_CORRECT dp above the bottom edge; at 320 dpi that is 26 × 2 = 52
		// px.
		int centerY = (int) (getHeight() - CLOSE_CORRECT *(densityDpi/160f));
		final int r = expanded ? 0 : radius;
		int childCount = getChildCount();
		// Spreads children evenly from fromDegrees to toDegrees; the max with 1 keeps a lone child
		// at fromDegrees instead of dividing by zero.
		float angle = (toDegrees - fromDegrees) / Math.max(childCount - 1, 1) * index + fromDegrees;
		Rect toPosition = positionOnArc(centerX, centerY, r, angle, itemSize);

		int childCenterX = child.getLeft();
		int childCenterY = child.getTop();
		int deltaX = toPosition.left - childCenterX;
		int deltaY = toPosition.top - childCenterY;

		Interpolator interpolator = expanded ? new AccelerateInterpolator() : new OvershootInterpolator(1.5f);
		long delay = computeDelay(childCount, expanded, index, 0.1f, duration, interpolator);
		Animation animation = expanded ? createFlyInAnimation(0f, deltaX, 0f, deltaY, delay, duration, interpolator) : createFlyOutAnimation(0f, deltaX, 0f, deltaY, delay, duration, interpolator);

		boolean isLast = mirrorIndex(expanded, childCount, index) == childCount - 1;
		animation.setAnimationListener(new ChildAnimationListener(this, isLast));
		child.setAnimation(animation);
	}

	private static Animation createFlyInAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset, long duration, Interpolator interpolator) {
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);

		// The first half spins the child in place through 360 degrees, and the second half, offset
		// to start after it, moves the child by the deltas with the given interpolator. For 300
		// ms, each half is 150 ms.
		long duration1 = duration / 2l;
		Animation animation1 = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
		);
		animation1.setStartOffset(startOffset);
		animation1.setDuration(duration1);
		animation1.setInterpolator(new LinearInterpolator());
		animation1.setFillAfter(true);
		set.addAnimation(animation1);

		Animation animation2 = new PivotRotateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, 360.0f, 720.0f);
		animation2.setStartOffset(startOffset + duration1);
		animation2.setDuration(duration - duration1);
		animation2.setInterpolator(interpolator);
		animation2.setFillAfter(true);
		set.addAnimation(animation2);

		return set;
	}

	final void clearChildAnimations() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.clearAnimation();
		}
		requestLayout();
	}

	public void setItemSpacing(int innerSpacing, int outerSpacing) {
	}

	public void setExpanded(boolean expanded) {
		// The argument does not set the state: every call flips expanded. With true, each child is
		// first animated over 300 ms from the old state, which animateChild reads. With false,
		// nothing animates and a layout is requested, so onLayout places the children for the new
		// state.
		if(expanded==true) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				animateChild(child, i, 300);
			}
		}
		this.expanded = !this.expanded;

		if(expanded==false)
			requestLayout();
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("robet", "--------------"+this.getWidth() + ";"+ this.getHeight());
		int centerX = getWidth() / 2;
		int centerY = (int) (getHeight() - CLOSE_CORRECT *(densityDpi/160f));
		final int r1 = expanded ? radius : 0;
		int childCount = getChildCount();
		float angle = fromDegrees;
		float childAngleOffset = (toDegrees - fromDegrees) / (childCount - 1);
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			Rect position = positionOnArc(centerX, centerY, r1, angle, itemSize);
			angle += childAngleOffset;
			child.layout(position.left, position.top, position.right, position.bottom);

			if(expanded==false){
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		radius = computeRadius(Math.abs(toDegrees - fromDegrees), getChildCount(), itemSize, margin, 100);

		//矩形宽度为半径*2+外形尺寸+外形间距+内边距*2
		int size = radius * 2 + itemSize + margin + padding * 2;

		//这个值是分发给本ArcLayout中每一个按钮的，即强制指定每个按钮的尺寸
		int childMeasureSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);

		// Example: radius 108, item 76, margin 5 and padding 10 give a 317 px square, whatever
		// specs were passed in.
		setMeasuredDimension(size, size);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(childMeasureSpec, childMeasureSpec);
		}
	}
}
