/*
 * Handles a tap in the side subject list. It closes the sliding part layout, turns the tapped row
 * map into a Subject that becomes the account filter, and reloads the data.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.domain.Subject;

import java.util.Map;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
  final FlowActivity activity;

  SubjectItemClickListener(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onItemClick(AdapterView viewAdapter, View view, int rowIndex, long id) {
    // 收起
    activity.partLayout.requestFocus();
    activity.partLayout.close();

    Map subject = (Map) activity.leftItems.get(rowIndex);
    Integer pid = null;
    String pidStr = (String) subject.get("pid");
    // A missing pid or subjectId stays null; a present but non-numeric string throws
    // NumberFormatException.
    if (pidStr != null) {
      pid = new Integer(pidStr);
    }
    Integer subjectId = null;
    String idStr = (String) subject.get("subjectId");
    if (idStr != null) {
      subjectId = Integer.valueOf(Integer.parseInt(idStr));
    }
    String name = (String) subject.get("subjectName");

    Subject obj = new Subject();
    obj.setPid(pid);
    obj.setSubjectId(subjectId);
    obj.setSubjectName(name);

    activity.accountFilter = obj;

    activity.refreshAll();
  }
}
