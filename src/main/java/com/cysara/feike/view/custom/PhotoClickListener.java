/*
 * Stores the clicked slot's index, read from its tag, on the shared selected view, then opens the
 * picker for that index. This lets the result callback know which slot to fill.
 */
package com.cysara.feike.view.custom;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

    final PhotoChooseView photoChooseView;

    PhotoClickListener(PhotoChooseView photoChooseView) {
        this.photoChooseView = photoChooseView;
    }

    @Override
    public void onClick(View v) {
        photoChooseView.selectedView.setTag((Integer) v.getTag());
        photoChooseView.photoPicker.showPicker(
                (Integer) photoChooseView.selectedView.getTag(), 0);
    }
}
