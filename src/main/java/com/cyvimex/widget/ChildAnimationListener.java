package com.cyvimex.widget;

import android.view.animation.Animation;

/**
 * ArcLayout's counterpart of ArcLayoutAnimationListener: once the last child's animation ends,
 * the layout's kept transforms are cleared.
 */
class ChildAnimationListener implements Animation.AnimationListener {
    final ArcLayout layout;
    private final boolean isLast;

    ChildAnimationListener(ArcLayout layout, boolean isLast) {
        this.layout = layout;
        this.isLast = isLast;
    }

    public void onAnimationEnd(Animation animation) {
        if (this.isLast) {
            // Posted, so the reset runs after this callback returns.
            this.layout.postDelayed(new ChildAnimationResetRunnable(this), 0L);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
