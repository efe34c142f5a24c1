/*
 * Lists news articles in a pull-to-refresh list, 15 per page from news/list.php, and opens
 * NewsDetailActivity with the whole NewsBean for a tapped item. initViews builds the adapter and
 * hides the header block. initData installs the cache handler and loads page 1, and each pull-up
 * asks for the next page. NewsListLoadCallback fills adapter, newsList and listView, which is why
 * those fields are package-visible.
 */
package com.cysara.feike.view.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.http.request.RequestParams;
import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.adapter.NewsListAdapter;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.news.NewListParseBean;
import com.cysara.feike.domain.news.NewsBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class NewsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	PagedAdapter<NewsBean> adapter;
	PullToRefreshListView listView;

	/**
	 * Gathered articles, filled by NewsListLoadCallback and handed back to the adapter through
	 * setItems.
	 */
	List<NewsBean> newsList = new LinkedList<NewsBean>();

	@Override
	protected void initViews() {
		setContentView(R.layout.news_list);
		listView = (PullToRefreshListView) this.findViewById(R.id.new_list_view);
		adapter = new PagedAdapter<NewsBean>(this, new NewsListAdapter(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// The title image gets a click listener even though setHeaderHidden(true) hides it right
		// after.
		findViewById(R.id.news_list_title_image).setOnClickListener(this);
		setHeaderHidden(true);
	}

	private void setHeaderHidden(boolean hidden) {
		int visibility = View.VISIBLE;
		if (hidden) {
			visibility = View.GONE;
		}
		findViewById(R.id.news_list_top_bg).setVisibility(visibility);
		findViewById(R.id.news_list_title_image).setVisibility(visibility);
		findViewById(R.id.news_list_title_image_link).setVisibility(visibility);
		if (hidden) {
			// The cast requires the list's parent to be a RelativeLayout. When the header is
			// hidden, the list is pushed 50 dp down from the top, converted to pixels for this
			// screen.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
			layoutParams.setMargins(0, AppUtils.dpToPx(this, 50.0F), 0, 0);
			listView.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.news_list_title));
		setBackButton();
		dataStore.setCacheHandler(new RequestCacheHandler(this));
		// Page 1 is loaded only after the cache handler is in place.
		loadPage(1);
	}

	private void loadPage(int pageNo) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			final JSONObject pageInfoJson = new JSONObject();
			// The page info is sent as a JSON string, e.g. {"pageNo":1,"countPerPage":15}, and no
			// user id or token is sent.
			pageInfoJson.put("pageNo", pageNo);
			pageInfoJson.put("countPerPage", 15);
			data.put("pageInfo", pageInfoJson.toString());

			params.setParams(data);

			params.setContext(this);
			params.setUrl("news/list.php");
			params.setResultType(NewListParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new NewsListLoadCallback(this),
					false);
		} catch (Exception exception) {
			Logger.logError(tag, exception);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_list_title_image:
			openTitleLink();
			break;
		}
	}

	private void openTitleLink() {
		AppUtils.openLink(this, getString(R.string.news_title_link));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the page after the adapter's current one, e.g. page 3 after page 2.
		loadPage(adapter.getCurrentPage() + 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions exclude the list's header views, so with one header the tapped
		// position 1 maps to item 0.
		NewsBean item = adapter.getItem(position
				- this.listView.getRefreshableView().getHeaderViewsCount());
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("KEY_OBJECT", item);
		startActivity(intent);
	}

}
