/*
 * Joins a live room and plays it. onCreate first registers CastReceiver for the login result
 * actions and the cancel-login action, and only then starts the login with the LiveVideoConfig
 * from the intent, so no early result broadcast is missed. The receiver turns a join into
 * onJoined, which starts playback, and turns a refusal or error into onFailed, which shows a toast
 * and finishes. The cast view reports pause and stop back through PlayListener.
 */
package com.cysara.feike.view.activity.gensee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.cysara.feike.R;
import com.cysara.feike.domain.LiveVideoConfig;
import com.gensee.connect.HttpStreamClient;
import com.gensee.launch.LaunchHelper;
import com.gensee.state.SessionState;
import com.gensee.state.SessionType;
import com.gensee.view.GSCastView;
import com.gensee.view.PlayListener;

/**
 * 直播观看：用课程的直播配置登录直播间，入会成功后播放；暂停、结束和登录失败时提示。
 */
public class CastActivity extends Activity implements PlayListener {

	private GSCastView castView;

	private BroadcastReceiver receiver = new CastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cast);
		castView = (GSCastView) findViewById(R.id.cast_view);
		castView.setPlayListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("gsreceiveres");
		filter.addAction("gsfailureres");
		filter.addAction("gserrorres");
		// 账号在别处登录（JpushReceiver）或退出登录时，同其他页面一起关闭
		filter.addAction("com.cysara.feike.view.activity.main.cancellogin");
		registerReceiver(receiver, filter);

		LiveVideoConfig config = (LiveVideoConfig) getIntent().getSerializableExtra("liveVideoConfig");
		new LaunchHelper().startLogin(this, config.getDomain(), config.getRoomNumber(),
				config.getNickName(), config.getWatchPassword(), SessionType.ST_CASTLINE);
	}

	/** 入会成功：播放视频 */
	void onJoined() {
		castView.play(false);
	}

	/** 登录或连接失败：提示后关闭 */
	void onFailed(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onPlayPaused() {
		Toast.makeText(this, "直播已暂停，请稍候", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPlayStopped() {
		// A stop is handled like a failure, so the user sees the end message and the screen
		// closes.
		onFailed("直播已结束");
	}

	@Override
	protected void onDestroy() {
		// Unregistering first keeps late login broadcasts from reaching an activity that is being
		// torn down; the listener is cleared before close so the view no longer calls back into
		// it.
		unregisterReceiver(receiver);
		castView.setPlayListener(null);
		castView.close();
		// The shared session may hold no client, so the timer is stopped only when one exists.
		HttpStreamClient client = SessionState.getInstance().getClient();
		if (client != null) {
			client.stopTimer();
		}
		super.onDestroy();
	}
}
