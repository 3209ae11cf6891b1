/*
 * Closes the date-range error dialog raised by DateRangeCheckListener; the stored owner is kept
 * but not read here.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
  final DateRangeCheckListener owner;

  DialogDismissListener(DateRangeCheckListener owner) {
    super();
    this.owner = owner;
  }

  public void onClick(DialogInterface dlg, int which) {
    dlg.dismiss();
  }
}
