/*
 * Shows one challenge and its love toggle. initData sends the details and loved requests through
 * send, then draws the button at the default status 0 before either reply. Each reply callback is
 * given the activity. detailData and lovedStatus are package fields that bindDetail and
 * refreshLovedView read when drawing. Every request carries userId, token and the KEY_ID value.
 */
package com.cysara.feike.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ChallengeDetailParserBean;
import com.cysara.feike.domain.ChallengeRankParserBean.ChallengeRankContentParserBean;
import com.cysara.feike.domain.LovedParserBean;

import java.util.LinkedHashMap;

/**
 * A challenge (KEY_ID): cover, name, description, members, the ranking's leading user (opens the
 * profile) and the love toggle.
 */
public class ChallengeDetailActivity extends BaseActivity {

	/**
	 * Must be set before bindDetail runs, which reads it without a null check.
	 */
	ChallengeDetailParserBean detailData;
	ImageView avatarView;
	ImageView coverView;
	/**
	 * 1 means loved and anything else is drawn as not loved; it starts at 0.
	 */
	int lovedStatus;
	private TextView nameText;
	private TextView descriptionText;
	private TextView membersText;
	private TextView rankUserText;
	private TextView loveView;
	private String challengeId;
	private ImageLoader imageLoader;

	@Override
	protected void initViews() {
		setContentView(R.layout.challenge_detail);
		coverView = (ImageView) findViewById(R.id.challenge_detail_cover);
		avatarView = (ImageView) findViewById(R.id.challenge_detail_avatar);
		nameText = (TextView) findViewById(R.id.challenge_detail_name);
		descriptionText = (TextView) findViewById(R.id.challenge_detail_description);
		membersText = (TextView) findViewById(R.id.challenge_detail_members);
		rankUserText = (TextView) findViewById(R.id.challenge_detail_rank_user);
		loveView = (TextView) findViewById(R.id.challenge_detail_love);
		loveView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setBackButton();
		setTitle(getString(R.string.challenge_detail_title));
		imageLoader = new ImageLoader(this);
		challengeId = getIntent().getStringExtra("KEY_ID");
		// The two requests are independent, so their replies can arrive in either order.
		send("challenge/details.php", ChallengeDetailParserBean.class, null, new ChallengeDetailCallback(this));
		send("challenge/loved.php", LovedParserBean.class, null, new ChallengeLovedCallback(this));
		// Draws status 0 right away, so the button has text before the loved reply arrives.
		refreshLovedView();
	}

	/** loved is sent only with the toggle: the status to set. */
	private void send(String url, Class<?> resultType, Integer loved, ResultCallback<?> callback) {
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", AppUtils.getUserId(this));
			paramsMap.put("token", AppUtils.getToken(this));
			paramsMap.put("id", challengeId);
			// Only the toggle sends loved; the two loads pass null and leave it out.
			if (loved != null) {
				paramsMap.put("loved", loved);
			}
			params.setParams(paramsMap);
			params.setContext(this);
			params.setUrl(url);
			params.setResultType(resultType);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, callback, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	void bindDetail() {
		nameText.setText(detailData.getName());
		descriptionText.setText(detailData.getDescription());
		membersText.setText("已有" + detailData.getMembersCount() + "人参与");
		if (AppUtils.isNotEmpty(detailData.getImageUrl())) {
			imageLoader.load(detailData.getImageUrl(), "/FeiClass/img/", new ChallengeDetailImageCallback(this));
		}
		// getRankList gives a single entry here: the user shown as the leader.
		ChallengeRankContentParserBean leader = detailData.getRankList();
		// The avatar opens a profile only once there is a user behind it.
		if (leader != null && leader.getUser() != null) {
			rankUserText.setText(leader.getUser().getNickName());
			avatarView.setOnClickListener(new ChallengeUserClickListener(this));
			if (AppUtils.isNotEmpty(leader.getUser().getHeadUrl())) {
				imageLoader.load(leader.getUser().getHeadUrl(), "/FeiClass/img/", new ChallengeDetailAvatarCallback(this));
			}
		}
	}

	void refreshLovedView() {
		loveView.setSelected(lovedStatus == 1);
		loveView.setText(lovedStatus == 1 ? R.string.challenge_detail_loved : R.string.challenge_detail_love);
	}

	@Override
	public void onClick(View v) {
		if (v == loveView) {
			// 1 - lovedStatus turns 0 into 1 and 1 into 0, and the same target goes to
			// ChallengeLoveCallback. lovedStatus is not changed here, so a second tap before the
			// reply sends the same target again.
			send("challenge/love.php", BaseParserBean.class, 1 - lovedStatus, new ChallengeLoveCallback(this, 1 - lovedStatus));
		}
	}
}
