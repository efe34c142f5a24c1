/*
 * Receives the downloaded avatar, scales it to getPixelSize(activity, 170) in both dimensions,
 * makes it round and sets it on StudyActivity's avatar view; a failed load leaves that view
 * unchanged.
 */
package com.cysara.feike.view.activity.study;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class AvatarLoadCallback
  implements LoadCallback
{
  final AccountCallback parent;

  AvatarLoadCallback(AccountCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public void onSuccess(int requestCode, String tag, Object bitmap)
  {
    this.parent.activity.avatarView.setImageBitmap(AppUtils.toRoundBitmap(AppUtils.scaleBitmap((Bitmap)bitmap, AppUtils.getPixelSize(this.parent.activity, 170), AppUtils.getPixelSize(this.parent.activity, 170))));
  }

  @Override
  public void onFailure(int requestCode, String tag)
  {
  }
}
