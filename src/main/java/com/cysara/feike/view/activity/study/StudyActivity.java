/*
 * Drives the study screen: a profile header plus one shared ListView that shows, one section at a
 * time, the user's plans, classes, favorited classes, downloaded classes, reads, favorited reads
 * or notes. Each entry handler marks its view active and clears every list through resetLists. It
 * then either requests page 1 with up to 1000 items, sending the stored user id and token with a
 * result callback, or reads downloads from DownloadStore. The package-private show methods swap
 * the matching adapter into the list and fill it. Drop-down panels close on pause, on back-exit
 * and after each choice, and the profile reloads on every resume.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.request.RequestParams;
import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.adapter.BaseListAdapter;
import com.cysara.feike.control.adapter.ClassListLoader;
import com.cysara.feike.control.adapter.PlanListLoader;
import com.cysara.feike.control.download.DownloadInfo;
import com.cysara.feike.db.DownloadStore;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ClassParserBean;
import com.cysara.feike.domain.NoteParserBean;
import com.cysara.feike.domain.NoteParserBean.NoteContentParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.ReadParserBean;
import com.cysara.feike.domain.StudyPlanItemParserBean;
import com.cysara.feike.domain.StudyPlanListParserBean;
import com.cysara.feike.view.activity.BaseActivity;
import com.cysara.feike.view.activity.UserInfoActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class StudyActivity
  extends BaseActivity
{
  private static final int microClassHash = "MICRO-CLASS".hashCode();
  static final int microNoteHash = "MICRO-NOTE".hashCode();
  static final int microReadHash = "MICRO-READ".hashCode();
  /**
   * Package-private so StudyItemClickListener can compare it with the list's current adapter; the
   * my-classes, favorited-classes and downloaded views all display through it.
   */
  BaseListAdapter<ClassInfoParserBean> classAdapter;
  private View classMenuView;
  /**
   * Collects classes when showClasses is called with append true; resetLists empties it.
   */
  private List<ClassInfoParserBean> classItems = new ArrayList();
  private ListView contentList;
  private TextView countView;
  private View favClassView;
  /**
   * Created in initData and shared by the note row adapter and AccountCallback's avatar download.
   */
  ImageLoader imageLoader;
  private View menuView;
  /**
   * Three views in the order of the tv_gold, tv_silver and tv_copper views, filled by
   * AccountCallback from the medal counts by index.
   */
  TextView[] medalViews;
  TextView levelView;
  ImageView avatarView;
  TextView nameView;
  TextView scoreView;
  private BaseListAdapter<NoteContentParserBean> noteAdapter;
  BaseListAdapter<StudyPlanItemParserBean> planAdapter;
  private List<StudyPlanItemParserBean> planItems = new ArrayList();
  private View planMenuView;
  /**
   * Entry whose list is currently shown. Click handlers compare against it so a repeated click
   * does not refetch, and onResume uses it to decide which section to reload.
   */
  private View activeMenuView;
  /**
   * Top menu that was highlighted when the last entry was chosen; onResume and onClick re-select
   * it to restore the highlight.
   */
  private View previousMenuView;
  BaseListAdapter<ReadContentParserBean> readAdapter;
  private View readMenuView;
  private View readSelectionView;
  
  /**
   * Requests the profile endpoint with the stored user id and token and hands the result to
   * AccountCallback, which updates the header. Any exception thrown while building or sending the
   * request is logged, and the header keeps its previous values.
   */
  private void loadProfile()
  {
    try
    {
      RequestParams params = new RequestParams();
      // LinkedHashMap keeps the parameters in insertion order, with userId before token.
      LinkedHashMap paramsMap = new LinkedHashMap();
      paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
      paramsMap.put("token", AppUtils.getAccount(this).getToken());
      params.setParams(paramsMap);
      params.setContext(this);
      params.setUrl("profile/my.php");
      params.setResultType(AccountParserBean.class);
      params.setEncrypt(false);
      params.setRequestMode(4);
      this.dataStore.request(params, new AccountCallback(this), false);
    }
    catch (Exception e)
    {
      Logger.logError(this.tag, e);
    }
  }

  /**
   * Same request shape as loadProfile plus a pageInfo parameter; only page 1 is requested here,
   * with up to 1000 items, and the result goes to StudyPlanListCallback.
   */
  private void loadPlans()
  {
    try
    {
      RequestParams params = new RequestParams();
      LinkedHashMap paramsMap = new LinkedHashMap();
      paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
      paramsMap.put("token", AppUtils.getAccount(this).getToken());
      // pageInfo is sent as serialized JSON text holding pageNo 1 and countPerPage 1000;
      // JSONObject.put can throw JSONException, which the catch below logs.
      JSONObject pageInfo = new JSONObject();
      pageInfo.put("pageNo", 1);
      pageInfo.put("countPerPage", 1000);
      paramsMap.put("pageInfo", pageInfo.toString());
      params.setParams(paramsMap);
      params.setContext(this);
      params.setUrl("learn-plan/my-plan.php");
      params.setResultType(StudyPlanListParserBean.class);
      params.setEncrypt(false);
      params.setRequestMode(4);
      this.dataStore.request(params, new StudyPlanListCallback(this), false);
    }
    catch (Exception e)
    {
      Logger.logError(this.tag, e);
    }
  }

  /**
   * Fetches the user's own classes with the same single-page request and passes the result to
   * ClassListCallback.
   */
  private void loadClasses()
  {
    try
    {
      RequestParams params = new RequestParams();
      LinkedHashMap paramsMap = new LinkedHashMap();
      paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
      paramsMap.put("token", AppUtils.getAccount(this).getToken());
      JSONObject pageInfo = new JSONObject();
      pageInfo.put("pageNo", 1);
      pageInfo.put("countPerPage", 1000);
      paramsMap.put("pageInfo", pageInfo.toString());
      params.setParams(paramsMap);
      params.setContext(this);
      params.setUrl("micro-class/my.php");
      params.setResultType(ClassParserBean.class);
      params.setEncrypt(false);
      params.setRequestMode(4);
      this.dataStore.request(params, new ClassListCallback(this), false);
    }
    catch (Exception e)
    {
      Logger.logError(this.tag, e);
    }
  }

  /**
   * Favorited classes use the same request shape, but the result goes to FavoriteClassListCallback
   * rather than ClassListCallback.
   */
  private void loadFavClasses()
  {
    try
    {
      RequestParams params = new RequestParams();
      LinkedHashMap paramsMap = new LinkedHashMap();
      paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
      paramsMap.put("token", AppUtils.getAccount(this).getToken());
      JSONObject pageInfo = new JSONObject();
      pageInfo.put("pageNo", 1);
      pageInfo.put("countPerPage", 1000);
      paramsMap.put("pageInfo", pageInfo.toString());
      params.setParams(paramsMap);
      params.setContext(this);
      params.setUrl("micro-class/list-favorited.php");
      params.setResultType(ClassParserBean.class);
      params.setEncrypt(false);
      params.setRequestMode(4);
      this.dataStore.request(params, new FavoriteClassListCallback(this), false);
    }
    catch (Exception e)
    {
      Logger.logError(this.tag, e);
    }
  }

  /**
   * url is the endpoint path. onClickRead and onClickReadFav share this method by passing
   * different paths.
   */
  private void loadReadList(String url)
  {
    try
    {
      RequestParams params = new RequestParams();
      LinkedHashMap paramsMap = new LinkedHashMap();
      paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
      paramsMap.put("token", AppUtils.getAccount(this).getToken());
      JSONObject pageInfo = new JSONObject();
      pageInfo.put("pageNo", 1);
      pageInfo.put("countPerPage", 1000);
      paramsMap.put("pageInfo", pageInfo.toString());
      params.setParams(paramsMap);
      params.setContext(this);
      params.setUrl(url);
      params.setResultType(ReadParserBean.class);
      params.setEncrypt(false);
      params.setRequestMode(4);
      this.dataStore.request(params, new ReadListCallback(this), false);
    }
    catch (Exception e)
    {
      Logger.logError(this.tag, e);
    }
  }

  /**
   * Fetches the user's notes, one page of up to 1000, for NoteListCallback.
   */
  private void loadNotes()
  {
    try
    {
      RequestParams params = new RequestParams();
      LinkedHashMap paramsMap = new LinkedHashMap();
      paramsMap.put("userId", AppUtils.getAccount(this).getUserId());
      paramsMap.put("token", AppUtils.getAccount(this).getToken());
      JSONObject pageInfo = new JSONObject();
      pageInfo.put("pageNo", 1);
      pageInfo.put("countPerPage", 1000);
      paramsMap.put("pageInfo", pageInfo.toString());
      params.setParams(paramsMap);
      params.setContext(this);
      params.setUrl("micro-class/my-notes.php");
      params.setResultType(NoteParserBean.class);
      params.setEncrypt(false);
      params.setRequestMode(4);
      this.dataStore.request(params, new NoteListCallback(this), false);
    }
    catch (Exception e)
    {
      Logger.logError(this.tag, e);
    }
  }

  /**
   * Shows a class response in the shared list. The count line gives the response size, or 0 for
   * null. With append true the items are added to classItems; with append false classItems is
   * first passed to setItems(list, false). In both cases setItems(items) follows, and a null
   * response empties the adapter.
   */
  void showClasses(ClassParserBean classParserBean, boolean append)
  {
    // For example, a response with 12 items yields the count text for 12 records, and null yields
    // 0.
    this.countView.setText(new StringBuilder("共有").append(classParserBean == null ? 0 : classParserBean.getContent().size()).append("条记录").toString());
    // The adapter is set on every call so the list switches to classes whichever adapter was
    // showing before.
    this.contentList.setAdapter(this.classAdapter);
    if (classParserBean != null)
    {
      List<ClassInfoParserBean> items = classParserBean.getContent();
      if (append)
        this.classItems.addAll(items);
      else
        this.classAdapter.setItems(this.classItems, false);
      this.classAdapter.setItems(items);
      return;
    }
    this.classAdapter.setItems(null);
  }

  /**
   * Follows the same steps as showClasses, using planItems and planAdapter.
   */
  void showPlans(StudyPlanListParserBean planList, boolean append)
  {
    this.countView.setText(new StringBuilder("共有").append(planList == null ? 0 : planList.getContent().size()).append("条记录").toString());
    this.contentList.setAdapter(this.planAdapter);
    if (planList != null)
    {
      List<StudyPlanItemParserBean> items = planList.getContent();
      if (append)
        this.planItems.addAll(items);
      else
        this.planAdapter.setItems(this.planItems, false);
      this.planAdapter.setItems(items);
      return;
    }
    this.planAdapter.setItems(null);
  }

  /**
   * Swaps readAdapter into the list and replaces its items with the response content, or with null
   * for a null response; the count line uses the same size.
   */
  void showReads(ReadParserBean readParserBean)
  {
    this.countView.setText(new StringBuilder("共有").append(readParserBean == null ? 0 : readParserBean.getContent().size()).append("条记录").toString());
    this.contentList.setAdapter(this.readAdapter);
    this.readAdapter.setItems(readParserBean == null ? null : readParserBean.getContent());
  }

  /**
   * Same as showReads, for notes through noteAdapter.
   */
  void showNotes(NoteParserBean noteParserBean)
  {
    this.countView.setText(new StringBuilder("共有").append(noteParserBean == null ? 0 : noteParserBean.getContent().size()).append("条记录").toString());
    this.contentList.setAdapter(this.noteAdapter);
    this.noteAdapter.setItems(noteParserBean == null ? null : noteParserBean.getContent());
  }

  /**
   * Shows downloaded classes through classAdapter by casting each DownloadInfo's parser bean to
   * ClassInfoParserBean, so every download passed in must carry a class bean. A null list clears
   * the adapter instead.
   */
  private void showDownloads(List<DownloadInfo> downloadInfoList)
  {
	//统计记录数
    this.countView.setText(new StringBuilder("共有").append(downloadInfoList == null ? 0 : downloadInfoList.size()).append("条记录").toString());
    
    this.contentList.setAdapter(this.classAdapter);
    
      if (downloadInfoList != null) {
    	  // Sized to the download count because each download becomes exactly one row.
    	  List<ClassInfoParserBean> classList = new ArrayList<ClassInfoParserBean>(downloadInfoList.size());
    	  for (DownloadInfo downloadInfo : downloadInfoList)
    		  classList.add((ClassInfoParserBean)downloadInfo.getParserBean());
    	  this.classAdapter.setItems(classList);
    	  return;
      }
      classAdapter.clear();
  }

  /**
   * Highlights view as the top-level menu and clears the highlight on the old one.
   * previousMenuView is cleared too when it differs, so among the tracked views only view
   * stays selected.
   */
  private void selectMenu(View view)
  {
    if ((this.menuView != null) && (this.menuView != view))
      this.menuView.setSelected(false);
    this.menuView = view;
    this.menuView.setSelected(true);
    if ((this.previousMenuView != null) && (this.previousMenuView != view))
      this.previousMenuView.setSelected(false);
  }

  /**
   * Empties all four adapters and both collecting lists so no rows from the previous section stay
   * visible while the next request is pending; the count line reads zero records.
   */
  private void resetLists()
  {
    this.countView.setText("共有0条记录");
    this.classItems.clear();
    this.classAdapter.clear();
    this.planItems.clear();
    this.planAdapter.clear();
    this.readAdapter.clear();
    this.noteAdapter.clear();
  }

  /**
   * Marks view as the entry whose list is showing. The current top menu is saved in
   * previousMenuView first, so onResume and onClick can restore its highlight after a drop-down
   * closes. A null view does nothing.
   */
  private void setActiveView(View view)
  {
    if (view != null)
    {
      // A previously saved menu that is no longer the current top menu loses its highlight before
      // it is overwritten.
      if ((this.previousMenuView != null) && (this.previousMenuView != this.menuView))
        this.previousMenuView.setSelected(false);
      this.previousMenuView = this.menuView;
      if (this.activeMenuView != null)
        this.activeMenuView.setSelected(false);
      view.setSelected(true);
      this.activeMenuView = view;
    }
  }

  /**
   * On back-exit an open drop-down panel is closed instead; the default exit runs only when no
   * panel was open.
   */
  @Override
  public void exitApp()
  {
    if (!hideMenuPanels())
      super.exitApp();
  }

  /**
   * Looks up the layout's views and wires clicks: list rows go to StudyItemClickListener, and the
   * two drop-down panel views and the avatar go to this activity's onClick. initData relies on
   * planMenuView, countView and the panels assigned here.
   */
  @Override
  protected void initViews()
  {
    setContentView(R.layout.activity_study);
    contentList = (ListView)findViewById(R.id.lv_content);
    contentList.setOnItemClickListener(new StudyItemClickListener(this));
    planMenuView = findViewById(R.id.study_head_my_plan);
    avatarView = (ImageView)findViewById(R.id.iv_thumbnail);
    nameView = (TextView)findViewById(R.id.tv_name);
    levelView = (TextView)findViewById(R.id.tv_level);
    scoreView = (TextView)findViewById(R.id.tv_score);
    countView = (TextView)findViewById(R.id.tv_count);
    medalViews = new TextView[3];
    medalViews[0] = (TextView)findViewById(R.id.tv_gold);
    medalViews[1] = (TextView)findViewById(R.id.tv_silver);
    medalViews[2] = (TextView)findViewById(R.id.tv_copper);
    classMenuView = findViewById(R.id.view_menu_class);
    readMenuView = findViewById(R.id.view_menu_read);
    readSelectionView = findViewById(R.id.iv_selection_read);
    classMenuView.setOnClickListener(this);
    readMenuView.setOnClickListener(this);
    avatarView.setOnClickListener(this);
  }

  /**
   * Sets up the request cache, title, search button, image loader and the four adapters, then
   * opens the plan list as the first section. The adapters must exist before onClickMenuPlan,
   * because resetLists clears all of them.
   */
  @Override
  protected void initData()
  {
    dataStore.setCacheHandler(new RequestCacheHandler(this));
    setTitle("学习");
    setRightButton(new SearchClickListener(this));
    imageLoader = new ImageLoader(this);
    planAdapter = new BaseListAdapter<StudyPlanItemParserBean>(this, new PlanListLoader(this));
    classAdapter = new BaseListAdapter<ClassInfoParserBean>(this, new ClassListLoader(this));
    readAdapter = new BaseListAdapter<ReadContentParserBean>(this, new ReadItemAdapter(this));
    noteAdapter = new BaseListAdapter<NoteContentParserBean>(this, new NoteItemAdapter(this, imageLoader));
    onClickMenuPlan(planMenuView);
  }

  /**
   * Closing the drop-downs on pause means the screen returns with no panel open.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    hideMenuPanels();
  }

  /**
   * Reloads the profile every time and restores highlights: menuView is cleared and the saved
   * previousMenuView is re-selected. Only the favorited-classes and plans sections are fetched
   * again; other sections keep their current rows.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    loadProfile();
    if (menuView != null)
      menuView.setSelected(false);
    if (previousMenuView != null)
      previousMenuView.setSelected(true);
    if (activeMenuView == favClassView)
    {
      // Clearing activeMenuView first lets the click handler's repeat check pass, so the list is
      // actually refetched.
      activeMenuView = null;
      onClickClassFav(favClassView);
    }
    else if (activeMenuView == planMenuView)
    {
      activeMenuView = null;
      onClickMenuPlan(planMenuView);
    }
  }

  /**
   * Handles clicks on the two drop-down panel views and the avatar. A click on either panel view
   * closes the panels and returns the highlight to the saved top menu. Other ids return without
   * effect.
   */
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.view_menu_class:
    case R.id.view_menu_read:
      hideMenuPanels();
      if (previousMenuView != null)
        previousMenuView.setSelected(true);
      if ((menuView != null) && (menuView != previousMenuView))
        menuView.setSelected(false);
      return;
    // No return here, so the avatar case drops out of the switch to the startActivity call,
    // opening UserInfoActivity for the current user id.
    case R.id.iv_thumbnail:
    }
    startActivity(new Intent(this, UserInfoActivity.class).putExtra("KEY_ID", AppUtils.getCurrentUserId(this)));
  }

  /**
   * Runs only when view is not already the active entry, so tapping the section already shown does
   * not refetch it; the drop-downs are closed after the request is sent.
   */
  public void onClickClass(View view)
  {
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      loadClasses();
      hideMenuPanels();
    }
  }

  /**
   * favClassView is stored even on a repeated click, so onResume can recognise the favorites
   * section and reload it.
   */
  public void onClickClassFav(View view)
  {
    this.favClassView = view;
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      loadFavClasses();
      hideMenuPanels();
    }
  }

  /**
   * Reads MICRO-CLASS downloads from DownloadStore instead of the network. With none stored, the
   * list stays empty after resetLists and only a warning is logged.
   */
  public void onClickDownloaded(View view)
  {
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      hideMenuPanels();
	    List<DownloadInfo> downloads = new DownloadStore(this).getDownloads("MICRO-CLASS");
	    if ((downloads != null) && (downloads.size() != 0))
	      showDownloads(downloads);
	    else
	      Log.w(this.tag,"还没有下载过任何微演说，请进微演说详情下载");
    }
  }

  /**
   * Toggles the class drop-down. Opening it always hides the
   * read panel and its selection marker, so at most one panel is open at a time.
   */
  public void onClickMenuClass(View view)
  {
    if (this.previousMenuView != view)
      selectMenu(view);
    if (this.classMenuView.getVisibility() == View.GONE)
    {
      this.readMenuView.setVisibility(View.GONE);
      this.readSelectionView.setVisibility(View.GONE);
      this.classMenuView.setVisibility(View.VISIBLE);
      return;
    }
    this.readMenuView.setVisibility(View.GONE);
    this.readSelectionView.setVisibility(View.GONE);
    this.classMenuView.setVisibility(View.GONE);
  }

  /**
   * Notes have no drop-down, so this handler both highlights the top menu and loads the list.
   */
  public void onClickMenuNote(View view)
  {
    if (this.previousMenuView != view)
      selectMenu(view);
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      loadNotes();
      hideMenuPanels();
    }
  }

  /**
   * Also called from initData and onResume with planMenuView; selectMenu is skipped when this view
   * is already the saved previous menu.
   */
  public void onClickMenuPlan(View view)
  {
    if (this.previousMenuView != view)
      selectMenu(view);
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      loadPlans();
      hideMenuPanels();
    }
  }

  /**
   * Mirror of onClickMenuClass for the read panel, which shows and hides readSelectionView
   * together with the panel.
   */
  public void onClickMenuRead(View view)
  {
    if (this.previousMenuView != view)
      selectMenu(view);
    if (this.readMenuView.getVisibility() == View.GONE)
    {
      this.classMenuView.setVisibility(View.GONE);
      this.readMenuView.setVisibility(View.VISIBLE);
      this.readSelectionView.setVisibility(View.VISIBLE);
      return;
    }
    this.classMenuView.setVisibility(View.GONE);
    this.readMenuView.setVisibility(View.GONE);
    this.readSelectionView.setVisibility(View.GONE);
  }

  /**
   * Read entry for the user's own reads; it loads a different endpoint path than onClickReadFav.
   */
  public void onClickRead(View view)
  {
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      loadReadList("micro-read/my.php");
      hideMenuPanels();
    }
  }

  public void onClickReadFav(View view)
  {
    if (this.activeMenuView != view)
    {
      setActiveView(view);
      resetLists();
      loadReadList("micro-read/list-favorited.php");
      hideMenuPanels();
    }
  }

  /**
   * Closes both drop-downs and the read selection marker. It returns true only if at least one
   * panel was visible, which lets exitApp decide whether back should just close a panel.
   */
  private boolean hideMenuPanels()
  {
    boolean visible = false;
    if ((this.classMenuView.getVisibility() == View.VISIBLE) || (this.readMenuView.getVisibility() == View.VISIBLE))
    {
      this.classMenuView.setVisibility(View.GONE);
      this.readMenuView.setVisibility(View.GONE);
      this.readSelectionView.setVisibility(View.GONE);
      visible = true;
    }
    return visible;
  }
}
