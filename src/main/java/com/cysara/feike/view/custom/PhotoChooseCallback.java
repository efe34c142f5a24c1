/*
 * Receives the photo picker's result. On success, the file path goes into the slot whose index is
 * the selected view's tag. On failure, the error message is shown as a toast. The dialog is
 * dismissed in both cases.
 */
package com.cysara.feike.view.custom;

import com.cysara.feike.control.callback.OnResultListener;

class PhotoChooseCallback implements OnResultListener {

    final PhotoChooseView photoChooseView;

    PhotoChooseCallback(PhotoChooseView photoChooseView) {
        this.photoChooseView = photoChooseView;
    }

    @Override
    public void onSuccess(int statusCode, String filePath) {
        // The click listener sets this tag before opening the picker.
        int index = (Integer) photoChooseView.selectedView.getTag();
        photoChooseView.updatePhoto(index, filePath, true);
        photoChooseView.getBaseActivity().dismissDialog();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        photoChooseView.getBaseActivity().showToast(errorMsg);
        photoChooseView.getBaseActivity().dismissDialog();
    }
}
