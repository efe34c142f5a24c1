/*
 * Lists a class's comments. initData offers the comment button only to a logged-in user and then
 * loads the list. loadComments sends the class id alone and, on a good reply, rebuilds
 * contentLayout with one userRow per comment. A new comment comes back through onActivityResult,
 * which sets this screen's result and reloads.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.ClassDetailParserBean.ClassCommentsParserBean;
import com.cysara.feike.domain.ResCommontDetailsParseBean;
import com.cysara.feike.domain.UserParserBean;

import java.util.LinkedHashMap;

/**
 * All comments of a class (KEY_ID, titled KEY_TITLE). A logged-in user can add one through
 * CommentAddActivity (KEY_ID, KEY_FROM); the list then reloads, and RESULT_OK tells the class
 * detail to reload too.
 */
public class CommentActivity extends BaseActivity {
	private LinearLayout contentLayout;

	@Override
	protected void initViews() {
		// Reuses the related-classes layout; its content layout holds the comment rows.
		setContentView(R.layout.activity_related_classes);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setDoubleTitle("全部评论", getIntent().getStringExtra("KEY_TITLE"));
		setBackButton();
		if (AppUtils.getLoginUser(this) != null) {
			// When not logged in there is no right button, so onClick is never reached through it.
			setRightButtonWithText("评论", R.color.title_bg, this);
		}
		loadComments();
	}

	@Override
	public void onClick(View v) {
		// The right button is the only view given this listener. It passes the class id and
		// KEY_FROM (default 0) on, with request code 11.
		startActivityForResult(new Intent(this, CommentAddActivity.class)
				.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"))
				.putExtra("KEY_FROM", getIntent().getIntExtra("KEY_FROM", 0)), 11);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			// Set before the reload, so going back reports the new comment even if the reload
			// fails.
			setResult(RESULT_OK);
			loadComments();
		}
	}

	private void loadComments() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			// Only the class id is sent, without userId or token.
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-class/comments.php");
			params.setResultType(ClassCommentsParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<ClassCommentsParserBean>() {
				@Override
				public void onResult(ClassCommentsParserBean result, String json, boolean fromCache) {
					// A null reply or content keeps the old rows and shows the server-error toast.
					if (result == null || result.getContent() == null) {
						showToast("服务器错误");
						return;
					}
					// Cleared only after a good reply, so a reload replaces the rows instead of
					// appending to them.
					contentLayout.removeAllViews();
					for (ResCommontDetailsParseBean comment : result.getContent()) {
						// 评论的星级
						contentLayout.addView(userRow(CommentActivity.this, comment.getUser(), 2, comment.getContent(), comment.getTime()));
					}
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * A class_user_item row (comments, check-ins): the user's name and stars in the given style,
	 * the text and the time.
	 */
	static View userRow(Activity activity, UserParserBean user, int starStyle, String text, long time) {
		// Inflated without a parent, so the caller adds it with its own layout params.
		View row = View.inflate(activity, R.layout.class_user_item, null);
		// With no user, the name and stars keep the layout's defaults; the text and time are still
		// set.
		if (user != null) {
			((TextView) row.findViewById(R.id.user_item_name)).setText(user.getNickName());
			AppUtils.setRatingStars(row, starStyle, user.getRate());
		}
		((TextView) row.findViewById(R.id.user_item_text)).setText(text);
		((TextView) row.findViewById(R.id.user_item_time)).setText(AppUtils.formatTime(time));
		return row;
	}
}
