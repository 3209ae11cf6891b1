/*
 * Places children on an arc around an anchor 50 dp from the right edge and 26 dp above the bottom,
 * spanning 200° to 290°, which lies up and to the left because screen y grows downward. onMeasure
 * sets the radius spacing; onLayout puts children at that radius when expanded and stacks them
 * hidden on the anchor when collapsed. toggle animates every child between the two, building the
 * animations from the old state before flipping it.
 */
package com.cyvimex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.cyvimex.common.net.Logger;

/**
 * A layout for arc menu item.
 */
public class SArcLayout extends ViewGroup {

	public void onArcResized(int value, int mode) {
	}

	public SArcLayout(Context context) {
		super(context);
	}

	/**
	 * The context must be an Activity or the cast throws. Density is dpi / 160, so 480 dpi gives 3
	 * and the 40 dp item becomes 120 px; density is static, so the last constructed instance sets
	 * it for all.
	 */
	public SArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemSize = 40;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		densityDpi = dm.densityDpi;
		density = densityDpi / 160f;
		this.itemSize = (int) (itemSize * density);
	}

	// 初始的子项显示大小
	private int itemSize;
	// 子项与主按钮的padding
	private int padding = 5;
	// 菜单项与屏幕一边的边距
	private int margin = 10;
	// 弧度绘制的开始角度
	private float startAngle = 200;
	// 弧度绘制的结束角度
	private float endAngle = 290;

	private int densityDpi;
	// 圆的半径
	private int spacing;

	private boolean expanded = false;

	// 像素密度,一个密度单位(1dp)相当于多少个物理像素点(1px)
	private static float density;

	// 计算子项之间的间距,以防菜单挡住主菜单按钮
	private static int computeSpacing(float sweep, int childrenCount,
			int childSize, int padding, int minimalSpacing) {
		// With fewer than two children the minimum (100 px as onMeasure passes it) is returned
		// unscaled; otherwise the result is the larger of 70 dp and the minimum, e.g. 210 px at
		// density 3 or 100 px at density 1.
		if (childrenCount < 2)
			return minimalSpacing;
		float halfAngle = sweep / (childrenCount - 1) / 2;
		int childExtent = childSize + padding;
		// 处理最小间距
		return Math.max((int) (70 * density), minimalSpacing);
	}

	// 逆序方向
	private static int reverseIndex(boolean expanded, int childCount,
			int childIndex) {
		// When collapsing (expanded still true) the order is reversed, so with 4 children index 0
		// maps to 3 and moves last.
		return expanded ? childCount - 1 - childIndex : childIndex;
	}

	// 延迟,呈现连续动画
	private static long computeDelay(int childCount, boolean expanded,
			int index, float fraction, long duration, Interpolator interpolator) {
		// Example: duration 300 and fraction 0.1 give 30 ms per step; with 4 children, reversed
		// index 2 gives 60 of a 120 ms total, factor 0.5, and the collapse's accelerate curve (t²)
		// yields 0.25 × 120 = 30 ms.
		float delay = duration * fraction;
		long perDelay = (long) (reverseIndex(expanded, childCount, index) * delay);
		float total = childCount * delay;
		float delayFactor = perDelay / total;
		return (long) (total * interpolator.getInterpolation(delayFactor));
	}

	// (x,y)为主按钮的圆心
	private static Rect computePosition(int x, int y, int spacing, float angle,
			int childSize) {
		// With y pointing down, 270° puts the child straight above (x, y) and 200° mostly to its
		// left; the rect is centred on that point.
		double xOffset = spacing * Math.cos(Math.toRadians(angle));
		double yOffset = spacing * Math.sin(Math.toRadians(angle));
		// 圆心坐标中心
		return new Rect((int) (x + xOffset - childSize / 2),
				(int) (y + yOffset - childSize / 2),
				(int) (x + xOffset + childSize / 2),
				(int) (y + yOffset + childSize / 2));
	}

	// 创建动画效果
	private static Animation createTranslateAnimation(float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta, long startOffset,
			long duration, Interpolator interpolator) {
		Animation animation = new PivotRotateAnimation(
				0, toXDelta, 0, toYDelta, 0, 720);
		animation.setStartOffset(startOffset);
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		animation.setFillAfter(true);
		return animation;
	}

	private static Animation createRotateSet(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta, long startOffset, long duration,
			Interpolator interpolator) {
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);
		// AnimationSet(false) lets each part keep its own interpolator. The spin fills the first
		// half and the second part starts after it: 301 ms splits into 150 + 151.
		long halfDuration = duration / 2;
		// 先执行自身旋转,再执行位移变换
		RotateAnimation r1 = new RotateAnimation(
				0, 360 * 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		r1.setStartOffset(startOffset);
		r1.setDuration(halfDuration);
		r1.setInterpolator(new LinearInterpolator());
		r1.setFillAfter(true); // 动画结束后保持结束状态
		set.addAnimation(r1);
		Animation animation = new PivotRotateAnimation(
				0, toXDelta, 0, toYDelta, 360, 720);
		animation.setStartOffset(startOffset + halfDuration);
		animation.setDuration(duration - halfDuration);
		animation.setInterpolator(interpolator);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		return set;
	}

	private void animateChild(View child, int index, long delay) {
		child.setVisibility(View.VISIBLE);
		// Read before toggle flips the flag: true means this animation pulls the child onto the
		// anchor, false means it moves out to radius spacing.
		final boolean expanded = this.expanded;
		int x = (int) (getWidth() - 50 * (densityDpi / 160f));
		int y = (int) (getHeight() - 26 * (densityDpi / 160f));
		// 期望子项的偏移量
		final int offsetSpacing = expanded ? 0 : spacing;
		int childCount = getChildCount();
		float delta = childCount > 1 ? (endAngle - startAngle) / (childCount - 1) : 0;
		float angle = startAngle + delta * index;
		Rect position = computePosition(x, y, offsetSpacing, angle, itemSize);
		final int fromXDelta = 0;
		final int fromYDelta = 0;
		// Deltas are relative to the child's last laid-out rect, which sits on the anchor when
		// collapsed and on the arc when expanded.
		final int toXDelta = position.left - child.getLeft();
		final int toYDelta = position.top - child.getTop();

		Interpolator interpolator = expanded ? new AccelerateInterpolator()
						: new OvershootInterpolator(1.5f);
		long delayOffset = computeDelay(childCount,
				expanded, index, 0.1f, delay, interpolator);
		final Animation animation;
		if (expanded) {
			animation = createRotateSet(fromXDelta, toXDelta, fromYDelta,
					toYDelta, delayOffset, delay, interpolator);
		} else {
			animation = createTranslateAnimation(fromXDelta, toXDelta,
					fromYDelta, toYDelta, delayOffset, delay, interpolator);
		}

		// Every child has the same duration, so the one with the largest reversed index starts
		// last and ends last: index 3 of 4 when expanding, index 0 when collapsing.
		boolean lastAnim = reverseIndex(expanded, childCount, index) == childCount - 1;
		animation.setAnimationListener(new ArcLayoutAnimationListener(this,
				lastAnim));
		child.setAnimation(animation);
	}

	// 重置动画效果
	final void resetAnimations() {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).clearAnimation();
		}
		requestLayout();
	}

	/**
	 * The flag flips after the animations are built because animateChild reads the old state;
	 * without animation a relayout moves children straight to their new positions.
	 */
	public void toggle(boolean animate) {
		if (animate) {
			for (int i = 0, count = getChildCount(); i < count; i++) {
				animateChild(getChildAt(i), i, 300);
			}
		}
		expanded = !expanded;
		if (!animate) {
			requestLayout();
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger.print("--------------" + getWidth() + ";" + getHeight());
		// 计算主菜单按钮显示坐标的偏移量
		int x = (int) (getWidth() - 50 * (densityDpi / 160f));
		int y = (int) (getHeight() - 26 * (densityDpi / 160f));
		final int offsetSpacing = expanded ? spacing : 0;
		int childCount = getChildCount();
		float delta = (endAngle - startAngle) / (childCount - 1);
		float angle = startAngle;
		for (int i = 0; i < childCount; i++, angle += delta) {
			// 按弧度形式排列子项
			Rect position = computePosition(x, y, offsetSpacing, angle,
					itemSize);
			View child = getChildAt(i);
			child.layout(position.left, position.top,
					position.right, position.bottom);
			// Collapsed children sit hidden on the anchor; animateChild makes them visible again
			// before they move out.
			if (!expanded) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 计算控件距离屏幕边缘间距
		spacing = computeSpacing(Math.abs(endAngle - startAngle), getChildCount(),
				itemSize, padding, 100);
		// Only the height uses this size, and padding and margin are raw pixels. At density 3: 120
		// + 2 × 210 + 5 + 2 × 10 = 565 px.
		int desiredWidth = itemSize + spacing * 2 + padding + margin * 2;
		int desiredHeight = desiredWidth;

		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				desiredHeight);

		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			// 测量菜单项子项的展示尺寸
			child.measure(MeasureSpec.makeMeasureSpec(itemSize,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemSize,
					MeasureSpec.EXACTLY));
		}
	}
}
