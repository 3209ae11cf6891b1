/*
 * Dialog subclass that defaults to the dialog_anim_style theme and also accepts any theme resource
 * the caller passes.
 */
package com.cyvimex.widget;

import android.app.Dialog;
import android.content.Context;

import com.cyvimex.R;

public class ThemeDialog extends Dialog {
    public ThemeDialog(Context context) {
        this(context, R.style.dialog_anim_style);
    }

    public ThemeDialog(Context context, int theme) {
        super(context, theme);
    }
}
