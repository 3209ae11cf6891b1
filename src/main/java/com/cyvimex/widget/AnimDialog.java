/*
 * Dialog subclass that uses the dialog_anim_style theme unless the caller passes its own theme
 * resource.
 */
package com.cyvimex.widget;

import android.app.Dialog;
import android.content.Context;

import com.cyvimex.R;

public class AnimDialog extends Dialog {
    public AnimDialog(Context context) {
        this(context, R.style.dialog_anim_style);
    }

    public AnimDialog(Context context, int theme) {
        super(context, theme);
    }
}
