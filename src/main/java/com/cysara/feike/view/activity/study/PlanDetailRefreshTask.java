/*
 * Runnable that PlanDetailCallback posts one second after setting the description; it repeats the
 * truncation check and shows moreView only while the text is truncated, hiding it otherwise.
 */
package com.cysara.feike.view.activity.study;

import android.view.View;

import com.cysara.feike.common.AppUtils;

class PlanDetailRefreshTask
  implements Runnable
{
  final PlanDetailCallback callback;

  PlanDetailRefreshTask(PlanDetailCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    int visibility;
    if (AppUtils.isTextTruncated(this.callback.activity.descriptionView))
      visibility = View.VISIBLE;
    else
      visibility = View.GONE;
    this.callback.activity.moreView.setVisibility(visibility);
  }
}
