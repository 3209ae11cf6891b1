/*
 * Builds a bottom-anchored AnimDialog from the ck_dialog layout, with up to two image buttons and
 * an optional custom content view. Setters store the callbacks and the view. create() inflates the
 * layout, sizes the window to the screen width minus 12 px with dialog_anim_style2, and binds the
 * views. It then shows or hides each image according to whether its callback is set. Clicks go
 * through RightButtonClickListener and LeftButtonClickListener, which read the package-private
 * callback fields and pass the dialog on.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvimex.R;

public class IconDialogBuilder {
    /**
     * Both callbacks receive DialogInterface.BUTTON_NEUTRAL (-3) as the button id, so callers tell
     * them apart only by which one they registered.
     */
    DialogInterface.OnClickListener rightListener;
    DialogInterface.OnClickListener leftListener;

    private ImageView rightImage, leftImage;
    private LinearLayout contentLayout;
    private Context context;
    private View customView;
    private boolean canceledOnTouchOutside = false;
    private boolean cancelable = false;
    private int style = 0;

    public IconDialogBuilder(Context context2) {
        this.context = context2;
    }

    /**
     * Must run after inflation and before the visibility and listener steps in create(), which
     * depend on these fields.
     */
    private void bindViews(View view) {
        this.rightImage = (ImageView) view.findViewById(R.id.ck_dialog_right_image);
        this.leftImage = (ImageView) view.findViewById(R.id.ck_dialog_left_image);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
    }

    public AnimDialog create() {
        final AnimDialog dialog = new AnimDialog(this.context, R.style.Dialog);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.ck_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Window window = dialog.getWindow();
        int padding = screenWidth - 12;
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_anim_style2);
        window.setBackgroundDrawableResource(R.color.vifrification);
        bindViews(view);

        // The right image and its caption are explicitly made visible only when a right callback
        // exists.
        if (this.rightListener != null) {
            this.rightImage.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ck_dialog_right_image_word).setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(new RightButtonClickListener(IconDialogBuilder.this, dialog));
        } else {
            this.rightImage.setVisibility(View.GONE);
            view.findViewById(R.id.ck_dialog_right_image_word).setVisibility(View.GONE);
        }

        // When a callback exists, the left image keeps its layout visibility; only the
        // missing-callback case changes it, hiding both the image and its caption.
        if (this.leftListener != null) {
            leftImage.setOnClickListener(new LeftButtonClickListener(IconDialogBuilder.this, dialog));
        } else {
            this.leftImage.setVisibility(View.GONE);
            view.findViewById(R.id.ck_dialog_left_image_word).setVisibility(View.GONE);
        }

        // Without a custom view, the content area keeps whatever the inflated layout put there.
        if (this.customView != null) {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(view);
        return dialog;
    }

    public IconDialogBuilder setRightButton( DialogInterface.OnClickListener onClickListener2) {
        this.rightListener = onClickListener2;
        return this;
    }

    public IconDialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public IconDialogBuilder setLeftButton(DialogInterface.OnClickListener onClickListener2) {
        this.leftListener = onClickListener2;
        return this;
    }

}
