/*
 * Posted when the clicked item's animation ends; it calls resetAnimations on the SArcMenu reached
 * through the listener chain.
 */
package com.cyvimex.widget;

class SArcMenuCollapseRunnable implements Runnable {
    final SArcMenuAnimationListener animationListener;

    SArcMenuCollapseRunnable(SArcMenuAnimationListener animationlistener) {
        this.animationListener = animationlistener;
    }

    public void run() {
        this.animationListener.clickListener.menu.resetAnimations();
    }
}
