/*
 * Listener placed on the clicked SArc menu item's animation. When that animation ends, it posts an
 * SArcMenuCollapseRunnable on the menu.
 */
package com.cyvimex.widget;

import android.view.animation.Animation;

class SArcMenuAnimationListener implements Animation.AnimationListener {
    final SArcMenuItemClickListener clickListener;

    SArcMenuAnimationListener(SArcMenuItemClickListener animationclicklistener) {
        this.clickListener = animationclicklistener;
    }

    public void onAnimationEnd(Animation animation) {
        SArcMenuCollapseRunnable collapseRunnable = new SArcMenuCollapseRunnable(SArcMenuAnimationListener.this);
        // Posting with zero delay runs resetAnimations after this animation callback returns
        // rather than inside it.
        this.clickListener.menu.postDelayed(collapseRunnable, 0L);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
