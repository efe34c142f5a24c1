/*
 * Shows the signed-in user's avatar, nickname and level, the follow, fan and message counts, a
 * competency total, a logo, and a paged list of the user's tasks. initData sends the task, logo
 * and competency requests once. onResume refreshes the resource counts, only when an account
 * exists, and the step status each time the screen returns. Every request is built the same way:
 * userId, often with a token, in an ordered map, a result type, and encryption off. It goes
 * through dataStore with a callback class that writes the result into this activity's
 * package-visible fields. Taps go through one onClick switch that starts other activities.
 */
package com.cysara.feike.view.activity.takingjob;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.request.RequestParams;
import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.control.adapter.TaskStatusHelper;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.LogoBean;
import com.cysara.feike.domain.ResCountParserBean;
import com.cysara.feike.domain.task.CompetencyScore;
import com.cysara.feike.domain.task.TaskBean;
import com.cysara.feike.domain.task.TaskListBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.MoreActivity;
import com.cysara.feike.view.activity.MyFansActivity;
import com.cysara.feike.view.activity.MyFollowingActivity;
import com.cysara.feike.view.activity.MyMsgActivity;
import com.cysara.feike.view.activity.task.CompetencyMainActivity;
import com.cysara.feike.view.activity.task.TaskDetailActivity;
import com.cysara.feike.view.activity.task.TaskListActivity;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class TakingJobActivity extends BaseActivity implements AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView> {

  /**
   * Shared with this package's callbacks and handler as their logging tag.
   */
  static final String TAG = TakingJobActivity.class.getName();

  /**
   * Package-visible so LogoImageCallback can set the bitmap and size.
   */
  ImageView logoView;// 图标
  private ImageView headView;// 头像
  /**
   * Request builder for the avatar; its placeholder and error image are set in initData.
   */
  private ImageRequestBuilder imageLoader;

  private TextView nameView;// 姓名
  private TextView levelView;// 等级
  /**
   * The three bubble layouts are package-visible so ResCountCallback can fill their numbers; the
   * click handlers read those numbers back.
   */
  View followLayout;// 关注
  View fansLayout;// 粉丝
  View messageLayout;// 消息
  /**
   * Written by CompetencyScoreCallback; tapping it opens the competency screen.
   */
  TextView competencyTotalView;// 胜任力总分

  /**
   * TakingJobHandler reads this list to resize it, and onItemClick uses its header count.
   */
  PullToRefreshListView taskListView;
  /**
   * Holds the loaded task pages; onPullUpToRefresh asks it for the current page.
   */
  PagedAdapter<TaskBean> taskAdapter;
  /**
   * Created in initData before loadLogos runs, because LogoCallback downloads the logo through it.
   */
  ImageLoader asyncLoader;// 异步加载图片控件

  View emptyLayout;

  List<TaskBean> tasks = new LinkedList<>();
  /**
   * A message with what == 1 makes TakingJobHandler resize taskListView to fit its rows.
   */
  Handler handler = new TakingJobHandler(this);

  @Override
  protected void initViews() {
    // Must run before any findViewById below, or those lookups find nothing.
    setContentView(R.layout.taking_job_main);
    // 图标
    logoView = (ImageView) findViewById(R.id.iv_logo);
    // The logo takes the place of the title text in the common title bar.
    logoView.setVisibility(View.VISIBLE);
    findViewById(R.id.common_title_text).setVisibility(View.GONE);

    headView = (ImageView) findViewById(R.id.taking_job_main_head);
    nameView = (TextView) findViewById(R.id.taking_job_main_name);
    levelView = (TextView) findViewById(R.id.taking_job_main_level);
    competencyTotalView = (TextView) findViewById(R.id.taking_job_competency_total);

    followLayout = findViewById(R.id.taking_job_main_follow_layout);
    fansLayout = findViewById(R.id.taking_job_main_fans_layout);
    messageLayout = findViewById(R.id.taking_job_main_message_layout);
    emptyLayout = findViewById(R.id.taking_job_main_my_task_empty_layout);
    taskListView =
        (PullToRefreshListView) findViewById(R.id.taking_job_main_my_task_list_view);
    // TaskStatusHelper binds each task row; the adapter also keeps track of the page number used
    // when paging up.
    taskAdapter = new PagedAdapter<TaskBean>(this, new TaskStatusHelper(this));
    // The activity serves both as item-click listener and as refresh listener for the task list.
    taskListView.setAdapter(taskAdapter);
    taskListView.setOnItemClickListener(this);
    taskListView.setOnRefreshListener(this);

    // Each of these views uses the activity as its listener, and onClick dispatches on the view
    // id.
    headView.setOnClickListener(this);
    followLayout.setOnClickListener(this);
    fansLayout.setOnClickListener(this);
    messageLayout.setOnClickListener(this);
    competencyTotalView.setOnClickListener(this);
    findViewById(R.id.taking_job_main_add_task).setOnClickListener(this);

  }

  @Override
  protected void initData() {

    // Set before loadLogos is called further down, since a logo result needs it.
    asyncLoader = new ImageLoader(this);
    ((TextView) followLayout.findViewById(R.id.text_number_bubble_text))
        .setText(R.string.user_follow);
    ((TextView) fansLayout.findViewById(R.id.text_number_bubble_text))
        .setText(R.string.user_fans);
    ((TextView) messageLayout.findViewById(R.id.text_number_bubble_text))
        .setText(R.string.user_message);

    // Launcher icon as both placeholder and error image, so the avatar view always shows something
    // while loading or after a failure.
    imageLoader = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
    imageLoader.setErrorImage(R.drawable.ic_launcher);

    // 用户头像，昵称，等级
    AccountParserBean account = AppUtils.getAccount(this);
    // Without an account the name, level and avatar keep their layout defaults, and only an info
    // line is logged; the requests below still go out.
    if (account != null) {
      nameView.setText(account.getNickname());
      // For example, level 3 shows as "3级".
      levelView.setText(new StringBuilder(String.valueOf(account.getLevel())).append("级")
          .toString());
      // The request rides in the view's tag, because display receives only the view.
      headView.setTag(imageLoader.build(account.getHeadUrl(), this));
      MyApplication.getRequestManager().getDisplayer().display(headView);
    } else {
      Logger.logInfo(TAG, "Not Login!");
    }
    // 我的任务
    loadTasks(1);
    // 图标
    loadLogos();

    loadCompetencyScore();
  }

  /**
   * Sends userId and token to micro-task/competency-total-score.php, parsed as CompetencyScore;
   * CompetencyScoreCallback shows the total. Any error while building the request is logged, not
   * thrown.
   */
  private void loadCompetencyScore() {
    try {
      RequestParams asyncRequestParam = new RequestParams();
      asyncRequestParam.setContext(this);
      asyncRequestParam.setUrl("micro-task/competency-total-score.php");
      LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
      paramsMap.put("userId", AppUtils.getUserId(this));
      paramsMap.put("token", AppUtils.getToken(this));
      asyncRequestParam.setParams(paramsMap);
      asyncRequestParam.setResultType(CompetencyScore.class);
      asyncRequestParam.setEncrypt(false);
      asyncRequestParam.setRequestMode(4);
      dataStore.request(asyncRequestParam,
          new CompetencyScoreCallback(this), false);
    } catch (Exception ex) {
      Logger.logError(TAG, ex);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Counts need a logged-in account, but step status is requested on every resume either way.
    if (AppUtils.getAccount(this) != null) {
      loadResCounts();
    }

    loadStepsStatus();
  }

  /**
   * Asks logos.php for the logo with userId only, without a token; LogoCallback then downloads and
   * shows the image.
   */
  private void loadLogos() {
    try {
      RequestParams asyncRequestParam = new RequestParams();
      asyncRequestParam.setContext(this);
      asyncRequestParam.setUrl("logos.php");
      LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
      paramsMap.put("userId", AppUtils.getUserId(this));
      asyncRequestParam.setParams(paramsMap);
      asyncRequestParam.setResultType(LogoBean.class);
      asyncRequestParam.setEncrypt(false);
      asyncRequestParam.setRequestMode(4);
      dataStore.request(asyncRequestParam, new LogoCallback(this), false);
    } catch (Exception ex) {
      Logger.logError(TAG, ex);
    }
  }

  @Override
  public void onClick(View v) {
    // Views with no matching case are ignored.
    switch (v.getId()) {
      case R.id.taking_job_main_head:// 头像
        openMore();
        break;
      case R.id.taking_job_main_follow_layout:// 关注
        onClickFollow(v);
        break;
      case R.id.taking_job_main_fans_layout:// 粉丝
        onClickFans(v);
        break;
      case R.id.taking_job_main_message_layout:// 消息
        onClickMsg(v);
        break;
      case R.id.taking_job_competency_total:
        openCompetency(v);
        break;
      case R.id.taking_job_main_add_task:// 添加任务
        onClickAddTask(v);
        break;
      default:
        break;
    }
  }

  private void openCompetency(View v) {
    startActivity(new Intent(this, CompetencyMainActivity.class));
  }

  private void onClickAddTask(View v) {
    startActivity(new Intent(this, TaskListActivity.class));
  }

  /**
   * Reads the number bubble inside the tapped layout, which ResCountCallback filled, and opens the
   * following list only for a count above zero, so "0" gives a toast instead. If the text is not
   * an integer, parseInt throws NumberFormatException, the RuntimeException catch logs it, and
   * nothing opens.
   */
  private void onClickFollow(View v) {
    try {
      if (Integer
          .parseInt(((TextView) v.findViewById(R.id.text_number_bubble_number)).getText()
              .toString()) > 0) {
        startActivity(new Intent(this, MyFollowingActivity.class));
      } else {
        Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
      }
    } catch (RuntimeException ex) {
      Logger.logError(TAG, ex.getMessage(), ex);
    }

  }

  /**
   * Same rule as onClickFollow, applied to the fans bubble.
   */
  private void onClickFans(View v) {
    try {
      if (Integer
          .parseInt(((TextView) v.findViewById(R.id.text_number_bubble_number)).getText()
              .toString()) > 0) {
        startActivity(new Intent(this, MyFansActivity.class));
      } else {
        Toast.makeText(this, "无内容", Toast.LENGTH_SHORT).show();
      }
    } catch (RuntimeException ex) {
      Logger.logError(TAG, ex.getMessage(), ex);
    }
  }

  /**
   * Messages open without the count check used for follows and fans.
   */
  private void onClickMsg(View v) {
    startActivity(new Intent(this, MyMsgActivity.class));
  }

  private void openMore() {// 打开更多信息

    Intent intent = new Intent(this, MoreActivity.class);
    // Tells MoreActivity to show its back button when it is opened from here.
    intent.putExtra("KEY_SHOW_BACK_BUTTON", true);
    startActivity(intent);
  }

  /**
   * Requests the follow, fan and message counts with userId and token; ResCountCallback fills the
   * three bubbles.
   */
  private void loadResCounts() {
    try {
      RequestParams asyncRequestParam = new RequestParams();
      LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
      paramsMap.put("userId", AppUtils.getUserId(this));
      paramsMap.put("token", AppUtils.getToken(this));
      asyncRequestParam.setParams(paramsMap);
      asyncRequestParam.setContext(this);
      asyncRequestParam.setUrl("micro-all/user-rescource-counts.php");
      asyncRequestParam.setResultType(ResCountParserBean.class);
      asyncRequestParam.setEncrypt(false);
      asyncRequestParam.setRequestMode(4);
      dataStore.request(asyncRequestParam, new ResCountCallback(this), false);
    } catch (Exception ex) {
      Logger.logError(TAG, ex);
    }
  }

  /**
   * Requests one page of the user's tasks; TaskListCallback handles the result.
   */
  private void loadTasks(int pageNo) {
    try {
      RequestParams asyncRequestParam = new RequestParams();
      LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
      paramsMap.put("userId", AppUtils.getUserId(this));
      paramsMap.put("token", AppUtils.getToken(this));
      // 分页参数
      JSONObject pageInfo = new JSONObject();
      pageInfo.put("pageNo", pageNo);
      pageInfo.put("countPerPage", 5);
      paramsMap.put("pageInfo", pageInfo.toString());

      asyncRequestParam.setParams(paramsMap);
      asyncRequestParam.setContext(this);
      asyncRequestParam.setUrl("micro-task/my-tasks.php");
      asyncRequestParam.setResultType(TaskListBean.class);
      asyncRequestParam.setEncrypt(false);
      asyncRequestParam.setRequestMode(4);
      dataStore.request(asyncRequestParam, new TaskListCallback(this),
          false);
    } catch (Exception ex) {
      Logger.logError(TAG, ex);
    }
  }

  /**
   * Requests the learn-plan step status with userId and token, handled by StudyStepsCallback.
   */
  private void loadStepsStatus() {
    try {
      RequestParams asyncRequestParam = new RequestParams();
      LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
      paramsMap.put("userId", AppUtils.getUserId(this));
      paramsMap.put("token", AppUtils.getToken(this));
      asyncRequestParam.setParams(paramsMap);
      asyncRequestParam.setContext(this);
      asyncRequestParam.setUrl("learn-plan/steps-status.php");
      // The result type comes from StudyStepsTypeToken.getType, a Type rather than a class
      // literal, so it can describe a generic result.
      asyncRequestParam.setResultType(new StudyStepsTypeToken(this).getType());
      asyncRequestParam.setEncrypt(false);
      asyncRequestParam.setRequestMode(4);
      dataStore.request(asyncRequestParam, new StudyStepsCallback(this),
          false);
    } catch (Exception ex) {
      Logger.logError(TAG, ex);
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // Loads the page after the adapter's current page; for example, after page 1 this asks for
    // page 2.
    loadTasks(taskAdapter.getCurrentPage() + 1);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    Intent it = new Intent(this, TaskDetailActivity.class);
    // ListView positions include header views, so subtracting the header count gives the adapter
    // index; with one header, position 3 maps to task 2.
    it.putExtra("KEY_ID",
        taskAdapter.getItem(position -
            taskListView.getRefreshableView().getHeaderViewsCount()).getId());
    startActivity(it);
  }
}
