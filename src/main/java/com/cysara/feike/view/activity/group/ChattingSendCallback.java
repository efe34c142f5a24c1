package com.cysara.feike.view.activity.group;

import com.cysara.feike.control.callback.OnResultListener;

class ChattingSendCallback implements OnResultListener {
    final ChattingActivity activity;

    ChattingSendCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    /**
     * The path is stored before sendMessage(true) runs, so it is already set when sending. The
     * dialog is dismissed on both outcomes.
     */
    @Override
    public void onSuccess(int resultCode, String path) {
        activity.picturePath = path;
        activity.sendMessage(true);
        activity.dismissDialog();
    }

    @Override
    public void onFailure(int resultCode, String error) {
        activity.showToast(error);
        activity.dismissDialog();
    }
}
