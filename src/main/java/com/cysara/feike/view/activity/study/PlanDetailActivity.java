/*
 * Shows one study plan as a paged list of its resources, under a list header with the plan's text,
 * image, progress and a preview grid. initData starts two requests: the plan details, handled by
 * PlanDetailCallback, and page 1 of the resources, handled by PlanDetailClassesCallback. Pull-up
 * asks for later pages the same way. loadClasses and openResource are static, so
 * ClassesInPlanActivity reuses the same request and the same type-to-screen mapping. Taps on the
 * grid, the list and the header's links all come back to this activity.
 */
package com.cysara.feike.view.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.adapter.StudyPlanGridAdapter;
import com.cysara.feike.control.adapter.StudyPlanListAdapter;
import com.cysara.feike.domain.ClassInPlanParserBean;
import com.cysara.feike.domain.ClassesInPlanParseBean;
import com.cysara.feike.domain.PlanDetailParseBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.ClassDetailActivity;
import com.cysara.feike.view.activity.ReadDetailActivity;
import com.cysara.feike.view.activity.exam.ExamDetailsActivity;
import com.cysara.feike.view.activity.group.ChattingActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.custom.ExpandableHeightGridView;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Study plan screen (KEY_ID plan id, KEY_NAME optional title): the plan's header, a numbered
 * progress grid and the paged list of its resources; pulling up loads the next page. A resource
 * opens its own screen with the plan id.
 */
public class PlanDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Package-visible views, adapters and values, reachable from the callbacks that receive this
	 * activity.
	 */
	TextView titleView;
	TextView descriptionView;
	View moreView;
	TextView percentageView;
	TextView joinInfoView;
	TextView timeRangeView;
	ImageView planImageView;
	View classesLabelView;
	private View groupEntryView;
	PullToRefreshListView refreshListView;
	/**
	 * Two adapters over the same row type: classesAdapter backs the pull-to-refresh list and
	 * previewAdapter backs the grid in the header.
	 */
	PagedAdapter<ClassInPlanParserBean> classesAdapter;
	PagedAdapter<ClassInPlanParserBean> previewAdapter;
	ImageRequestBuilder imageHelper;
	int screenWidth;
	/**
	 * The group opened from the group entry. It is assigned outside this class and stays null
	 * until then.
	 */
	String groupId;
	private String planId;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_plan_detail);
		refreshListView = (PullToRefreshListView) findViewById(R.id.plan_detail_list_view);
		View header = getLayoutInflater().inflate(R.layout.plan_detail_header, null);
		// Added as a header that cannot be selected. The list's wrapping adapter counts it as
		// position 0, which onItemClick must skip.
		refreshListView.getRefreshableView().addHeaderView(header, null, false);
		titleView = (TextView) header.findViewById(R.id.plan_detail_title);
		descriptionView = (TextView) header.findViewById(R.id.plan_detail_description);
		moreView = header.findViewById(R.id.plan_detail_more);
		percentageView = (TextView) header.findViewById(R.id.plan_detail_percentage);
		joinInfoView = (TextView) header.findViewById(R.id.plan_detail_join_info);
		timeRangeView = (TextView) header.findViewById(R.id.plan_detail_time_range);
		planImageView = (ImageView) header.findViewById(R.id.plan_detail_image);
		classesLabelView = header.findViewById(R.id.plan_detail_classes_label);
		groupEntryView = header.findViewById(R.id.plan_detail_group);
		ExpandableHeightGridView grid = (ExpandableHeightGridView) header.findViewById(R.id.plan_detail_preview_grid);
		grid.setExpanded(true);

		classesAdapter = new PagedAdapter<ClassInPlanParserBean>(this, new StudyPlanListAdapter());
		previewAdapter = new PagedAdapter<ClassInPlanParserBean>(this, new StudyPlanGridAdapter(this));
		refreshListView.setAdapter(classesAdapter);
		grid.setAdapter(previewAdapter);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnItemClickListener(this);
		// The grid and the list share one item listener, which tells resources apart by the item's
		// type, not by which view was tapped.
		grid.setOnItemClickListener(this);
		moreView.setOnClickListener(this);
		groupEntryView.setOnClickListener(this);
		classesLabelView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		planId = getIntent().getStringExtra("KEY_ID");
		// The cache handler is set before both requests below so that they can use it.
		dataStore.setCacheHandler(new RequestCacheHandler(this));
		screenWidth = AppUtils.getScreenWidth(this);
		imageHelper = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
		imageHelper.setErrorImage(R.drawable.ic_launcher);
		setTitle(getIntent().getStringExtra("KEY_NAME"));
		setBackButton();
		loadPlanDetail();
		loadClasses(this, planId, 1, new PlanDetailClassesCallback(this));
	}

	/**
	 * Asks learn-plan/details.php for the plan by its id; failures while building the request are
	 * only logged.
	 */
	private void loadPlanDetail() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(this));
			p.put("token", AppUtils.getToken(this));
			p.put("id", planId);
			params.setParams(p);
			params.setContext(this);
			params.setUrl("learn-plan/details.php");
			params.setResultType(PlanDetailParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new PlanDetailCallback(this), true);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	/**
	 * Requests one page (15 items) of a plan's resources.
	 */
	static void loadClasses(BaseActivity activity, String planId, int pageNo,
			ResultCallback<ClassesInPlanParseBean> callback) {
		// Works for any BaseActivity, since it uses only that activity's dataStore and tag
		// together with the caller's callback. A JSON error while building the page info is
		// logged, not thrown.
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userId", AppUtils.getUserId(activity));
			p.put("token", AppUtils.getToken(activity));
			p.put("planId", planId);
			JSONObject page = new JSONObject();
			page.put("pageNo", pageNo);
			page.put("countPerPage", 15);
			// Sent as a JSON string, e.g. page 3 sends pageNo 3 with countPerPage 15.
			p.put("pageInfo", page.toString());
			params.setParams(p);
			params.setContext(activity);
			params.setUrl("learn-plan/classes.php");
			params.setResultType(ClassesInPlanParseBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			activity.dataStore.request(params, callback, false);
		} catch (Exception e) {
			Logger.logError(activity.tag, e);
		}
	}

	/**
	 * Opens a plan resource by its type, as a study-plan push does.
	 */
	static void openResource(Activity activity, ClassInPlanParserBean item, String planId) {
		// Types are matched exactly. A null or unknown type leaves target null, and nothing opens.
		Class<?> target = null;
		if ("MICRO-CLASS".equals(item.getResType())) {
			target = ClassDetailActivity.class;
		} else if ("MICRO-QUESTIONNAIRE".equals(item.getResType())) {
			target = QuestionnaireActivity.class;
		} else if ("MICRO-READ".equals(item.getResType())) {
			target = ReadDetailActivity.class;
		} else if ("MICRO-EXAM".equals(item.getResType())) {
			target = ExamDetailsActivity.class;
		}
		if (target != null) {
			// Every target gets the same extras. QuestionnaireActivity, for one, sends KEY_PLAN_ID
			// back as planId when answers are submitted.
			activity.startActivity(new Intent(activity, target).putExtra("KEY_NAME", item.getName())
					.putExtra("KEY_ID", item.getResId()).putExtra("KEY_PLAN_ID", planId));
		}
	}

	void showGroupEntry() {
		// The group entry becomes visible only through this method, and nothing here hides it
		// again.
		groupEntryView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == moreView) {
			// Shows the whole description and removes the more link, so the description cannot be
			// collapsed again.
			descriptionView.setMaxLines(Integer.MAX_VALUE);
			moreView.setVisibility(View.GONE);
		} else if (v == groupEntryView) {
			// groupName comes from the title view's current text. groupId is whatever was assigned
			// before the tap, possibly null.
			startActivity(new Intent(this, ChattingActivity.class).putExtra("groupId", groupId)
					.putExtra("groupName", titleView.getText().toString()));
		} else if (v == classesLabelView) {
			// The title passed on is the title view's text at the moment of the tap.
			startActivity(new Intent(this, ClassesInPlanActivity.class).putExtra("KEY_ID", planId)
					.putExtra("KEY_NAME", titleView.getText().toString()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Filters out the header row and anything else that is not a plan resource.
		if (item instanceof ClassInPlanParserBean) {
			openResource(this, (ClassInPlanParserBean) item, planId);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the same callback type as the first page, e.g. a current page of 1 asks for page 2.
		loadClasses(this, planId, classesAdapter.getCurrentPage() + 1, new PlanDetailClassesCallback(this));
	}
}
