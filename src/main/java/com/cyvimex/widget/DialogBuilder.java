/*
 * Collects dialog settings through chained setters, and then create() inflates the dialog layout
 * into a ThemeDialog. create() sizes and places the window by style, fills the title, icon,
 * buttons and content area, and returns the dialog. Clicks on the built views go through wrapper
 * listeners that read the callback fields below and call them with the dialog. Because the setters
 * only store values, they must all be called before create(). Each create() call inflates a fresh
 * view and rebinds the layout fields.
 */
package com.cyvimex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;

public class DialogBuilder {
    /**
     * These fields are package-private so that the wrapper click listeners in this package can
     * read the caller's callbacks when a view is clicked.
     */
    DialogInterface.OnClickListener itemClickListener;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener iconClickListener;
    DialogInterface.OnClickListener titleClickListener;

    /**
     * Only checked when the content is an adapter list: true keeps the button bar, and false
     * removes it.
     */
    boolean keepBottomBar = false;
    private Context context;
    private CharSequence[] items;
    private String message;
    private int iconResId;
    private String positiveText;
    private String negativeText;
    private String title;
    private String titleButtonText;

    private TextView titleView;
    private Button titleButton;
    /**
     * Style 0 gives a bottom-anchored dialog; any other value gives a centered one (see create).
     */
    private int style = 0;
    private boolean centerTitle = false;

    private View customView;
    private LinearLayout topLayout, contentLayout, bottomLayout;
    private ImageView iconView;
    private ListAdapter adapter;

    public DialogBuilder(Context context2) {
        this.context = context2;
    }

    /**
     * Items from setItems win over an adapter when both are set; with neither, the list has no
     * adapter. Item clicks go to ListItemClickListener together with the dialog.
     */
    private ListView buildListView(final Dialog dialog) {
        ListView listView = new ListView(this.context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(layoutParams);
        if (this.items != null) {
            listView.setAdapter(new ArrayAdapter(this.context, R.layout.simple_listitem, R.id.text, this.items));
        }  else if( this.adapter != null) {
            listView.setAdapter(adapter);
        }
        // A fully transparent cache hint keeps scrolling from painting a solid colour behind the
        // rows.
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        listView.setOnItemClickListener(new ListItemClickListener(this, dialog));
        return listView;
    }

    public DialogBuilder setStyle(int i) {
        this.style = i;
        return this;
    }

    public DialogBuilder setItems(int i, DialogInterface.OnClickListener onClickListener2) {
        // Reads the string-array resource right away and stores the strings together with the
        // click callback.
        this.items = this.context.getResources().getStringArray(i);
        this.itemClickListener = onClickListener2;
        return this;
    }

    public DialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public DialogBuilder setMessage(String str) {
        this.message = str;
        return this;
    }

    public DialogBuilder setPositiveButton(String str, DialogInterface.OnClickListener onClickListener2) {
        this.positiveText = str;
        this.positiveListener = onClickListener2;
        return this;
    }

    public ThemeDialog create() {
        final ThemeDialog dialog = new ThemeDialog(this.context, R.style.Dialog);
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.topLayout = (LinearLayout) view.findViewById(R.id.dialog_top_layout);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.dialog_bottom_layout);

        // Window width comes from the screen width: style 0 subtracts 12 px and other styles
        // subtract 32 px. For example, a 1080 px screen gives 1068 or 1048.
        int screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Window window = dialog.getWindow();
        int padding = this.style == 0 ? (screenWidth - 12) : (screenWidth - 32);
        // Style 0 anchors the window to the bottom with dialog_anim_style2; other styles center it
        // with dialog_anim_style.
        if (this.style == 0) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(padding, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_anim_style2);
            window.setBackgroundDrawableResource(R.color.vifrification);
        } else {
            window.setGravity(Gravity.CENTER);
            window.setLayout(padding, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_anim_style);
            window.setBackgroundDrawableResource(R.color.vifrification);
        }

        // The title button is made visible and wired only when its text was set.
        if (this.titleButtonText != null) {
            this.titleButton = (Button) view.findViewById(R.id.titleButton);
            this.titleButton.setVisibility(View.VISIBLE);
            this.titleButton.setText(this.titleButtonText);

            this.titleButton.setOnClickListener(new NeutralClickListener(this, dialog));
        }

        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.titleView = (TextView) view.findViewById(R.id.title);
        if (this.centerTitle) {
            this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);//居中显示
        }
        this.titleView.setText(this.title);
        // With an icon callback, the icon becomes clickable but iconResId is not applied. Without
        // one, iconResId is applied and the icon gets no click handler.
        if (this.iconClickListener != null) {
            this.iconView.setOnClickListener(new IconClickListener(this, dialog));
        } else {
            this.iconView.setImageResource(this.iconResId);
        }

        // Null text hides the button. Text without a listener shows the button but attaches no
        // click handler here.
        if (this.positiveText != null) {
            ((Button) view.findViewById(R.id.positiveButton)).setText(this.positiveText);
            if (this.positiveListener != null) {
                ((Button) view.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (this.negativeText != null) {
            ((Button) view.findViewById(R.id.negativeButton)).setText(this.negativeText);
            if (this.negativeListener != null) {
                ((Button) view.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeButtonClickListener(this, dialog));
            }
        } else {
            view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        // Content precedence is custom view, then message, then items, then adapter; with none of
        // them, the content area is emptied. A message reuses the layout's own message view
        // instead of clearing the area.
        if (this.customView != null) {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (this.message != null) {
            ((TextView) view.findViewById(R.id.message)).setText(this.message);
        } else if (this.items != null) {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(buildListView(dialog), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Item lists always drop the button bar, so buttons set alongside setItems are not
            // shown.
            this.bottomLayout.removeAllViews();
        } else if (this.adapter !=null ) {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(buildListView(dialog), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(!this.keepBottomBar) {
                this.bottomLayout.removeAllViews();
            }
        } else {
            this.contentLayout.removeAllViews();
        }
        dialog.setContentView(view);
        return dialog;
    }

    public DialogBuilder setTitle(String str) {
        this.title = str;
        return this;
    }

    public DialogBuilder setNegativeButton(String str, DialogInterface.OnClickListener onClickListener2) {
        this.negativeText = str;
        this.negativeListener = onClickListener2;
        return this;
    }
}
