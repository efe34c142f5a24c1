/*
 * Shows one pushed notice. initViews must bind the three text views before any reply can arrive,
 * because showNotice writes straight into them. initData sends the KEY_ID value as "id" to
 * notice/details.php and hands the reply to NoticeLoadCallback, which calls showNotice only for
 * result code 1.
 */
package com.cysara.feike.view.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.news.NewsBean;

import java.util.LinkedHashMap;

/**
 * 推送的消息通知：按 KEY_ID 读取一条通知并显示
 */
public class NoticeActivity extends BaseActivity {

	private TextView titleView;
	private TextView dateView;
	private TextView contentView;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_notice);
		titleView = (TextView) findViewById(R.id.notice_title);
		dateView = (TextView) findViewById(R.id.notice_date);
		contentView = (TextView) findViewById(R.id.notice_content);
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.notice_title));
		setBackButton();
		// If an exception is thrown while the request is built or sent, it is only logged, and the
		// page keeps its empty title, date and content.
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("id", getIntent().getStringExtra("KEY_ID"));
			params.setParams(data);

			params.setContext(this);
			params.setUrl("notice/details.php");
			params.setResultType(NewsBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// The reply goes to a separate NoticeLoadCallback that holds this activity, not to the
			// activity itself.
			dataStore.request(params, new NoticeLoadCallback(this), false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
	}

	void showNotice(NewsBean bean) {
		titleView.setText(bean.getTitle());
		dateView.setText(AppUtils.formatDate(bean.getTime()));
		// The content arrives as HTML, so it is parsed into styled text instead of being shown
		// raw.
		contentView.setText(Html.fromHtml(bean.getContent()));
	}
}
