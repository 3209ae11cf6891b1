/*
 * Touch listener for the ArcMenu control. When the finger lifts, it rotates the control hint to
 * match the current state and flips the arc layout's expanded flag.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

class ArcMenuTouchListener implements View.OnTouchListener {
    final ArcMenu menu;

    ArcMenuTouchListener(ArcMenu arcMenu) {
        this.menu = arcMenu;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The rotation is chosen from isExpanded before setExpanded below inverts it, so these
            // two steps must stay in this order.
            Animation rotateAction = ArcMenu.createToggleRotation(this.menu.arcLayout.isExpanded());
            this.menu.controlHint.startAnimation(rotateAction);
            this.menu.arcLayout.setExpanded(!this.menu.arcLayout.isExpanded());
            // The first use hides the tips and stores tips=1 in the private "path" preferences.
            if (this.menu.firstRun) {
                this.menu.firstRun = false;
                this.menu.tipsView.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor editor = this.menu.getContext().getSharedPreferences("path", Context.MODE_PRIVATE).edit();
                editor.putInt("tips", 1);
                editor.commit();
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
