/*
 * Switches the detail mode when a grid tab is tapped. The title takes the tapped item's label,
 * positions 0 to 3 map to the four DetailMode values, and the account and category filters are
 * cleared. The grid then closes and the data reloads.
 */
package com.cyvimex.activity.flow;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.Item;

class TabSelectListener implements AdapterView.OnItemClickListener {
  final FlowActivity activity;

  TabSelectListener(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onItemClick(AdapterView viewAdapter, View view, int rowIndex, long id) {
    Log.d(
        "robet", "DetailActivity onItemClick " + viewAdapter.getId() + ";" + view.getId());
    activity.titleText.setText((((Item) activity.gridItems.get(rowIndex))).getLabel());
    // A position above 3 keeps the previous detailType but still clears the filters and reloads.
    if (rowIndex == 0) {
      activity.detailType = DetailMode.ACCOUNT_DETAIL;
    } else if (rowIndex == 1) {
      activity.detailType = DetailMode.IN_EX_DETAIL; // 收支明细
    } else if (rowIndex == 2) {
      activity.detailType = DetailMode.TO_RECV; // 应收明细
    } else if (rowIndex == 3) {
      activity.detailType = DetailMode.TO_PAY; // 应付明细
    }

    activity.accountFilter = null; // 重置科目选择条件
    activity.categoryFilter = null;
    activity.closeGridView();
    activity.refreshAll();
  }
}
