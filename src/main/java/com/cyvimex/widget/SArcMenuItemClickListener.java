/*
 * Handles a click on an SArcMenu item. It animates the clicked item for 400 ms and every other
 * itemLayout child for 300 ms, then rotates the control hint. It forwards the click to the
 * caller's listener only when one was given.
 */
package com.cyvimex.widget;

import android.view.View;
import android.view.animation.Animation;

class SArcMenuItemClickListener implements View.OnClickListener {
    final SArcMenu menu;
    private final View.OnClickListener userListener;

    SArcMenuItemClickListener(SArcMenu menu, View.OnClickListener userListener) {
        this.menu = menu;
        this.userListener = userListener;
    }

    public void onClick(View v) {
        Animation animation = this.menu.animateItem(v, true, 400L);
        // Only the clicked item's animation gets the end listener that later resets the menu's
        // animations.
        animation.setAnimationListener(new SArcMenuAnimationListener(SArcMenuItemClickListener.this));

        int childCount = this.menu.itemLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.menu.itemLayout.getChildAt(i);
            if (v != child) {
                this.menu.animateItem(child, false, 300L);
            }
        }
        this.menu.itemLayout.invalidate();
        Animation rotateAction = SArcMenu.createControlRotation(true);
        this.menu.controlHint.startAnimation(rotateAction);
        if (this.userListener != null) {
            this.userListener.onClick(v);
        }
    }
}
