/*
 * Receives the logo info requested by TakingJobActivity.loadLogos. When it holds a non-empty
 * Android logo URL, the activity's asyncLoader downloads the image into /FeiClass/img/ and
 * LogoImageCallback displays it.
 */
package com.cysara.feike.view.activity.takingjob;

import android.text.TextUtils;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.LogoBean;

class LogoCallback implements ResultCallback<LogoBean> {

    final TakingJobActivity activity;

    LogoCallback(TakingJobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LogoBean data, String json, boolean isFromCache) {

        try {
            // A null result and an empty URL are treated the same way: both show the server-error
            // toast.
            if (data != null && !TextUtils.isEmpty(data.getLogoAndroid())) {
                activity.asyncLoader.load(data.getLogoAndroid(),
                        "/FeiClass/img/", new LogoImageCallback(this));
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(TakingJobActivity.TAG, ex);
        }
    }


}
