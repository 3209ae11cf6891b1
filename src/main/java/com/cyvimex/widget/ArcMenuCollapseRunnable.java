/*
 * Runnable that, when run, calls clearAnimations on the menu reached through the
 * DelayedAnimationListener's owner.
 */
package com.cyvimex.widget;

class ArcMenuCollapseRunnable implements Runnable {
    final DelayedAnimationListener animator;

    ArcMenuCollapseRunnable(DelayedAnimationListener animationlistener) {
        this.animator = animationlistener;
    }

    @Override
    public void run() {
        animator.owner.menu.clearAnimations();
    }
}
