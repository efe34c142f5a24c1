/*
 * Shows a downloaded logo bitmap in TakingJobActivity.logoView, then resizes that view through
 * AppUtils.setLogoSize using the bitmap's own width and height. It reaches the activity through
 * the LogoCallback that started the load.
 */
package com.cysara.feike.view.activity.takingjob;

import android.graphics.Bitmap;

import com.app.http.task.callback.LoadCallback;
import com.cysara.feike.common.AppUtils;

class LogoImageCallback implements LoadCallback {
    final LogoCallback logoCallback;

    LogoImageCallback(LogoCallback logoCallback) {
        this.logoCallback = logoCallback;
    }

    @Override
    public void onSuccess(int requestCode, String resultContent, Object target) {
        Bitmap picture = (Bitmap) target;
        logoCallback.activity.logoView.setImageBitmap(picture);
        AppUtils.setLogoSize(logoCallback.activity, logoCallback.activity.logoView,
                picture.getWidth(), picture.getHeight());
    }

    /**
     * A failed download leaves the logo view as it was.
     */
    @Override
    public void onFailure(int requestCode, String content) {

    }
}
