/*
 * Animation listener for the arc layout. When hideOnEnd is set, it posts a LayoutHideRunnable at
 * animation end; otherwise it does nothing.
 */
package com.cyvimex.widget;

import android.view.animation.Animation;

class ArcLayoutAnimationListener implements Animation.AnimationListener {
    final SArcLayout layout;
    private final boolean hideOnEnd;

    ArcLayoutAnimationListener(SArcLayout layout2, boolean hideOnEnd2) {
        this.layout = layout2;
        this.hideOnEnd = hideOnEnd2;
    }

    public void onAnimationEnd(Animation animation) {
        if (this.hideOnEnd) {
            LayoutHideRunnable runnable = new LayoutHideRunnable(this);
            // A zero delay still defers resetAnimations until after this animation callback
            // returns.
            this.layout.postDelayed(runnable, 0L);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
