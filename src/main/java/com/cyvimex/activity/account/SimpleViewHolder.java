/*
 * Holds one row's icon and name text view, nothing else.
 */
package com.cyvimex.activity.account;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleViewHolder
{
    ImageView icon;

    TextView nameView;
}
