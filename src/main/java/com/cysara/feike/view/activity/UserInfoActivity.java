/*
 * Profile page for the user whose id arrives as the KEY_ID intent extra, with three tabs whose
 * meaning depends on whether that user is an expert (isExport). initData checks for a logged-in
 * user. If there is none, it starts the login activity with request code 0, and onActivityResult
 * calls loadUser only when that returns RESULT_OK. loadUser requests the profile, and also the
 * follow state when the viewer is someone else. bindUserInfo reads userInfo to build the header,
 * tag chips and tab labels, then fetches the first tab's content. Each tab shows its cached
 * adapter when one exists; otherwise it hides the list and sends a request, whose reply goes to a
 * listener constructed with this activity. Every request carries the login user's userId and
 * token.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.MyAnswerListAdapter;
import com.cysara.feike.control.adapter.ChallengeJoinAdapter;
import com.cysara.feike.control.adapter.MicroAskListAdapter;
import com.cysara.feike.control.adapter.QuestionListAdapter;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.FollowedParserBean;
import com.cysara.feike.domain.IntroParserBean;
import com.cysara.feike.domain.MyAnswerParserBean;
import com.cysara.feike.domain.MyChallengeParserBean;
import com.cysara.feike.domain.MyQuestionParserBean;
import com.cysara.feike.domain.UserInfoParserBean;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
	
	final static String TAG = UserInfoActivity.class.getName();
	
	/**
	 * Null until the profile arrives. onClick ignores tab taps while it is null, and bindUserInfo
	 * requires it to be set.
	 */
	UserInfoParserBean userInfo;
	private ImageLoader imageLoader;
	/**
	 * toggleFollow sends the negation of this value as isFollow, so it must match the server's
	 * state before the follow button is used; it is not changed in this class.
	 */
	boolean isFollowed = false;
	
	private LinearLayout contentLayout;
	
	private ImageView headBg;
	ImageView headIv;
	private TextView nameText;
	private LinearLayout levelLayout;
	private LinearLayout tagLayout;
	
	TextView tabLeft;
	TextView tabMid;
	TextView tabRight;
	
	LinearLayout listLayout;
	TextView textBar;
	ListView listView;
	
	private ScrollView introScroll;
	TextView introText;
	/**
	 * Cached expert introduction; when it is non-empty, reselecting the left tab shows it without
	 * a new request.
	 */
	String intro;
	
	/**
	 * One cached adapter per tab and user kind: the two expert adapters cover the expert mid and
	 * right tabs, and the question, answer and challenge adapters cover an ordinary user's left,
	 * mid and right tabs. A null adapter means that tab has not been loaded yet, so selecting the
	 * tab sends a request.
	 */
	MicroAskListAdapter expertMidAdapter;
	MicroAskListAdapter expertRightAdapter;
	QuestionListAdapter questionAdapter;
	MyAnswerListAdapter answerAdapter;
	ChallengeJoinAdapter challengeAdapter;
	
	private String queriedUserId;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_user_info);
		
		contentLayout = (LinearLayout) findViewById(R.id.user_info_content_layout);
		
		headBg = (ImageView) findViewById(R.id.user_info_head_bg);
		headIv = (ImageView) findViewById(R.id.user_info_head_iv);
		nameText = (TextView) findViewById(R.id.user_info_name);
		levelLayout = (LinearLayout) findViewById(R.id.view_level_layout);
		tagLayout = (LinearLayout) findViewById(R.id.user_info_tag_layout);
		tabLeft = (TextView) findViewById(R.id.user_info_tab_left);
		tabMid = (TextView) findViewById(R.id.user_info_tab_mid);
		tabRight = (TextView) findViewById(R.id.user_info_tab_right);
		listLayout = (LinearLayout) findViewById(R.id.user_info_list_layout);
		textBar = (TextView) findViewById(R.id.user_info_text_bar);
		listView = (ListView) findViewById(R.id.user_info_lv);
		introScroll = (ScrollView) findViewById(R.id.user_info_intro_sv);
		introText = (TextView) findViewById(R.id.user_info_intro_tv);
		
		tabLeft.setOnClickListener(this);
		tabMid.setOnClickListener(this);
		tabRight.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setBackButton();
		setTitle("用户信息");
		queriedUserId = getIntent().getStringExtra("KEY_ID");
		
		// Without an id, the page shows a toast and backs out, and nothing else is initialised, so
		// imageLoader stays null.
		if (queriedUserId == null) {
			Toast.makeText(this, "无该用户ID", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
		else {
			imageLoader = new ImageLoader(this);
			
			listView.setOnItemClickListener(new UserInfoItemClickListener(this));
			
			// Every request method reads getLoginUser, so no request is sent until a login user
			// exists.
			if (AppUtils.getLoginUser(this) != null) {
				loadUser();
			}
			else {
				// Request code 0 is matched in onActivityResult; if login is cancelled, nothing is
				// loaded.
				startActivityForResult(new Intent(this, MyApplication.loginActivityClass), 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tab taps before the profile arrives are ignored, because what each tab shows depends on
		// the user kind.
		if (userInfo == null) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.user_info_tab_left:
			// Tapping the already-selected tab does nothing. Each branch selects its own tab and
			// clears the other two, so exactly one tab stays selected.
			if (!tabLeft.isSelected()) {
				tabLeft.setSelected(true);
				tabMid.setSelected(false);
				tabRight.setSelected(false);
				
				// For an expert the left tab shows the introduction text instead of a list.
				if (userInfo.getUser().isExport()) {
					listLayout.setVisibility(View.GONE);
					introScroll.setVisibility(View.VISIBLE);
					
					if (AppUtils.isNotEmpty(intro)) {
						introText.setText(intro);
					}
					else {
						requestIntro();
					}
				}
				else {
					if (questionAdapter != null) {
						// The count comes from the cached adapter; for example, 12 items gives
						// 共有12条记录.
						textBar.setText("共有" + questionAdapter.getCount() + "条记录");
						listView.setAdapter(questionAdapter);
						listLayout.setVisibility(View.VISIBLE);
					}
					else {
						// The list stays hidden until the response is handled, and the tab is
						// already marked selected, so a second tap in the meantime sends no
						// duplicate request.
						listLayout.setVisibility(View.GONE);
						requestUserQuestions();
					}
				}
			}
			break;
		case R.id.user_info_tab_mid:
			if (!tabMid.isSelected()) {
				tabLeft.setSelected(false);
				tabMid.setSelected(true);
				tabRight.setSelected(false);
				
				if (userInfo.getUser().isExport()) {
					introScroll.setVisibility(View.GONE);
					if (expertMidAdapter != null) {
						textBar.setText("共有" + expertMidAdapter.getCount() + "条记录");
						listView.setAdapter(expertMidAdapter);
						listLayout.setVisibility(View.VISIBLE);
					}
					else {
						listLayout.setVisibility(View.GONE);
						// Type 1 requests MICRO-CLASS answers; the right tab passes 2, which
						// requests MICRO-ASK.
						requestAnswersByType(1);
					}
				}
				else {
					if (answerAdapter != null) {
						textBar.setText("共有" + answerAdapter.getCount() + "条记录");
						listView.setAdapter(answerAdapter);
						listLayout.setVisibility(View.VISIBLE);
					}
					else {
						listLayout.setVisibility(View.GONE);
						requestMyAnswers();
					}
				}
			}
			break;
		case R.id.user_info_tab_right:
			if (!tabRight.isSelected()) {
				tabLeft.setSelected(false);
				tabMid.setSelected(false);
				tabRight.setSelected(true);
				
				if (userInfo.getUser().isExport()) {
					introScroll.setVisibility(View.GONE);
					
					if (expertRightAdapter != null) {
						textBar.setText("共有" + expertRightAdapter.getCount() + "条记录");
						listView.setAdapter(expertRightAdapter);
						listLayout.setVisibility(View.VISIBLE);
					}
					else {
						listLayout.setVisibility(View.GONE);
						requestAnswersByType(2);
					}
				}
				else {
					if (challengeAdapter != null) {
						textBar.setText("共有" + challengeAdapter.getCount() + "条记录");
						listView.setAdapter(challengeAdapter);
						listLayout.setVisibility(View.VISIBLE);
					}
					else {
						listLayout.setVisibility(View.GONE);
						requestChallenges();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void loadUser() {
		// follow and message buttons only when viewing someone else
		if (!queriedUserId.equals(AppUtils.getUserId(this))) {
			setDoubleRightButtons(R.drawable.icon_title_add_selector, R.drawable.icon_title_msg_selector,
					new AddActionClickListener(this), new MsgActionClickListener(this));
			
			requestFollowState();
		}
		// The profile is requested for every viewer, including users viewing their own page.
		requestUserProfile();
		
	}
	
	/**
	 * Each call appends chips to tagLayout without clearing it first, so it runs once per loaded
	 * profile. It also marks the left tab selected and fetches that tab's data directly, because a
	 * tap on an already-selected tab does nothing.
	 */
	final void bindUserInfo() {
		if (AppUtils.isNotEmpty(userInfo.getUser().getHeadUrl())) {
			imageLoader.load(userInfo.getUser().getHeadUrl(), "/FeiClass/img/",
					new ProfileAvatarLoadCallback(this));
		}
		
		nameText.setText(userInfo.getUser().getNickname());
		
		if (userInfo.getUser().getLabels() != null && userInfo.getUser().getLabels().length > 0) {
			for (int i = 0; i < userInfo.getUser().getLabels().length; i++) {
				View layout = View.inflate(this, R.layout.user_info_tag_item, null);
				TextView tagTv = (TextView) layout.findViewById(R.id.user_info_tag_item_tv);
				
				tagTv.setText(userInfo.getUser().getLabels()[i]);
				
				// Chip colours cycle through five backgrounds by index: i=0 is red, 4 is orange, 5
				// is red again and 7 is green.
				switch (i % 5) {
				case 0:
					tagTv.setBackgroundResource(R.drawable.tag_red);
					break;
				case 1:
					tagTv.setBackgroundResource(R.drawable.tag_purple);
					break;
				case 2:
					tagTv.setBackgroundResource(R.drawable.tag_green);
					break;
				case 3:
					tagTv.setBackgroundResource(R.drawable.tag_blue);
					break;
				case 4:
					tagTv.setBackgroundResource(R.drawable.tag_orange);
					break;
				default:
					break;
				}
				
				// Applies 8dp of horizontal padding, converted to pixels for the current screen
				// density; vertical padding is zero.
				tagTv.setPadding(AppUtils.dip2px(this, 8), 0, AppUtils.dip2px(this, 8), 0);
				
				tagLayout.addView(layout,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		
		tabLeft.setSelected(true);
		if (userInfo.getUser().isExport()) {
			listLayout.setVisibility(View.GONE);
			introScroll.setVisibility(View.VISIBLE);

			tabLeft.setText("专家简介");
			tabMid.setText("微视贡献");
			tabRight.setText("微问答贡献");
			
			// Experts have no level display, while ordinary users get the level set and shown
			// below.
			levelLayout.setVisibility(View.GONE);
			
			requestIntro();
		}
		else {
			listLayout.setVisibility(View.GONE);
			introScroll.setVisibility(View.GONE);
			
			tabLeft.setText("微问");
			tabMid.setText("微答");
			tabRight.setText("微挑战");
			
			AppUtils.setLevel(this, String.valueOf(userInfo.getUser().getLevel()));
			levelLayout.setVisibility(View.VISIBLE);
			
			requestUserQuestions();
		}
		// The content area becomes visible only after the profile has been bound.
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 加载用户信息。
	 */
	private void requestUserProfile() {
		// Any exception while building or sending the request is only logged, and the page then
		// stays without a profile.
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			// The id is read from the intent again; this is the same extra that queriedUserId
			// holds.
			param.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/user-profile.php");
			params.setResultType(UserInfoParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ProfileResponseListener(this), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	/**
	 * Called only when the viewed user is someone else.
	 */
	private void requestFollowState() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/is-user-followed-by-me.php");
			params.setResultType(FollowedParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// Unlike the other requests in this class, this one passes true as its last argument.
			dataStore.request(params, new FollowStateListener(this), true);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return with request code 0 (the login screen) loads the user; any
		// other code or result is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				loadUser();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends the inverse of isFollowed: when isFollowed is false, isFollow is sent as true.
	 */
	final void toggleFollow() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			param.put("followedUserId", getIntent().getStringExtra("KEY_ID"));
			param.put("isFollow", !isFollowed);
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/follow.php");
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new FollowToggleListener(this), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	/**
	 * Used for the expert's left tab, both on first bind and when the cached intro is empty.
	 */
	private void requestIntro() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			param.put("expertUserId", getIntent().getStringExtra("KEY_ID"));
			params.setParams(param);
			params.setContext(this);
			params.setUrl("profile/expert-introduce.php");
			params.setResultType(IntroParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new IntroResponseListener(this), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	private void requestAnswersByType(int tab) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			param.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
			// tab 1 maps to MICRO-CLASS and any other value maps to MICRO-ASK; the same tab value
			// is also handed to the listener.
			param.put("resType", tab == 1 ? "MICRO-CLASS" : "MICRO-ASK");
			
			// Only the first page of up to 50 records is requested, and no later pages are fetched
			// anywhere in this class.
			JSONObject obj = new JSONObject();
			obj.put("pageNo", 1);
			obj.put("countPerPage", 50);
			param.put("pageInfo", obj.toString());
			
			params.setParams(param);
			params.setContext(this);
			params.setUrl("micro-ask/user-answers.php");
			params.setResultType(MyAnswerParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(
					params, new AnswersResponseListener(this, tab), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	private void requestUserQuestions() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			param.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
			
			JSONObject obj = new JSONObject();
			obj.put("pageNo", 1);
			obj.put("countPerPage", 50);
			param.put("pageInfo", obj.toString());
			
			params.setParams(param);
			params.setContext(this);
			params.setUrl("micro-ask/user-questions.php");
			params.setResultType(MyQuestionParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new QuestionsResponseListener(this), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	/**
	 * Uses the same endpoint as requestAnswersByType but sends no resType; it serves an ordinary
	 * user's middle tab.
	 */
	private void requestMyAnswers() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			param.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
			
			JSONObject obj = new JSONObject();
			obj.put("pageNo", 1);
			obj.put("countPerPage", 50);
			param.put("pageInfo", obj.toString());
			
			params.setParams(param);
			params.setContext(this);
			params.setUrl("micro-ask/user-answers.php");
			params.setResultType(MyAnswerParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			
			dataStore.request(params, new MyAnswersResponseListener(this), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
	/**
	 * Serves an ordinary user's right tab and asks for the first 50 challenge records.
	 */
	private void requestChallenges() {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> param = new LinkedHashMap<String, Object>();
			param.put("userId", AppUtils.getLoginUser(this).getUserId());
			param.put("token", AppUtils.getLoginUser(this).getToken());
			param.put("queriedUserId", getIntent().getStringExtra("KEY_ID"));
			
			JSONObject obj = new JSONObject();
			obj.put("pageNo", 1);
			obj.put("countPerPage", 50);
			param.put("pageInfo", obj.toString());
			
			params.setParams(param);
			params.setContext(this);
			params.setUrl("challenge/user-challenges.php");
			params.setResultType(MyChallengeParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			
			dataStore.request(params, new ChallengesResponseListener(this), false);
		}
		catch (Exception e) {
			Logger.logError(TAG, e);
		}
	}
	
}
