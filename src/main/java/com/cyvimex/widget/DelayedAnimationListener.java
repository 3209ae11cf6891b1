/*
 * When the animation ends, posts a collapse runnable onto the owner's menu view with zero delay,
 * so it runs on a later message-loop pass rather than inside the animation callback.
 */
package com.cyvimex.widget;

import android.view.animation.Animation;

class DelayedAnimationListener implements Animation.AnimationListener {
	final ArcMenuItemClickListener owner;

	DelayedAnimationListener(ArcMenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override public void onAnimationStart(Animation animation) {
	}

	@Override public void onAnimationEnd(Animation animation) {
		owner.menu.postDelayed(new ArcMenuCollapseRunnable(this), 0);
	}

	@Override public void onAnimationRepeat(Animation animation) {
	}
}
