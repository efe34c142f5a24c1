/*
 * Merges a freshly fetched profile into the stored account and shows it on StudyActivity. onResult
 * copies gold, medals, level and growth value onto the account from AppUtils.getAccount, then
 * fills the name, level, score and medal views. It then starts an avatar download, whose bitmap
 * AvatarLoadCallback handles by reaching the activity through this object's activity field. A null
 * result only shows a server-error toast, and any exception is logged rather than thrown.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.AccountParserBean;

class AccountCallback
  implements ResultCallback<AccountParserBean>
{
  final StudyActivity activity;

  AccountCallback(StudyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(AccountParserBean result, String json, boolean fromCache)
  {
    try
    {
      if (result != null)
    {
      // Only these four fields come from the response; the nickname and head URL used below still
      // come from the stored account.
      AccountParserBean accountParserBean = AppUtils.getAccount(this.activity);
      accountParserBean.setGold(result.getGold());
      accountParserBean.setMedals(result.getMedals());
      accountParserBean.setLevel(result.getLevel());
      accountParserBean.setGrowthValue(result.getGrowthValue());
      Logger.logInfo(this.activity.tag, "account = " + accountParserBean.toString());
      this.activity.nameView.setText(accountParserBean.getNickname());
      this.activity.levelView.setText(String.valueOf(accountParserBean.getLevel()));
      this.activity.scoreView.setText(String.valueOf(accountParserBean.getGold()));
      int[] arrayOfInt = accountParserBean.getMedals();
      if (arrayOfInt != null)
        for (int i = 0; i < arrayOfInt.length; ++i)
          activity.medalViews[i].setText(String.valueOf(arrayOfInt[i]));
      String headUrl = accountParserBean.getHeadUrl();
      if (AppUtils.isValidUrl(headUrl))
        activity.imageLoader.load(headUrl, "/FeiClass/img/", new AvatarLoadCallback(this));
      }
      else
      {
      
      activity.showToast("服务器错误");
      }
    }
    catch (Exception e)
    {
      Logger.logError(activity.tag, e);
    }
  }
}
