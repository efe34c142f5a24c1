/*
 * Fills a row showing a user's work on a task. The status label and colour follow the same index
 * rules as TaskStatusHelper; the avatar and each picture go through one display helper that tags
 * the view with a request from a shared ImageRequestBuilder and hands it to the application's
 * displayer. The picture strip is rebuilt from scratch on every bind.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.task.TaskWorkBean;

/**
 * Binds one task work row: author avatar and nickname, text, time, pictures, status and the hours
 * left.
 */
public class TaskWorkItemAdapter implements ItemBinder<TaskWorkBean> {

	private final Context context;
	private final ImageRequestBuilder imageLoader;
	private final String[] statusNames;

	public TaskWorkItemAdapter(Context context) {
		this.context = context;
		imageLoader = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
		// Same label array as TaskStatusHelper, indexed by userTaskStatus.
		statusNames = context.getResources().getStringArray(R.array.task_status_name);
	}

	@Override
	public View createView(LayoutInflater inflater, TaskWorkBean item, int position) {
		return inflater.inflate(R.layout.task_work_item, null);
	}

	@Override
	public void bindView(View view, TaskWorkBean item, int position) {
		UserParserBean user = item.getUser();
		((TextView) view.findViewById(R.id.task_work_item_nickname))
				.setText(user != null ? user.getNickName() : "");
		// No avatar request is made for work without a user.
		if (user != null) {
			display((ImageView) view.findViewById(R.id.task_work_item_head), user.getHeadUrl());
		}
		((TextView) view.findViewById(R.id.task_work_item_content)).setText(item.getContent());
		((TextView) view.findViewById(R.id.task_work_item_time))
				.setText(AppUtils.formatTime(item.getTime()));
		((TextView) view.findViewById(R.id.task_work_item_time_left))
				.setText(context.getString(R.string.task_time_left, item.getTimeLeft()));
		TextView state = (TextView) view.findViewById(R.id.task_work_item_state);
		int status = item.getUserTaskStatus();
		state.setText(status >= 0 && status < statusNames.length ? statusNames[status] : "");
		TaskStatusHelper.applyStatus(context, state, status);

		LinearLayout images = (LinearLayout) view.findViewById(R.id.task_work_item_images);
		// A reused row still holds the previous work's pictures, so they are removed before the
		// new ones go in.
		images.removeAllViews();
		if (item.getImages() != null) {
			// A pixel size from the dimension resource, used for both sides, so each picture is a
			// square cropped to fill it.
			int size = context.getResources().getDimensionPixelSize(R.dimen.task_work_image_size);
			for (String url : item.getImages()) {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				images.addView(image, new LinearLayout.LayoutParams(size, size));
				display(image, url);
			}
		}
	}

	/**
	 * An empty url leaves the view as it is; a new picture view then stays blank.
	 */
	private void display(ImageView view, String url) {
		if (AppUtils.isNotEmpty(url)) {
			view.setTag(imageLoader.build(url, context));
			MyApplication.getRequestManager().getDisplayer().display(view);
		}
	}
}
