/*
 * Lets a group admin approve join requests. reload clears the list and asks for page 1 through
 * GroupValidationsCallback, and pull-up asks for the page after the adapter's current one. An
 * approval posted from a row comes back to onResult here, which shows the server message and
 * reloads from page 1 when the result code is 1.
 */
package com.cysara.feike.view.activity.group;

import android.view.View;
import android.widget.ListView;

import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.control.adapter.GroupValidationAdapter;
import com.cysara.feike.control.adapter.OnAdoptListener;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.GroupInfoParseBean;
import com.cysara.feike.domain.group.GroupValidation;
import com.cysara.feike.domain.group.GroupValidationsListParserBean;
import com.cysara.feike.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * For the admin of the group of the extra "group": pages the requests to join, 12 per request.
 * Approving one ("adopt") shows the server's message and loads the list again.
 */
public class GroupJoinRequestsListActivity extends BaseActivity implements OnAdoptListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, ResultCallback<BaseParserBean> {

	PullToRefreshListView listView;
	PagedAdapter<GroupValidation> adapter;
	List<GroupValidation> validationList = new ArrayList<GroupValidation>();
	private GroupInfoParseBean group;

	@Override
	protected void initViews() {
		setContentView(R.layout.group_join_requests_list_activity);
		listView = (PullToRefreshListView) findViewById(R.id.group_join_requests_list);
		GroupValidationAdapter binder = new GroupValidationAdapter(this);
		// Only an admin reaches this screen, so every pending request may be approved.
		binder.setAdoptAllowed(true);
		binder.setAdoptListener(this);
		adapter = new PagedAdapter<GroupValidation>(this, binder);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		group = getIntent().getParcelableExtra("group");
		setTitle("入群申请");
		setBackButton();
		reload();
	}

	private void reload() {
		// Both the activity's list and the adapter are emptied, so page 1 does not append to old
		// rows.
		validationList.clear();
		adapter.clear();
		// Pull-up mode is set again so paging works after a reload.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		loadPage(1);
	}

	private void loadPage(int pageNo) {
		// Pages are counted from 1 and hold 12 requests each.
		GroupRequest.send(this, "groups/validations.php", GroupValidationsListParserBean.class,
				new GroupValidationsCallback(this), "groupId", group.getId(),
				"pageInfo", GroupRequest.pageInfo(pageNo, 12));
	}

	@Override
	public void onAdopt(GroupValidation validation) {
		GroupRequest.send(this, "groups/approve.php", BaseParserBean.class, this,
				"groupId", group.getId(), "validationId", validation.getId());
	}

	/** The approval's result. */
	@Override
	public void onResult(BaseParserBean result, String json, boolean fromCache) {
		if (result == null) {
			showToast("服务器错误");
		} else {
			showToast(result.getMessage());
			// Only code 1 counts as approved; any other code just shows its message.
			if (result.getResultCode() == 1) {
				reload();
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// After page 2 has loaded, the next pull-up asks for page 3.
		loadPage(adapter.getCurrentPage() + 1);
	}
}
