/*
 * Writes a comment on a class. initData puts a post button in the title bar. Its click checks the
 * text, then posts it with the user's credentials, the class id and the star rating to
 * writeComment.php. SubmitCallback gets the success text to show.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.EditText;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.view.custom.CustomRatingBar;

import java.util.LinkedHashMap;

/**
 * Writes a comment with a star rating on a class (KEY_ID); RESULT_OK once posted, so the caller
 * reloads its comments.
 */
public class CommentAddActivity extends BaseActivity {
	private EditText contentEdit;
	private CustomRatingBar ratingBar;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_comment_add);
		contentEdit = (EditText) findViewById(R.id.comment_add_content);
		ratingBar = (CustomRatingBar) findViewById(R.id.rating_bar);
		// 样式0：可输入的评论星级
		ratingBar.setStyle(0);
	}

	@Override
	protected void initData() {
		setTitle("发表评论");
		setBackButton();
		setRightButtonWithText("发表", R.color.title_bg, this);
	}

	@Override
	public void onClick(View v) {
		// Text of only spaces counts as empty, but the text that is sent is not trimmed.
		if (contentEdit.getText().toString().trim().length() <= 0) {
			showToast("请输入评论内容");
			return;
		}
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			p.put("content", contentEdit.getText().toString());
			// in half stars, as CustomRatingBar.getRating gives it
			p.put("rate", ratingBar.getRating());
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-class/writeComment.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// The callback is given the activity and the success text; this method itself sets no
			// result.
			dataStore.request(params, new SubmitCallback(this, "评论成功！"), false);
		} catch (Exception e) {
			// Failures while building the request are only logged; the user sees no message.
			Logger.logError(tag, e);
		}
	}
}
