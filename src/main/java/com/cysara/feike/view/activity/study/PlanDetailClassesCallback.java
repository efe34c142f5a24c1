/*
 * Handles one page of a plan's classes on PlanDetailActivity. The page info and items go to both
 * classesAdapter and previewAdapter, and the classes label becomes visible. Pull-to-refresh is
 * disabled once classesAdapter reports no more pages. A null result shows a server-error toast,
 * and exceptions are logged.
 */
package com.cysara.feike.view.activity.study;

import android.view.View;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.ClassesInPlanParseBean;

class PlanDetailClassesCallback
  implements ResultCallback<ClassesInPlanParseBean>
{
  final PlanDetailActivity activity;

  PlanDetailClassesCallback(PlanDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(ClassesInPlanParseBean result, String json, boolean fromCache)
  {
    try
    {
      // Ending the refresh before the null check stops the indicator on both paths.
      this.activity.refreshListView.onRefreshComplete();
      if (result != null)
      {
        this.activity.classesLabelView.setVisibility(View.VISIBLE);
        this.activity.classesAdapter.setPageInfo(result.getPageInfo());
        this.activity.classesAdapter.appendItems(result.getContent());
        if (!this.activity.classesAdapter.hasMore())
          this.activity.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.activity.previewAdapter.setPageInfo(result.getPageInfo());
        this.activity.previewAdapter.appendItems(result.getContent());
        return;
      }
      activity.showToast("服务器错误");
    }catch (Exception e){
      Logger.logError(this.activity.tag, e);
    }
  }
}
