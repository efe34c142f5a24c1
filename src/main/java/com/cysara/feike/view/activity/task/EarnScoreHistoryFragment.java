/*
 * Shows one type of earned-score history as a paged pull-to-refresh list, with the user's total
 * competency score above it. onActivityCreated binds the views and, on first creation only, builds
 * the PagedAdapter and requests page 1; pulling up requests the next page.
 * EarnScoreHistoryCallback fills scoreList, scores, adapter, listView and totalScoreView when each
 * response arrives. The type argument picks the request filter, the add button's icon and the
 * extra passed to TaskListActivity, and tapping a row opens TaskDetailActivity for that entry's
 * id.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.EarnScoreItemRenderer;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.task.CompetencyEarnScore;
import com.cysara.feike.domain.task.CompetencyEarnScoreList;
import com.cysara.feike.view.activity.BaseFragment;
import com.app.http.request.RequestParams;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务历史记录fragment
 */
public class EarnScoreHistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    static final String TAG = EarnScoreHistoryFragment.class.getSimpleName();

    /**
     * Latest response, kept so that a rebuilt view can show the total score again without a new
     * request.
     */
    CompetencyEarnScoreList scoreList;

    List<CompetencyEarnScore> scores = new LinkedList<CompetencyEarnScore>();
    PagedAdapter<CompetencyEarnScore> adapter;

    PullToRefreshListView listView;
    TextView totalScoreView;

    /**
     * Read from the "type" argument and left at 0 when no arguments are set; it is sent with each
     * request and forwarded to TaskListActivity.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_earn_score_history_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        totalScoreView = (TextView) getView().findViewById(R.id.task_earn_score_list_total_score);
        if (scoreList != null) {
            totalScoreView.setText(getString(R.string.task_sub_competency_score, scoreList.getMyCompetencyScore()));
        }
        listView = (PullToRefreshListView) getView().findViewById(R.id.task_earn_score_list_view);
        // The adapter field survives a rebuilt view of the same fragment instance, so on later
        // passes the existing adapter is reattached with its loaded rows and no request is made.
        if (adapter == null) {
            adapter = new PagedAdapter<CompetencyEarnScore>(getActivity(), new EarnScoreItemRenderer(getActivity()));
            listView.setAdapter(adapter);
            loadPage(1);
        } else {
            listView.setAdapter(adapter);
        }
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        ImageView addTaskButton = (ImageView) getView().findViewById(R.id.task_earn_score_list_add_task);
        addTaskButton.setOnClickListener(this);
        // Type 0 gives a green plus icon, 1 cyan and 2 blue; any other value keeps the layout's
        // image.
        switch (type) {
            case 1:
                addTaskButton.setImageResource(R.drawable.icon_plus_cyan);
                break;
            case 2:
                addTaskButton.setImageResource(R.drawable.icon_plus_blue);
                break;
            case 0:
                addTaskButton.setImageResource(R.drawable.icon_plus_green);
                break;
        }
    }

    /**
     * Builds a form of userId, token, type and a JSON-encoded pageInfo string asking for 12 rows
     * of page pageNo, then sends it through dataStore, with EarnScoreHistoryCallback handling the
     * reply. A JSONException from building pageInfo, or any other exception, is only logged, and
     * no request goes out.
     */
    private void loadPage(int pageNo) {
        try {
            RequestParams params = new RequestParams();
            LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("userId", AppUtils.getUserId(getActivity()));
            data.put("token", AppUtils.getToken(getActivity()));
            data.put("type", type);

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("pageNo", pageNo);
            pageInfo.put("countPerPage", 12);
            data.put("pageInfo", pageInfo.toString());
            params.setParams(data);
            params.setContext(getActivity());
            params.setUrl("micro-task/competency-earn-score-history-list.php");
            params.setResultType(CompetencyEarnScoreList.class);
            params.setEncrypt(false);
            params.setRequestMode(4);
            dataStore.request(params, new EarnScoreHistoryCallback(this), false);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ListView realListView = listView.getRefreshableView();
        // Click positions count the list's header views; subtracting them turns, for example,
        // position 1 with one header into adapter index 0.
        i -= realListView.getHeaderViewsCount();
        CompetencyEarnScore score = adapter.getItem(i);
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("KEY_ID", score.getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the adapter's current one, so after page 1 a pull-up requests
        // page 2.
        int nextPageNo = adapter.getCurrentPage() + 1;
        loadPage(nextPageNo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_earn_score_list_add_task: {
                startTaskList();
                break;
            }
        }
    }

    private void startTaskList() {
        Intent intent = new Intent(getActivity(), TaskListActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
