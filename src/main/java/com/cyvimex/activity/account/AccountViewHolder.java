/*
 * Holds one row's icon plus its name, amount and balance text views.
 */
package com.cyvimex.activity.account;

import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder
{
    ImageView icon;

    TextView nameView;

    TextView amountView;

    TextView balanceView;
}
