/*
 * Fills PlanDetailActivity from a plan-detail response: title, description, completion percentage,
 * join and finish counts, date range, the first plan image and, for a non-cached response, the
 * group entry. The "more" view is shown only while the description text is truncated. That check
 * runs at once and again one second later in PlanDetailRefreshTask, which reaches the activity
 * through this callback. A null result shows a server-error toast, and any exception is logged.
 */
package com.cysara.feike.view.activity.study;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.PlanDetailParseBean;

import java.util.List;

class PlanDetailCallback
  implements ResultCallback<PlanDetailParseBean>
{
  final PlanDetailActivity activity;

  PlanDetailCallback(PlanDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(PlanDetailParseBean result, String json, boolean fromCache)
  {
    try
    {
      if (result != null)
      {
        this.activity.setTitle(result.getTitle());
        this.activity.descriptionView.setText(result.getDescription());
        int visibility;
        if (AppUtils.isTextTruncated(this.activity.descriptionView))
          visibility = View.VISIBLE;
        else
          visibility = View.GONE;
        this.activity.moreView.setVisibility(visibility);
        // The same truncation check runs again after 1000 ms, so moreView is evaluated once more
        // after the description view has had time to update with the new text.
        new Handler().postDelayed(new PlanDetailRefreshTask(this), 1000L);
        this.activity.titleView.setText(result.getTitle());
        // The title may use the screen width minus the plan image width and 70 dip. For example, a
        // 1080 px screen, a 300 px image and 70 dip at 3x density (210 px) leave 570 px.
        int maxWidth = this.activity.screenWidth - this.activity.getResources().getDimensionPixelSize(R.dimen.plan_detail_image_width) - AppUtils.dipToPx(this.activity, 70.0F);
        this.activity.titleView.setMaxWidth(maxWidth);
        this.activity.percentageView.setText(new StringBuilder(String.valueOf(result.getPercentage())).append("%").toString());
        this.activity.joinInfoView.setText(String.format("共%d参加，已有%d人完成", new Object[] { Integer.valueOf(result.getJoinCount()), Integer.valueOf(result.getFinishCount()) }));
        this.activity.timeRangeView.setText(String.format("%s 至 %s", new Object[] { AppUtils.formatDate(result.getTimeBegin()), AppUtils.formatDate(result.getTimeDue()) }));
        List<String> imageUrls = result.getImageUrls();
        if ((imageUrls != null) && (imageUrls.size() > 0))
        {
          // Only the first URL is used; the image view's tag carries what the displayer needs to
          // show it.
          this.activity.planImageView.setTag(this.activity.imageHelper.build(imageUrls.get(0), this.activity));
          MyApplication.getRequestManager().getDisplayer().display(this.activity.planImageView);
        }
        // The group entry appears only when fromCache is false and the group id is non-empty
        // and not "0" after trimming.
        if ((!fromCache) && (!TextUtils.isEmpty(result.getGroupId())) && (!"0".equals(result.getGroupId().trim())))
        {
          this.activity.showGroupEntry();
          this.activity.groupId = result.getGroupId();
        }
      }
      else
      {
        activity.showToast("服务器错误");
      }
    }catch (Exception e){
      Logger.logError(this.activity.tag, e);
    }
  }
}
