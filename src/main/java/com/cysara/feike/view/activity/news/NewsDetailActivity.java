/*
 * Shows one news article: its title, its formatted date, and a body of text and image blocks,
 * where tapping an image opens it full size. initData can draw the article at once from a NewsBean
 * passed in the intent. It then always requests news/details.php by id, and NewsDetailLoadCallback
 * passes the reply to showNews. showNews redraws everything into the views bound in initViews.
 */
package com.cysara.feike.view.activity.news;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.http.request.RequestParams;
import com.app.http.Logger;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.lantemex.lib.core.request.ImageRequest;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.news.NewsBean;
import com.cysara.feike.domain.news.NewsBean.NewsContentItemBean;
import com.cysara.feike.view.activity.PictureShowActivity;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class NewsDetailActivity extends BaseActivity {

	private LayoutInflater inflater;
	private String newsId;

	private TextView titleView;
	private TextView dateView;
	private LinearLayout contentLayout;
	private ImageRequestBuilder imageLoader;

	@Override
	protected void initViews() {
		setContentView(R.layout.news_detail);
		titleView = (TextView) findViewById(R.id.news_detail_title);
		dateView = (TextView) findViewById(R.id.news_detail_date);
		contentLayout = (LinearLayout) findViewById(R.id.news_detail_content_linear_layout);
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.news_detail_title));
		setBackButton();
		imageLoader = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// KEY_ID is only the fallback. A NewsBean under KEY_OBJECT replaces it with its own id and
		// is drawn before the request returns.
		newsId = getIntent().getStringExtra("KEY_ID");
		NewsBean news = (NewsBean) getIntent().getSerializableExtra(
				"KEY_OBJECT");
		if (news != null) {
			newsId = news.getId();
			showNews(news);
		}
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("id", newsId);

			params.setParams(data);

			params.setContext(this);
			params.setUrl("news/details.php");
			params.setResultType(NewsBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.setCacheKey(AppUtils.getCacheKey(this));
			dataStore.request(params,
					new NewsDetailLoadCallback(this), false);
		} catch (Exception exception) {
			Logger.logError(tag, exception);
		}
	}

	void showNews(NewsBean bean) {
		titleView.setText(bean.getTitle());
		dateView.setText(AppUtils.formatDate(bean.getTime()));
		// Clearing first lets showNews run twice without duplicating blocks, which happens when
		// the intent's bean is drawn and the server copy then arrives.
		contentLayout.removeAllViews();
		List<NewsContentItemBean> contentItems = bean.getNewsContentItems();
		// A null or empty list leaves the body blank under the title and date.
		if (contentItems != null && contentItems.size() > 0) {
			for (NewsContentItemBean item : contentItems) {
				if (item.isImage()) {
					// Passing contentLayout with false gives the view LinearLayout params from its
					// XML without attaching it; addView attaches it below.
					ImageView imageView = (ImageView) inflater.inflate(
							R.layout.news_detail_content_item_image,
							contentLayout, false);
					imageView.setTag(imageLoader.build(
							item.getContent(), this));
					// Only image blocks get this listener, so onClick can treat every tag as an
					// ImageRequest.
					imageView.setOnClickListener(this);
					MyApplication.getRequestManager().getDisplayer().display(imageView);
					contentLayout.addView(imageView);
				} else {
					TextView textView = (TextView) inflater.inflate(
							R.layout.news_detail_content_item_text,
							contentLayout, false);
					// Text blocks hold HTML, which is rendered as styled text.
					textView.setText(Html.fromHtml(item.getContent()));
					contentLayout.addView(textView);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The URL is the block's content string, as passed to imageLoader.build in showNews.
		ImageRequest request = (ImageRequest) v.getTag();
		startActivity(new Intent(this,
				PictureShowActivity.class).putExtra(
				"KEY_PIC_URL", request.getUrl()));
	}

}
