/*
 * Plays a course video and hosts note and question input on top of it. initData picks the local
 * file when AppUtils.isDownloaded finds it and the online URL otherwise, starts playback and logs
 * the watch through recordLearnAction. controlHandler carries three timers: hide the controls
 * after 5 s, hide the volume bar after 3 s, and refresh the progress every 1 s; each tap on the
 * controls restarts the 5 s timer. Notes and questions are built from courseId, planId and the
 * login, and are sent by dataStore or by upload threads that hold this activity and its handlers.
 */
package com.cysara.feike.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.http.HttpUtil;
import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.store.BaseDataStore;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.media.PhotoPickerHelper;
import com.cysara.feike.control.update.UpdateDownloader;
import com.cysara.feike.domain.AccountParserBean;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.view.custom.MyVideoView;
import com.cysara.feike.view.custom.PhotoChooseView;
import com.cysara.feike.view.custom.VerticalSeekBar;
import com.cysara.feike.view.custom.VoiceRecordView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 课程视频播放：已下载时播放本地文件，否则在线播放。控制条 5 秒后自动隐藏，点画面显示或隐藏；
 * 可拖动进度、调音量、下载视频（允许下载时），记笔记（文字+一张图片）和提问（文字+图片）。
 * 打开时记录看课动作，没有网络时存入 SP_MAIN_WATCH_CLASS_JSON，网络恢复后由 ListenNetStateService 发送。
 */
public class VideoPlayActivity extends MediaBaseActivity {

	String logTag = VideoPlayActivity.class.getSimpleName();

	MyVideoView videoView;
	View optionPanel;
	private View toolbarLayout;
	private View controlsLayout;
	private View notePanel;
	private View askPanel;
	private TextView titleText;
	private Button playButton;
	private SeekBar progressSeekBar;
	private VerticalSeekBar volumeBar;
	TextView currentTimeText;
	private TextView totalTimeText;
	View downloadButton;
	View pictureButton;
	ImageView pictureImage;
	private EditText askText;

	/**
	 * Created in field initialisers, so the handlers exist before initViews and initData use them.
	 */
	Handler controlHandler = new VideoControlHandler(this);
	Handler publishHandler = new PublishHandler(this);
	Handler askHandler = new AskResultHandler(this);
	AudioManager audioManager;
	private PhotoPickerHelper photoPicker;

	/**
	 * While true, updateProgress leaves the bar and the time labels alone, so the refresh does not
	 * fight a drag.
	 */
	boolean isSeeking;
	/**
	 * Raised by downloadVideo before the downloader starts; while it is true, download taps do
	 * nothing.
	 */
	boolean isDownloading;
	/** 0 添加提问（AskResultHandler 的文字） */
	int submitType = 0;
	String courseId;
	/** the download url; AppUtils.isDownloaded looks for its file */
	String videoUrl;
	private String planId;
	private String askContent;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_video_play);
		videoView = (MyVideoView) findViewById(R.id.video_play_view);
		toolbarLayout = findViewById(R.id.video_play_toolbar);
		controlsLayout = findViewById(R.id.video_play_controls);
		optionPanel = findViewById(R.id.video_play_option_panel);
		notePanel = findViewById(R.id.video_play_note_panel);
		askPanel = findViewById(R.id.video_play_ask_panel);
		titleText = (TextView) findViewById(R.id.video_play_title);
		playButton = (Button) findViewById(R.id.video_play_pause);
		progressSeekBar = (SeekBar) findViewById(R.id.video_play_progress);
		volumeBar = (VerticalSeekBar) findViewById(R.id.video_play_volume_bar);
		currentTimeText = (TextView) findViewById(R.id.video_play_current_time);
		totalTimeText = (TextView) findViewById(R.id.video_play_total_time);
		downloadButton = findViewById(R.id.video_play_download);
		pictureButton = findViewById(R.id.video_play_picture);
		pictureImage = (ImageView) findViewById(R.id.video_play_picture_image);
		// inputText, photoChooseView and voiceRecordView are not declared in this class; they are
		// inherited fields filled from this layout.
		inputText = (EditText) findViewById(R.id.video_play_note_text);
		askText = (EditText) findViewById(R.id.video_play_ask_text);
		photoChooseView = (PhotoChooseView) findViewById(R.id.video_play_photos);
		voiceRecordView = (VoiceRecordView) findViewById(R.id.video_play_voice);

		toolbarLayout.setOnTouchListener(new ToolbarHideTouchListener(this));
		controlsLayout.setOnTouchListener(new ControlsHideTouchListener(this));
		// A fixed 0..1000 scale; progressToPosition and updateProgress convert between it and
		// milliseconds.
		progressSeekBar.setMax(1000);
		progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		videoView.setOnClickListener(this);
		playButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		pictureButton.setOnClickListener(this);
		findViewById(R.id.video_play_back).setOnClickListener(this);
		findViewById(R.id.video_play_volume).setOnClickListener(this);
		findViewById(R.id.video_play_option).setOnClickListener(this);
		findViewById(R.id.video_play_note).setOnClickListener(this);
		findViewById(R.id.video_play_ask).setOnClickListener(this);
		findViewById(R.id.video_play_note_submit).setOnClickListener(this);
		findViewById(R.id.video_play_ask_submit).setOnClickListener(this);
		restoreInputState();
	}

	@Override
	protected void initData() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		photoPicker = new PhotoPickerHelper(this, new ImageLoadCallback(this));
		Intent intent = getIntent();
		titleText.setText(intent.getStringExtra("KEY_TITLE"));
		courseId = intent.getStringExtra("KEY_ID");
		// KEY_URL_ENCRYPTED_DOWNLOA holds the download URL, which feeds both the local-file check
		// and the downloader.
		videoUrl = intent.getStringExtra("KEY_URL_ENCRYPTED_DOWNLOA");
		planId = intent.getStringExtra("KEY_PLAN_ID");

		// The vertical bar uses the music stream's own range and starts at that stream's current
		// level.
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		// An empty download URL counts as not downloaded without asking AppUtils.
		boolean downloaded = AppUtils.isNotEmpty(videoUrl) && AppUtils.isDownloaded(this, courseId, videoUrl);
		// The download button appears only when the caller allows downloads and a download URL
		// exists; its icon shows whether the file is already present.
		if (intent.getBooleanExtra("KEY_ALLOW_DOWNLOAD", false) && AppUtils.isNotEmpty(videoUrl)) {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setBackgroundResource(downloaded ? R.drawable.icon_play_download_already
					: R.drawable.icon_play_download_selector);
		}
		// The local path is the cache directory plus the first name that AppUtils.getFileNames
		// returns for the download URL.
		String path = downloaded ? AppUtils.getCachePath(this) + AppUtils.getFileNames(videoUrl)[0]
				: intent.getStringExtra("KEY_URL_ONLINE_PLAY");
		// With neither a local file nor an online URL nothing plays, but the hide timer and the
		// watch record still run.
		if (AppUtils.isEmpty(path)) {
			showToast("无课件");
		} else {
			videoView.setVideoPath(path);
			startPlay(false);
		}
		delayHideControls();
		recordLearnAction(this, courseId, planId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_view:
			// The toolbar's visibility stands for the whole control set, because showControls and
			// hideControls change the toolbar and controls together.
			if (toolbarLayout.getVisibility() == View.VISIBLE) {
				hideControls();
			} else {
				showControls();
			}
			break;
		case R.id.video_play_back:
			exitApp();
			break;
		case R.id.video_play_pause:
			if (videoView.isPlaying()) {
				pausePlayback();
			} else {
				startPlay(false);
			}
			// Any use of the controls restarts the 5 s hide timer.
			delayHideControls();
			break;
		case R.id.video_play_volume:
			volumeBar.setVisibility(volumeBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			// The volume bar has its own 3 s timer, and hideControls also hides it.
			delayHideVolumeBar();
			delayHideControls();
			break;
		case R.id.video_play_download:
			downloadVideo();
			break;
		case R.id.video_play_option:
			optionPanel.setVisibility(optionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			delayHideControls();
			break;
		case R.id.video_play_note:
			// The note and ask panels exclude each other: opening one closes the other and the
			// option panel. Neither has a hide timer.
			optionPanel.setVisibility(View.GONE);
			askPanel.setVisibility(View.GONE);
			notePanel.setVisibility(View.VISIBLE);
			break;
		case R.id.video_play_ask:
			optionPanel.setVisibility(View.GONE);
			notePanel.setVisibility(View.GONE);
			askPanel.setVisibility(View.VISIBLE);
			break;
		case R.id.video_play_picture:
			photoPicker.showPicker(0, 0);
			break;
		case R.id.video_play_note_submit:
			publishNote();
			break;
		case R.id.video_play_ask_submit:
			submitQuestion();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		photoPicker.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback pauses whenever the activity leaves the foreground, and the button text
		// switches to match.
		pausePlayback();
	}

	@Override
	protected void onDestroy() {
		// Clears all controlHandler messages first, so no queued hide or progress message touches
		// the views after the player stops.
		controlHandler.removeCallbacksAndMessages(null);
		videoView.stopPlayback();
		super.onDestroy();
	}

	/**
	 * @param fromStart 从头播放
	 */
	void startPlay(boolean fromStart) {
		// fromStart rewinds first; every call shown here passes false, so playback resumes from
		// the current position.
		if (fromStart) {
			videoView.seekTo(0);
		}
		videoView.start();
		playButton.setText("暂停");
		// Removing before sending keeps a single progress loop; without it, each press of play
		// would add another 1 s chain.
		controlHandler.removeMessages(12);
		controlHandler.sendEmptyMessage(12);
	}

	void pausePlayback() {
		videoView.pause();
		playButton.setText("播放");
	}

	/** seek bar progress (0..1000) to a position in ms */
	int progressToPosition(int progress) {
		int duration = videoView.getDuration();
		// Widened to long so duration × progress cannot overflow: a two-hour video is 7,200,000
		// ms, and times 1000 that is 7.2 billion, beyond int. For example, a duration of 600,000
		// ms and progress 250 give 150,000 ms. An unknown duration (0 or less) maps to 0.
		return duration > 0 ? (int) ((long) duration * progress / progressSeekBar.getMax()) : 0;
	}

	final void updateProgress() {
		int duration = videoView.getDuration();
		// Skipped during a drag and while the duration is still unknown; the latter also keeps the
		// division below from dividing by zero.
		if (isSeeking || duration <= 0) {
			return;
		}
		int position = videoView.getCurrentPosition();
		// For example, position 90,000 ms of 600,000 ms gives 150 on the 1000 scale, and the
		// labels get whole seconds, 90 and 600.
		progressSeekBar.setProgress((int) ((long) position * progressSeekBar.getMax() / duration));
		currentTimeText.setText(AppUtils.formatDuration(position / 1000));
		totalTimeText.setText(AppUtils.formatDuration(duration / 1000));
	}

	void delayHideControls() {
		// Removing first makes repeated calls a reset, so the controls hide 5 s after the last
		// action rather than the first.
		controlHandler.removeMessages(10);
		controlHandler.sendEmptyMessageDelayed(10, 5000);
	}

	/**
	 * The controls then stay visible until delayHideControls is called again.
	 */
	void cancelHideControls() {
		controlHandler.removeMessages(10);
	}

	void delayHideVolumeBar() {
		controlHandler.removeMessages(11);
		controlHandler.sendEmptyMessageDelayed(11, 3000);
	}

	private void showControls() {
		toolbarLayout.setVisibility(View.VISIBLE);
		controlsLayout.setVisibility(View.VISIBLE);
		delayHideControls();
	}

	final void hideControls() {
		toolbarLayout.setVisibility(View.GONE);
		controlsLayout.setVisibility(View.GONE);
		// Hiding also closes the option panel and the volume bar, but not the note or ask panel.
		optionPanel.setVisibility(View.GONE);
		hideVolumeBar();
	}

	final void hideVolumeBar() {
		volumeBar.setVisibility(View.GONE);
	}

	/** UpdateDownloader saves the file where AppUtils.isDownloaded looks; DownloadStateCallback updates the icon */
	private void downloadVideo() {
		// A second tap during a download is ignored; an existing file only gets a toast.
		if (isDownloading) {
			return;
		}
		if (AppUtils.isDownloaded(this, courseId, videoUrl)) {
			showToast("视频文件已下载");
			return;
		}
		isDownloading = true;
		UpdateDownloader.getInstance().show(this, videoUrl, new DownloadStateCallback(this), true);
	}

	/** with a picture: multipart upload (NoteUploadThread); without: plain request (NoteUploadCallback) */
	private void publishNote() {
		// The trimmed text must be non-empty, so whitespace-only notes are refused.
		String content = inputText.getText().toString().trim();
		if (AppUtils.isEmpty(content)) {
			showToast("请输入笔记内容");
			return;
		}
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("userId", AppUtils.getUserId(this));
		paramsMap.put("token", AppUtils.getToken(this));
		paramsMap.put("classId", courseId);
		paramsMap.put("note", content);
		// planId is sent only when present, unlike the check-in form, which always sends it.
		if (AppUtils.isNotEmpty(planId)) {
			paramsMap.put("planId", planId);
		}
		// The picked picture's path is kept as pictureImage's tag; no tag means a text-only note.
		String picture = (String) pictureImage.getTag();
		if (picture != null) {
			showProgressDialog("正在发布...");
			List<String> pictures = new ArrayList<String>();
			pictures.add(picture);
			// The parameters travel as a query string, and the picture list is handed to the
			// upload thread separately.
			new NoteUploadThread(this, AppUtils.toQuery(paramsMap), pictures).start();
		} else {
			RequestParams params = new RequestParams();
			params.setContext(this);
			params.setUrl("micro-class/writeNote.php");
			params.setParams(paramsMap);
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new NoteUploadCallback(this), false);
		}
	}

	private void submitQuestion() {
		// Kept in a field so getUploadPath can read it later instead of taking it as an argument.
		askContent = askText.getText().toString().trim();
		if (AppUtils.isEmpty(askContent)) {
			showToast("请输入提问内容");
			return;
		}
		showProgressDialog("正在提交...");
		// Pictures come from photoChooseView, not pictureImage, so a question may carry several
		// while a note carries at most one.
		new AnswerUploadThread(this, photoChooseView.getPhotos()).start();
	}

	/** the question's upload path after AppUtils.getServerUrl (multipart, pictures as "picture") */
	String getUploadPath() {
		LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("userId", AppUtils.getUserId(this));
		paramsMap.put("token", AppUtils.getToken(this));
		paramsMap.put("id", courseId);
		paramsMap.put("content", askContent);
		if (AppUtils.isNotEmpty(planId)) {
			paramsMap.put("planId", planId);
		}
		// Returns only the relative path and query: micro-ask/add.php followed by the toQuery
		// string of userId, token, id, content and, when set, planId.
		return "micro-ask/add.php" + AppUtils.toQuery(paramsMap);
	}

	/**
	 * 记录看课动作（record-learn-action.php）；没有网络时以 JSON 追加到 SP_MAIN_WATCH_CLASS_JSON（'|' 分隔），
	 * 网络恢复后 service/NetworkChangeReceiver 发送。未登录时不记录。
	 */
	static void recordLearnAction(BaseActivity activity, String resId, String planId) {
		try {
			AccountParserBean user = AppUtils.getLoginUser(activity);
			// Without a logged-in user nothing is sent or queued.
			if (user == null) {
				return;
			}
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("userId", user.getUserId());
			paramsMap.put("token", user.getToken());
			paramsMap.put("resId", resId);
			paramsMap.put("resType", "MICRO-CLASS");
			if (AppUtils.isNotEmpty(planId)) {
				paramsMap.put("planId", planId);
			}
			// Offline, the record is queued as JSON text joined with '|': an empty store gets the
			// one record, and a second record makes the text first-record|second-record.
			if (!HttpUtil.isNetworkAvailable(activity)) {
				String record = new JSONObject(paramsMap).toString();
				String cached = AppUtils.getPreference(activity, "SP_MAIN_WATCH_CLASS_JSON");
				AppUtils.saveString(activity, "SP_MAIN_WATCH_CLASS_JSON",
						AppUtils.isEmpty(cached) ? record : cached + "|" + record);
				return;
			}
			RequestParams params = new RequestParams();
			params.setContext(activity);
			params.setUrl("micro-all/record-learn-action.php");
			params.setParams(paramsMap);
			params.setResultType(BaseParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			// The method is static and takes any BaseActivity, so it builds its own BaseDataStore
			// from the base URL; no callback is passed, so nothing here sees the reply.
			new BaseDataStore(activity, AppUtils.getBaseUrl(activity), null, null).request(params, null, false);
		} catch (Exception e) {
			// A failure while recording is only logged and does not stop the caller.
			Logger.logError(activity.tag, e);
		}
	}
}
