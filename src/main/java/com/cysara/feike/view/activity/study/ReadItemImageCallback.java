/*
 * Puts a loaded cover bitmap into the ImageView captured for one ReadItemAdapter row. A failed
 * load changes nothing, so the view keeps the placeholder set during binding.
 */
package com.cysara.feike.view.activity.study;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;

class ReadItemImageCallback implements LoadCallback {

  final ReadItemAdapter adapter;
  private final ImageView imageView;

  ReadItemImageCallback(ReadItemAdapter adapter, final ImageView imageView) {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  @Override
  public void onSuccess(int requestCode, String resultContent, Object target) {
    imageView.setImageBitmap((Bitmap) target);
  }

  @Override
  public void onFailure(int requestCode, String content) {

  }
}
