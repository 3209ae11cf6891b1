/*
 * Routes a tap on a flow list row. Account and in/ex rows open the editor. In the debt modes, a
 * payee total row switches to all entries filtered by that payee, and any other row opens the
 * editor.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class FlowItemClickListener implements AdapterView.OnItemClickListener {
  final FlowActivity activity;

  FlowItemClickListener(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onItemClick(AdapterView viewAdapter, View view, int rowIndex, long id) {
    if (activity.detailType == DetailMode.ACCOUNT_DETAIL || (activity.detailType == DetailMode.IN_EX_DETAIL)) {
      activity.gotoEditActivity(rowIndex);
    } else {
      if (activity.filterMode == FlowFilterMode.PAYEE) {
        activity.filterMode = FlowFilterMode.ALL;
        Map payee = (Map) activity.mainItems.get(rowIndex);
        // A null or non-numeric payeeId makes this throw NumberFormatException.
        activity.selectedSubjectId = new Integer((String) payee.get("payeeId"));
        activity.refreshAll();
      } else {
        activity.gotoEditActivity(rowIndex);
      }
    }
  }
}
