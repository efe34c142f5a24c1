/*
 * Builds the challenge home, whose four tabs share one pull-to-refresh list. initData starts the
 * avatar load and clicks the ongoing tab itself. Each click marks that tab, turns pulling off and
 * sends that tab's first page through load, with its own callback class for the reply. bindList
 * switches the list to the tab's adapter. Only the ranking starts from an emptied adapter and list
 * on a tab click, and pull-up asks for its next page.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.control.adapter.ChallengeMedalAdapter;
import com.cysara.feike.control.adapter.ChallengeRankAdapter;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.ChallengeListParserBean;
import com.cysara.feike.domain.ChallengeListParserBean.ChallengeListContentParserBean;
import com.cysara.feike.domain.ChallengeMedalParserBean;
import com.cysara.feike.domain.ChallengeMedalParserBean.ChallengeMedalContentParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Challenges (a tab of MainActivity): the user's avatar and 4 tabs on one list: my ongoing challenges,
 * the ones I can join, my medals, the ranking (paged on pull-up). A tab click reloads its list.
 */
public class ChallengeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	ImageView avatarView;
	View ongoingTab;
	View joinedTab;
	View medalTab;
	View rankTab;
	PullToRefreshListView refreshView;
	/**
	 * These three lists stay null until set from outside this class. rankItems is created up front
	 * because onClick clears it.
	 */
	List<ChallengeListContentParserBean> ongoingItems;
	List<ChallengeListContentParserBean> joinedItems;
	List<ChallengeMedalContentParserBean> medalItems;
	List<ChallengeRankContentParserBean> rankItems = new ArrayList<ChallengeRankContentParserBean>();
	/**
	 * Only rankAdapter is built in initViews; the other three adapters stay null until they are
	 * assigned elsewhere.
	 */
	ChallengeJoinAdapter ongoingAdapter;
	ChallengeJoinAdapter joinedAdapter;
	ChallengeMedalAdapter medalAdapter;
	ChallengeRankAdapter rankAdapter;
	/**
	 * Totals and the user's rank are only declared here, for other code to fill.
	 */
	int ongoingTotal;
	int joinedTotal;
	int medalTotal;
	int currentUserRank;

	@Override
	protected void initViews() {
		setContentView(R.layout.challenge_main);
		avatarView = (ImageView) findViewById(R.id.challenge_avatar);
		ongoingTab = findViewById(R.id.challenge_tab_ongoing);
		joinedTab = findViewById(R.id.challenge_tab_joinable);
		medalTab = findViewById(R.id.challenge_tab_medal);
		rankTab = findViewById(R.id.challenge_tab_rank);
		refreshView = (PullToRefreshListView) findViewById(R.id.challenge_list);
		ongoingTab.setOnClickListener(this);
		joinedTab.setOnClickListener(this);
		medalTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		// Pulling starts off, and nothing in this class turns it on again, so paging must be
		// enabled from outside.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnItemClickListener(new ChallengeItemClickListener(this));
		rankAdapter = new ChallengeRankAdapter(this);
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.challenge_title));
		AccountParserBean user = AppUtils.getAccount(this);
		if (user != null && AppUtils.isNotEmpty(user.getHeadUrl())) {
			// The avatar loads only if a saved account has a non-empty head URL; otherwise the
			// layout's image stays.
			new ImageLoader(this).load(user.getHeadUrl(), "/FeiClass/img/", new ChallengeAvatarCallback(this));
		}
		// A direct call instead of a real tap, so the ongoing tab starts selected and its first
		// page is loaded.
		onClick(ongoingTab);
	}

	@Override
	public void onClick(View v) {
		// Only the clicked tab ends up selected. Any other view deselects all four and loads
		// nothing.
		ongoingTab.setSelected(v == ongoingTab);
		joinedTab.setSelected(v == joinedTab);
		medalTab.setSelected(v == medalTab);
		rankTab.setSelected(v == rankTab);
		// Every tab switch turns pulling off again, so a pull on another tab's list cannot ask for
		// a ranking page.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		if (v == ongoingTab) {
			load("challenge/ongoing-challenges.php", ChallengeListParserBean.class, 1, new ChallengeListCallback(this));
		} else if (v == joinedTab) {
			load("challenge/joinable-challenges.php", ChallengeListParserBean.class, 1, new ChallengeJoinedListCallback(this));
		} else if (v == medalTab) {
			load("challenge/my-medals.php", ChallengeMedalParserBean.class, 1, new ChallengeMedalCallback(this));
		} else if (v == rankTab) {
			// The ranking restarts at page 1, so its adapter and its kept list are emptied before
			// the request.
			rankAdapter.clearItems(false);
			rankItems.clear();
			load("challenge/rank-list.php", ChallengeRankParserBean.class, 1, new ChallengeRankCallback(this));
		}
	}

	private void load(String url, Class<?> resultType, int pageNo, ResultCallback<?> callback) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			JSONObject pageInfo = new JSONObject();
			pageInfo.put("pageNo", pageNo);
			// Every request asks for page pageNo with 20 items, sent as one JSON object string
			// under pageInfo; for example page 2 carries pageNo 2 and countPerPage 20.
			pageInfo.put("countPerPage", 20);
			paramsMap.put("pageInfo", pageInfo.toString());
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl(url);
			params.setResultType(resultType);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, callback, false);
		} catch (Exception e) {
			// JSONObject.put can throw JSONException; any failure here is logged and no request
			// goes out.
			Logger.logError(tag, e);
		}
	}

	/**
	 * Shows a tab's list: 0 ongoing, 1 joinable, 2 medals, 3 ranking.
	 */
	void bindList(int tab) {
		// Any other value leaves the current adapter in place.
		switch (tab) {
		case 0:
			refreshView.setAdapter(ongoingAdapter);
			break;
		case 1:
			refreshView.setAdapter(joinedAdapter);
			break;
		case 2:
			refreshView.setAdapter(medalAdapter);
			break;
		case 3:
			refreshView.setAdapter(rankAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-down does nothing; only the pull-up end is used.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
	}

	/** Only the ranking pages, so the pull-up asks for its next page. */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		// The next page is one past the page held in the adapter's page info, so after page 3 it
		// asks for page 4; the reply goes to the same callback class as the first page.
		load("challenge/rank-list.php", ChallengeRankParserBean.class,
				rankAdapter.getPageInfo().getPageNo() + 1, new ChallengeRankCallback(this));
	}
}
