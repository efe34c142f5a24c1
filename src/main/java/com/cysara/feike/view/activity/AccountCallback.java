/*
 * Relays an OnResultListener result to AccountActivity. On success the returned path goes to
 * uploadAvatar; on failure the message is shown as a toast. Both paths then close the dialog.
 */
package com.cysara.feike.view.activity;

import com.cysara.feike.control.callback.OnResultListener;

class AccountCallback implements OnResultListener {

    final AccountActivity activity;

    AccountCallback(AccountActivity activity){
        this.activity = activity;
    }

    @Override public void onSuccess(int resultCode, String path) {
        activity.uploadAvatar(path);
        activity.dismissDialog();
    }

    @Override public void onFailure(int errorCode, String msg) {
        activity.showToast(msg);
        activity.dismissDialog();
    }
}
