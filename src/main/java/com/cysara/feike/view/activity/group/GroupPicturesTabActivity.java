/*
 * Shows a group's pictures in tabs and uploads new ones. setupTabs reads the group and adds one
 * GroupPicturesFragment per category, tagged "Tab" plus its index, and initExtra then uses the
 * group for the title and builds the picker. The picker reports to GroupPicturesTabListener.
 * uploadPicture runs the upload on its own thread and reports to handler, and onFinished asks
 * every created tab to load again.
 */
package com.cysara.feike.view.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.OnFinishedListener;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.view.activity.BaseTabActivity;

/**
 * The shared pictures of the group of the extra "group", one tab per category of
 * group_pictures_categories. The title button uploads a picked picture to the group; the tabs
 * then load again.
 */
public class GroupPicturesTabActivity extends BaseTabActivity implements OnFinishedListener {

	static final String TAG = GroupPicturesTabActivity.class.getName();

	Handler handler = new GroupPicturesTabHandler(this);
	private GroupInfoParseBean group;
	private int categoryCount;
	private PhotoPickerHelper photoPicker;

	@Override
	protected void setupTabs() {
		// initExtra reads group, which is set only here.
		group = getIntent().getParcelableExtra("group");
		String[] categories = getResources().getStringArray(R.array.group_pictures_categories);
		categoryCount = categories.length;
		for (int i = 0; i < categoryCount; i++) {
			Bundle args = new Bundle();
			args.putParcelable("group", group);
			args.putInt("category", i);
			// onFinished finds the fragment again by the tag "Tab" + i, so the two must match.
			addTab("Tab" + i, categories[i], GroupPicturesFragment.class, args);
		}
	}

	@Override
	protected void initExtra(Bundle savedInstanceState) {
		super.initExtra(savedInstanceState);
		setTitle(group.getName());
		setBackButton();
		setRightButtonWithText("上传", R.drawable.top_right_button_bg, this);
		photoPicker = new PhotoPickerHelper(this, new GroupPicturesTabListener(this, this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_btn_right) {
			photoPicker.showPicker(0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		photoPicker.handleActivityResult(requestCode, resultCode, data);
	}

	/** Uploads the picture file; the handler hears 20 when done, else 21 with the message. */
	void uploadPicture(final String path) {
		// The URL is built on the calling thread, before the upload thread starts.
		final String url = AppUtils.getServerUrl(this) + "groups/upload-picture.php"
				+ GroupRequest.uploadQuery(this, group.getId());
		new Thread() {
			@Override
			public void run() {
				// This default text stays when the upload throws or returns nothing.
				String message = "上传失败！";
				try {
					BaseParserBean result = AppUtils.uploadFile(url, path, "picture");
					// Only code 1 is success; the thread then sends 20 and returns, so 21 is never
					// sent.
					if (result != null && result.getResultCode() == 1) {
						handler.sendEmptyMessage(20);
						return;
					}
					if (result != null) {
						message = result.getMessage();
					}
				} catch (Exception e) {
					Logger.logError(TAG, e);
				}
				// Here the text of 21 travels as the message's obj.
				handler.obtainMessage(21, message).sendToTarget();
			}
		}.start();
	}

	/** Every tab opened so far loads its pictures again. */
	@Override
	public void onFinished() {
		for (int i = 0; i < categoryCount; i++) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("Tab" + i);
			// A tab that was never opened has no fragment and is skipped; each fragment that is
			// found must implement OnFinishedListener, or the cast fails.
			if (fragment != null) {
				((OnFinishedListener) fragment).onFinished();
			}
		}
	}
}
