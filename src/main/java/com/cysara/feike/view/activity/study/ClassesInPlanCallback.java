/*
 * Appends one page of classes to ClassesInPlanActivity's adapter and turns pull-to-refresh off
 * once the adapter reports no further pages. A null result shows a server-error toast, and
 * exceptions are logged.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.ClassesInPlanParseBean;

class ClassesInPlanCallback
  implements ResultCallback<ClassesInPlanParseBean>
{
  final ClassesInPlanActivity activity;

  ClassesInPlanCallback(ClassesInPlanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(ClassesInPlanParseBean result, String json, boolean fromCache)
  {
    try
    {
      // The refresh indicator is ended before the null check, so it stops on both the success path
      // and the error path.
      this.activity.refreshListView.onRefreshComplete();
      if (result != null)
      {
        this.activity.classesAdapter.setPageInfo(result.getPageInfo());
        this.activity.classesAdapter.appendItems(result.getContent());
        if (!this.activity.classesAdapter.hasMore())
          this.activity.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        return;
      }

      this.activity.showToast("服务器错误");
    }
    catch (Exception e)
    {
      Logger.logError(this.activity.tag, e);
    }
  }
}
