/*
 * Posted by ArcLayoutAnimationListener at animation end; when run, it calls resetAnimations on the
 * SArcLayout that the listener holds.
 */
package com.cyvimex.widget;

class LayoutHideRunnable implements Runnable {
    final ArcLayoutAnimationListener animationListener;

    LayoutHideRunnable(ArcLayoutAnimationListener animationlistener) {
        this.animationListener = animationlistener;
    }

    @Override
    public void run() {
        this.animationListener.layout.resetAnimations();
    }
}
