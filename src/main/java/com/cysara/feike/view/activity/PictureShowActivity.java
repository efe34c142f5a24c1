/*
 * Full-screen picture viewer. initData reads the picture URL and, only when the URL is non-empty,
 * opens a progress dialog and starts ImageLoader with the path /FeiClass/img/. PictureLoadCallback
 * then closes the dialog and fills imageView.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.custom.TouchImageView;

/**
 * 全屏查看 KEY_PIC_URL 的图片，可缩放、拖动、双击放大。
 */
public class PictureShowActivity extends BaseActivity {

	/**
	 * Package-visible so that PictureLoadCallback can set the bitmap.
	 */
	TouchImageView imageView;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_picture_show);
		imageView = (TouchImageView) findViewById(R.id.picture_show_image);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("KEY_PIC_URL");
		// Without a URL, no dialog is shown and the image view stays empty.
		if (AppUtils.isNotEmpty(url)) {
			showProgressDialog("正在加载图片...");
			new ImageLoader(this).load(url, "/FeiClass/img/", new PictureLoadCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
	}
}
