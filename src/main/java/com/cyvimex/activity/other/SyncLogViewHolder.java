/*
 * Holds the time and comment text views of one sync log row so SyncLogAdapter can reuse them.
 */
package com.cyvimex.activity.other;

import android.widget.TextView;

class SyncLogViewHolder {
    final SyncLogAdapter owner;

    SyncLogViewHolder(final SyncLogAdapter owner) {
        this.owner = owner;
    }

    TextView title;

    TextView comments;
}
