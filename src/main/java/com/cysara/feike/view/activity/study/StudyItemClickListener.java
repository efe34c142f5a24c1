/*
 * Opens the detail screen for a tapped row of StudyActivity's content list. The list's current
 * adapter tells which kind of row it is: classes open ClassDetailActivity, reads open
 * ReadDetailActivity, and plans open PlanDetailActivity with the plan's name as well as its id.
 * Rows from the note adapter match none of the checks, so tapping them does nothing.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;

class StudyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final StudyActivity activity;

  StudyItemClickListener(StudyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Adapter adapter = parent.getAdapter();
    // Identity comparison works because StudyActivity swaps its own adapter instances into the
    // list; downloaded classes also use classAdapter, so their rows open class details too.
    if (adapter == this.activity.classAdapter)
    {
      ClassInfoParserBean classInfoParserBean = this.activity.classAdapter.getItem(position);
      this.activity.startActivity(new Intent(this.activity, ClassDetailActivity.class).putExtra("KEY_ID", classInfoParserBean.getId()));
    }
    if (adapter == this.activity.readAdapter)
    {
      ReadContentParserBean readInfoParserBean = this.activity.readAdapter.getItem(position);
      this.activity.startActivity(new Intent(this.activity, ReadDetailActivity.class).putExtra("KEY_ID", readInfoParserBean.getId()));
    }
    if (adapter == this.activity.planAdapter)
    {
      StudyPlanItemParserBean studyPlanContentParserBean = this.activity.planAdapter.getItem(position);
      Intent intent = new Intent(this.activity, PlanDetailActivity.class);
      intent.putExtra("KEY_NAME", studyPlanContentParserBean.getName());
      intent.putExtra("KEY_ID", studyPlanContentParserBean.getId());
      this.activity.startActivity(intent);
    }
  }
}
