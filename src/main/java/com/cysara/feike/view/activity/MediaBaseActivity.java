/*
 * Base activity that keeps a text input, a voice recorder view and a photo chooser across
 * recreation and forwards activity results to them. The saved bundle is stored before the base
 * onCreate runs. restoreInputState later replays it into whichever of the three views a subclass
 * has created. Views left null are skipped when saving, restoring, forwarding results and
 * stopping.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.view.custom.PhotoChooseView;
import com.cysara.feike.view.custom.VoiceRecordView;

/**
 * <p/>
 * 带有获取照片、录制语音功能的Activity基类，需要获取图片、录制语音的Activity直接继承该类即可
 * <p/>
 * 该类提供了PhotoChooseView和VoiceRecordView的实例，它们与onActivityResult和事件处理绑定
 * <p/>
 * 子类需要负责初始化该两个view，并将事件转发过来，否则操作无效
 * <p/>
 */
public class MediaBaseActivity extends BaseActivity {

	protected VoiceRecordView voiceRecordView;

	/* 照片选择view */
	protected PhotoChooseView photoChooseView;

	protected EditText inputText;
	protected Bundle savedState;

	@Override public void onCreate(Bundle savedInstanceState) {
		Logger.logInfo("test", "onCreate");
		// Stored before the call up so that savedState is already set when the base onCreate calls
		// initViews.
		this.savedState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	@Override protected void initViews() {

	}

	@Override protected void initData() {

	}

	@Override public void onClick(View view) {

	}

	protected void restoreInputState(){
		// A fresh start has no bundle, so there is nothing to restore.
		if(savedState == null){
			return;
		}
		if(inputText != null && savedState.containsKey("KEY_TEXT")){
			String text = savedState.getString("KEY_TEXT");
			// An empty saved string is not written back. The cursor is placed at the end of the
			// restored text.
			if(AppUtils.isNotEmpty(text)){
				inputText.setText(text);
				inputText.setSelection(text.length());
			}
		}
		if(voiceRecordView != null){
			voiceRecordView.restoreState(savedState);
		}
		if(photoChooseView != null){
			photoChooseView.restoreState(savedState);
		}
	}

	private final String TAG = MediaBaseActivity.class.getSimpleName();

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logInfo(TAG, "requestCode: " + requestCode + "       resultCode: " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if(voiceRecordView != null){
			voiceRecordView.onActivityResult(requestCode, resultCode, data);
		}
		if(photoChooseView != null){
			photoChooseView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		Logger.logInfo(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		if(inputText != null){
			// Saved under the same KEY_TEXT key that restoreInputState reads.
			outState.putString("KEY_TEXT", inputText.getText().toString());
		}
		if(voiceRecordView != null){
			voiceRecordView.saveState(outState);
		}
		if(photoChooseView != null){
			photoChooseView.saveState(outState);
		}
	}

	@Override protected void onStop() {
		Logger.logInfo(TAG, "onStop");
		// Any recording in progress is stopped before the activity stops.
		if(voiceRecordView != null){
			voiceRecordView.stopRecording();
		}
		super.onStop();
	}


}
