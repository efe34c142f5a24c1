/*
 * Image courseware viewer. initData makes this activity the scroll view's listener and loads the
 * image at full width. Reaching the bottom is the only scroll event acted on.
 */
package com.cysara.feike.view.activity;

import android.net.Uri;
import android.view.View;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.custom.LoaderImageView;
import com.cysara.feike.view.custom.MyScrollView;

/**
 * 图片课件：KEY_PIC_URL 的图片按屏幕宽度显示，上下滚动观看。看到底部时记录看课动作并设置 RESULT_OK，
 * 课程详情返回后刷新。
 */
public class ComicPlayActivity extends BaseActivity implements MyScrollView.ScrollListener {

	private MyScrollView scrollView;
	private LoaderImageView comicImage;
	/**
	 * Set on the first bottom reach, so the learn action is recorded at most once per screen.
	 */
	private boolean finished;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_comic_play);
		scrollView = (MyScrollView) findViewById(R.id.comic_play_scroll_view);
		comicImage = (LoaderImageView) findViewById(R.id.comic_play_image);
	}

	@Override
	protected void initData() {
		setTitle("图片课件");
		setBackButton();
		scrollView.setScrollListener(this);
		comicImage.setFullWidth(true);
		String url = getIntent().getStringExtra("KEY_PIC_URL");
		if (AppUtils.isNotEmpty(url)) {
			comicImage.setImageURI(Uri.parse(url));
		} else {
			// Without a URL only the toast appears and no image is loaded.
			showToast("无课件");
		}
	}

	@Override
	public void onScrollBottom() {
		if (!finished) {
			finished = true;
			// Sends the KEY_ID and KEY_PLAN_ID values through the video player's static helper;
			// either may be null if the caller left it out.
			VideoPlayActivity.recordLearnAction(this, getIntent().getStringExtra("KEY_ID"),
					getIntent().getStringExtra("KEY_PLAN_ID"));
			// The result is set without finishing, so the caller gets RESULT_OK when the user goes
			// back.
			setResult(RESULT_OK);
		}
	}

	@Override
	public void onScrollTop() {
	}

	@Override
	public void onClick(View v) {
	}
}
