/*
 * Handles a click on an ArcMenu item. It animates the clicked item for 400 ms and every other arc
 * layout child for 300 ms, then rotates the control hint. It forwards the click to the caller's
 * listener only when one was given. A DelayedAnimationListener on the clicked item's animation
 * takes over once that animation ends.
 */
package com.cyvimex.widget;

import android.view.View;
import android.view.animation.Animation;

class ArcMenuItemClickListener implements View.OnClickListener {
    final ArcMenu menu;
    private final View.OnClickListener userListener;

    ArcMenuItemClickListener(ArcMenu menu2, View.OnClickListener userListener2) {
        this.menu = menu2;
        this.userListener = userListener2;
    }

    public void onClick(View v) {
        Animation animation = this.menu.animateItem(v, true, 400L);
        animation.setAnimationListener(new DelayedAnimationListener(ArcMenuItemClickListener.this));

        int childCount = this.menu.arcLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.menu.arcLayout.getChildAt(i);
            // Skips the clicked view, which already runs its own 400 ms animation with the end
            // listener.
            if (v != child) {
                this.menu.animateItem(child, false, 300L);
            }
        }
        this.menu.arcLayout.invalidate();
        Animation rotateAction = ArcMenu.createToggleRotation(true);
        this.menu.controlHint.startAnimation(rotateAction);
        if (this.userListener != null) {
            this.userListener.onClick(v);
        }
    }
}
