/*
 * Builds MAX_PHOTOS square image slots in a row, each tagged with its index and sharing one kind
 * of PhotoClickListener. Picks go through PhotoPickerHelper to PhotoChooseCallback, which fills a
 * slot with updatePhoto. photoPaths is the record of chosen files that getPhotos, saveState and
 * restoreState read and write, while photoViews only displays them.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排照片格子（最多 MAX_PHOTOS 张）：点一个格子选照片放进去，放好后露出下一个空格子。
 * 须用 BaseActivity 创建；该 activity 的 onActivityResult 要转给 onActivityResult（MediaBaseActivity 已转）。
 */
public class PhotoChooseView extends LinearLayout {

	private static final int MAX_PHOTOS = 4;

	/** its tag holds the index of the slot being chosen */
	View selectedView = this;
	/**
	 * Created in the constructor with the hosting activity; pick results reach it only through
	 * onActivityResult.
	 */
	PhotoPickerHelper photoPicker;

	/**
	 * Both arrays are indexed by slot number, the same number stored in each ImageView's tag.
	 */
	private ImageView[] photoViews = new ImageView[MAX_PHOTOS];
	private String[] photoPaths = new String[MAX_PHOTOS];

	public PhotoChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast in getBaseActivity runs here, so inflating the view with any other kind of
		// context throws ClassCastException.
		photoPicker = new PhotoPickerHelper(getBaseActivity(), new PhotoChooseCallback(this));
		// Each slot is 60 dp square with a 5 dp gap on its right.
		int size = AppUtils.dpToPx(context, 60);
		for (int i = 0; i < MAX_PHOTOS; i++) {
			ImageView photoView = new ImageView(context);
			photoView.setImageResource(R.drawable.icon_photo_add);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoView.setTag(i);
			photoView.setOnClickListener(new PhotoClickListener(this));
			// Only slot 0 shows at first; the later slots appear one by one as earlier ones are
			// filled.
			photoView.setVisibility(i == 0 ? VISIBLE : GONE);
			LayoutParams params = new LayoutParams(size, size);
			params.rightMargin = AppUtils.dpToPx(context, 5);
			addView(photoView, params);
			photoViews[i] = photoView;
		}
	}

	BaseActivity getBaseActivity() {
		return (BaseActivity) getContext();
	}

	/**
	 * @param showNext 露出下一个空格子
	 */
	void updatePhoto(int index, String path, boolean showNext) {
		// index must be 0 to MAX_PHOTOS - 1, or the array access throws. The path is recorded for
		// getPhotos and saveState as well as shown.
		photoPaths[index] = path;
		photoViews[index].setImageURI(Uri.parse(path));
		// The last slot has no next one, so filling slot 3 reveals nothing more.
		if (showNext && index + 1 < MAX_PHOTOS) {
			photoViews[index + 1].setVisibility(VISIBLE);
		}
	}

	/** local paths of the chosen photos, in slot order */
	public List<String> getPhotos() {
		List<String> photos = new ArrayList<String>();
		for (String path : photoPaths) {
			// Empty slots are skipped, so the list has no gaps and is empty when nothing was
			// chosen.
			if (path != null) {
				photos.add(path);
			}
		}
		return photos;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		photoPicker.handleActivityResult(requestCode, resultCode, data);
	}

	public void saveState(Bundle bundle) {
		// The array is stored as is, with null entries for the empty slots.
		bundle.putStringArray("KEY_PHOTO_PATHS", photoPaths);
	}

	public void restoreState(Bundle bundle) {
		String[] paths = bundle.getStringArray("KEY_PHOTO_PATHS");
		if (paths == null) {
			return;
		}
		// Only paths that pass AppUtils.isValidPath are restored, at most MAX_PHOTOS of them, and
		// each restored slot also reveals the one after it.
		for (int i = 0; i < paths.length && i < MAX_PHOTOS; i++) {
			if (AppUtils.isValidPath(paths[i])) {
				updatePhoto(i, paths[i], true);
			}
		}
	}
}
