/*
 * Shows one type of task as a paged pull-to-refresh list, headed by the user's level and
 * competency score. onActivityCreated binds the views and, on first creation only, builds the
 * PagedAdapter and loads page 1; pulling up loads the next page. TaskListCallback writes each
 * response into taskList, tasks, adapter and the header views. Tapping a task opens
 * TaskDetailActivity only when the user's level reaches the task's minimum level.
 */
package com.cysara.feike.view.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.adapter.TaskStatusHelper;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.cysara.feike.view.activity.BaseFragment;
import com.app.http.request.RequestParams;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务列表fragment
 */
public class TaskListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    static final String TAG = TaskListFragment.class.getSimpleName();

    /**
     * Latest response, read to redraw the header after the view is rebuilt and to check levels on
     * item clicks.
     */
    TaskListBean taskList;

    List<TaskBean> tasks = new LinkedList<TaskBean>();
    PagedAdapter<TaskBean> adapter;

    /**
     * Taken from the "type" argument and left at 0 when there are no arguments; it is sent as the
     * list filter with each request.
     */
    private int type;

    PullToRefreshListView listView;

    TextView myLevelView;
    TextView subScoreView;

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
        return inflater.inflate(R.layout.task_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myLevelView = (TextView) getView().findViewById(R.id.task_list_my_level);
        subScoreView = (TextView) getView().findViewById(R.id.task_list_sub_competency_score);
        if (taskList != null) {
            myLevelView.setText(getString(R.string.task_my_level, taskList.getMyLevel()));
            subScoreView.setText(getString(R.string.task_sub_competency_score, taskList.getMyCompetencyScore()));
        }
        listView = (PullToRefreshListView) getView().findViewById(R.id.task_list_list_view);
        // A non-null adapter means this fragment instance has already loaded data, so it is
        // reattached without a new request.
        if (adapter == null) {
            adapter = new PagedAdapter<TaskBean>(getActivity(), new TaskStatusHelper(getActivity()));
            listView.setAdapter(adapter);
            loadPage(1);
        } else {
            listView.setAdapter(adapter);
        }
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with page 2 current in the adapter, the pull-up requests page 3.
        int nextPageNo = adapter.getCurrentPage() + 1;
        loadPage(nextPageNo);
    }

    /**
     * Requests page pageNo with 12 tasks per page; the page info travels as a JSON string inside
     * the form alongside userId, token and type, and TaskListCallback handles the reply.
     * Exceptions while building the request are logged, and no request is sent.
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
            params.setUrl("micro-task/task-list.php");
            params.setResultType(TaskListBean.class);
            params.setEncrypt(false);
            params.setRequestMode(4);
            dataStore.request(params, new TaskListCallback(this), false);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ListView realListView = listView.getRefreshableView();
        // Subtracts the inner ListView's header count so that the click position becomes an
        // adapter index.
        i -= realListView.getHeaderViewsCount();
        TaskBean task = adapter.getItem(i);
        // A user at level 3 tapping a task with minimum level 5 gets no response, while equal
        // levels open the detail screen; taskList has been set by TaskListCallback whenever a page
        // of items exists.
        if (taskList.getMyLevel() >= task.getMiniLevel()) {
            Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
            intent.putExtra("KEY_ID", task.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the header texts under "myLevel" and "subCompetencyScore"; the views must already
        // have been bound by onActivityCreated.
        outState.putString("myLevel", myLevelView.getText().toString());
        outState.putString("subCompetencyScore", subScoreView.getText().toString());
    }

}
