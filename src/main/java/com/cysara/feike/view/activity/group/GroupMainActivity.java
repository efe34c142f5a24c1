package com.cysara.feike.view.activity.group;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;

/**
 * The groups home: the groups I joined. A tap opens the group's chat, a long press leaves the
 * group, after which the list is loaded again.
 */
public class GroupMainActivity extends GroupListActivity implements AdapterView.OnItemLongClickListener {

	@Override
	protected void initViews() {
		super.initViews();
		listView.getRefreshableView().setOnItemLongClickListener(this);
	}

	@Override
	protected void initData() {
		// The parent's initData is not called, so the "我的群组" title button is not set on this
		// screen.
		setTitle("我的群组");
		setBackButton();
		loadPage(1);
	}

	@Override
	String getListUrl() {
		return "groups/my-groups.php";
	}

	/** Loads the first page again in place of the pages shown. */
	void refresh() {
		groupList.clear();
		adapter.clear();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		loadPage(1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		GroupInfoParseBean group = adapter.getItem(position
				- listView.getRefreshableView().getHeaderViewsCount());
		GroupRequest.send(this, "groups/exit.php", BaseParserBean.class,
				new GroupMainExitCallback(this), "groupId", group.getId());
		// Returning true keeps the long press from also counting as a tap.
		return true;
	}
}
