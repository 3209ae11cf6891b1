/*
 * Reaches the ArcLayout through the listener that posted it and calls clearChildAnimations on it.
 */
package com.cyvimex.widget;

class ChildAnimationResetRunnable implements Runnable {
    final ChildAnimationListener animationListener;

    ChildAnimationResetRunnable(ChildAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        this.animationListener.layout.clearChildAnimations();
    }
}
