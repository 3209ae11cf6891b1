package com.cyvimex.activity.flow;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.tally.TallyActivity;

/**
 * Dispatches every toolbar and header button by view id.
 */
class ToolbarClickListener implements View.OnClickListener {
  final FlowActivity activity;

  ToolbarClickListener(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onClick(View view) {
    int viewId = view.getId();
    Log.d("robet", "DetailActivity listener onClick viewId=" + viewId);
    switch (viewId) {
      case R.id.detail_titlebar_btn_sift:
        {
          // Each opening of the sift panel starts from reset filters. It refreshes labels and the
          // header before the panel shows.
          if (activity.siftVisible) {
            activity.hideSiftPanel();
          } else {
            activity.resetFilters();
            activity.updateFilterLabels();
            activity.refreshHeader();
            activity.showSiftPanel();
          }
        }
        break;
      case R.id.detail_label_text:
        {
          activity.searchPanel.requestFocus();
          // Tapping the label toggles the search panel.
          if (activity.searchPanel.isOpen()) {
            activity.searchPanel.close();
          } else {
            activity.searchPanel.open();
          }
        }
        break;
      case R.id.detail_title_layout:
        {
          Log.d("robet", "-------->" + activity.partLayout.getVisibility());
          if (activity.partLayout.getVisibility() == View.VISIBLE) {
            activity.hidePartLayout();
          } else {
            activity.showPartLayout();
          }
        }
        break;
      case R.id.add_tally:
        {
          Intent add = new Intent(activity.context, TallyActivity.class);
          add.putExtra("biz_type_id", 20);
          activity.startActivity(add);
          // This screen finishes after launching the tally screen, so back does not return here.
          activity.finish();
        }
        break;
      // The container and inner button ids share one case, so a tap on either moves the range.
      case R.id.detail_date_pre_ctn:
      case R.id.detail_date_pre:
        {
          activity.shiftDate(-1);
          activity.refresh();
        }
        break;
      case R.id.detail_date_next_ctn:
      case R.id.detail_date_next:
        {
          activity.shiftDate(1);
          activity.refresh();
        }
        break;
      case R.id.total_btn:
        {
          // Display total page
          Intent total = new Intent(activity.context, TotalActivity.class);
          // TotalActivity receives the current date range, filters and mode as extras. Extra
          // values must be Serializable or Parcelable.
          total.putExtra("stat_time_start", activity.startDate);
          total.putExtra("stat_time_end", activity.endDate);
          total.putExtra("current_subject", activity.subject);
          total.putExtra("current_mate_subject", activity.mateSubject);
          total.putExtra("current_payee", activity.payee);
          total.putExtra("current_tags", activity.tags);
          total.putExtra("model", activity.mode);
          activity.startActivity(total);
        }
        break;
      case R.id.detail_debt_text_payee:
        {
          activity.filterMode = FlowFilterMode.PAYEE;
          // payeeId is cleared so that a payee picked earlier by drill-down no longer narrows the
          // list.
          activity.payeeId = null;
          activity.refresh();
        }
        break;
      case R.id.detail_debt_text_all:
        {
          activity.filterMode = FlowFilterMode.ALL;
          activity.payeeId = null;
          activity.refresh();
        }
        break;
      default:
        break;
    }
  }
}
