/*
 * Dispatches clicks from the flow screen's toolbar and filter controls, by view id, to
 * FlowActivity actions. These toggle the sift panel, the side part layout and the tab grid, step
 * the period by a month, open the tally or total screens, and switch the debt views between payee
 * totals and all entries. Branches that change the period or filter mode call refreshAll so the
 * list follows the new state.
 */
package com.cyvimex.activity.flow;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.tally.TallyActivity;

class ToolbarClickListener implements View.OnClickListener {
  final FlowActivity activity;

  ToolbarClickListener(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onClick(View view) {
    int viewId = view.getId();
    Log.d("robet", "DetailActivity listener onClick viewId=" + viewId);
    // A switch on R.id values needs them to be compile-time constants.
    switch (viewId) {
      case R.id.detail_titlebar_btn_sift:
        {
          if (activity.siftShowing) {
            activity.hideSiftView();
          } else {
            // Opening always runs resetFilters, updateFilterLabels and updateModeViews before
            // showSiftView; closing only hides the panel and leaves the filter values as they are.
            activity.resetFilters();
            activity.updateFilterLabels();
            activity.updateModeViews();
            activity.showSiftView();
          }
        }
        break;
      case R.id.detail_label_text:
        {
          // Focus is requested before toggling, the same order SubjectItemClickListener uses
          // before closing this layout.
          activity.partLayout.requestFocus();
          if (activity.partLayout.isOpen()) {
            activity.partLayout.close();
          } else {
            activity.partLayout.open();
          }
        }
        break;
      case R.id.detail_title_layout:
        {
          Log.d("robet", "-------->" + activity.gridView.getVisibility());
          if (activity.gridView.getVisibility() == View.VISIBLE) {
            activity.closeGridView();
          } else {
            activity.openGridView();
          }
        }
        break;
      case R.id.add_tally:
        {
          Intent add = new Intent(activity.context, TallyActivity.class);
          // Passes biz_type_id 20 to TallyActivity. This screen then finishes, so it is removed
          // from the back stack.
          add.putExtra("biz_type_id", 20);
          activity.startActivity(add);
          activity.finish();
        }
        break;
      case R.id.detail_date_pre_ctn:
      case R.id.detail_date_pre:
        {
          // Both the container id and the arrow id reach this branch, so either tap target steps
          // the period back one month and reloads.
          activity.shiftMonth(-1);
          activity.refreshAll();
        }
        break;
      case R.id.detail_date_next_ctn:
      case R.id.detail_date_next:
        {
          activity.shiftMonth(1);
          activity.refreshAll();
        }
        break;
      case R.id.total_btn:
        {
          // Display total page
          Intent total = new Intent(activity.context, TotalActivity.class);
          // Carries the current period, the three filter objects, the tag filter and the
          // DetailMode as extras. These compile only because putExtra has overloads for their
          // types, such as Serializable for the enum.
          total.putExtra("stat_time_start", activity.startDate);
          total.putExtra("stat_time_end", activity.endDate);
          total.putExtra("current_subject", activity.accountFilter);
          total.putExtra("current_mate_subject", activity.categoryFilter);
          total.putExtra("current_payee", activity.payeeFilter);
          total.putExtra("current_tags", activity.tagFilter);
          total.putExtra("model", activity.detailType);
          activity.startActivity(total);
        }
        break;
      case R.id.detail_debt_text_payee:
        {
          // Both debt view switches also clear selectedSubjectId, dropping any payee chosen by
          // tapping a payee total row in FlowItemClickListener.
          activity.filterMode = FlowFilterMode.PAYEE;
          activity.selectedSubjectId = null;
          activity.refreshAll();
        }
        break;
      case R.id.detail_debt_text_all:
        {
          activity.filterMode = FlowFilterMode.ALL;
          activity.selectedSubjectId = null;
          activity.refreshAll();
        }
        break;
      default:
        break;
    }
  }
}
