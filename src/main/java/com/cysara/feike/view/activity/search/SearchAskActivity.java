/*
 * A search tab that lists questions matching a keyword, requested from micro-ask/search.php at 12
 * per page. search stores the keyword, empties the adapter and requests page 1. Pulling up
 * requests the adapter's current page plus one, and pulling down does nothing. Responses go to
 * AskSearchResponseListener, and tapping a row opens that question's detail screen.
 */
package com.cysara.feike.view.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.adapter.AnswerItemBinder;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.AnswerListParserBean;
import com.cysara.feike.domain.AnswerListParserBean.AnswerQuestionParserBean;
import com.cysara.feike.view.activity.AnswerDetailActivity;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchAskActivity extends BaseActivity  implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,Searchable{

	TextView descriptionView;
	PullToRefreshListView resultList;
	PagedAdapter<AnswerQuestionParserBean> resultAdapter;

	private String keywords;
	List<AnswerQuestionParserBean> answers = new ArrayList<AnswerQuestionParserBean>();

	@Override
	protected void initViews() {
		setContentView(R.layout.search_result_layout);

		descriptionView = (TextView) findViewById(R.id.search_result_description);
		resultList = (PullToRefreshListView) findViewById(R.id.search_result_list_view);
		resultAdapter = new PagedAdapter<AnswerQuestionParserBean>(this, new AnswerItemBinder(this));
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		resultList.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		// Installs a cache handler on the inherited data store that loadPage sends its requests
		// through.
		dataStore.setCacheHandler(new RequestCacheHandler(this));
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Reads the item from the parent's adapter rather than resultAdapter, so the position
		// matches any header rows the list adds.
		Adapter adapter = parent.getAdapter();
		AnswerQuestionParserBean bean = ((AnswerQuestionParserBean) adapter.getItem(position));
		// The message is the asker's nickname followed by a fixed suffix, so the bean's user must
		// be non-null for this to work.
		startActivity(new Intent(this, AnswerDetailActivity.class)
				.putExtra("KEY_MESSAGE", bean.getUser().getNickName()+"的提问")
				.putExtra("KEY_ID", bean.getAskId()));
	}

	@Override
	public void search(String keywords) {
		// The keyword is kept so that later pages repeat the same query.
		this.keywords = keywords;
		resultAdapter.clear();
		loadPage(1);
	}

	/**
	 * pageInfo is sent as a JSON string; for example, page 2 gives {"pageNo":2,"countPerPage":12}.
	 * Any exception while building the request is logged, and nothing is sent.
	 */
	private void loadPage(int pageNo) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			JSONObject jsonPage = new JSONObject();
			jsonPage.put("pageNo", pageNo);
			jsonPage.put("countPerPage", 12);
			paramsMap.put("pageInfo", jsonPage.toString());
			paramsMap.put("keywords", keywords);
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl("micro-ask/search.php");
			params.setResultType(AnswerListParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new AskSearchResponseListener(this),false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page comes from the adapter's page counter; for example, after page 1 it
		// requests page 2.
		loadPage(resultAdapter.getCurrentPage()+1);
	}
}
