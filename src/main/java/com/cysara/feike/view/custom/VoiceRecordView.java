/*
 * Wraps a voice recorder in a click-to-toggle layout that starts hidden. The recorded file's path
 * is kept as the record layout's tag. The recorder callback sets it, and saveState and
 * restoreState carry it through a bundle under KEY_VOICE_PATH whenever it is a valid path.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.media.VoiceRecorder;
import com.cysara.feike.view.activity.BaseActivity;

public class VoiceRecordView extends LinearLayout implements View.OnClickListener {
    
    private final String TAG = VoiceRecordView.class.getSimpleName();
    
    FrameLayout recordLayout;
    
    private VoiceRecorder recorder;

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initLayout runs first, so recordLayout exists before any recorder callback can set its
        // tag.
        initLayout();
        initRecorder();
    }
    
    private void initLayout() {
        recordLayout = (FrameLayout) View.inflate(getContext(), R.layout.voice_record_layout,
                null);
        addView(recordLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        recordLayout.setOnClickListener(this);
    }
    
    private void initRecorder() {
        recorder = new VoiceRecorder(getBaseActivity(), new VoiceRecordCallback(this));
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        recorder.toggle();
    }

    /**
     * The cast requires the view's context to be a BaseActivity; any other context throws
     * ClassCastException.
     */
    private BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    public void restoreState(Bundle bundle) {
        // The bundle must be non-null. A path that fails AppUtils.isValidPath is ignored, and the
        // current tag stays in place.
        if (bundle.containsKey("KEY_VOICE_PATH")) {
            String path = bundle.getString("KEY_VOICE_PATH");
            if (AppUtils.isValidPath(path)) {
                recordLayout.setTag(path);
            }
        }
    }
    
    public void saveState(Bundle bundle) {
        // Nothing is written when no valid path is held, so a later restoreState keeps whatever
        // tag the view already has.
        if (recordLayout.getTag() != null && AppUtils.isValidPath((String) recordLayout.getTag())) {
            bundle.putString("KEY_VOICE_PATH", (String) recordLayout.getTag());
        }
    }
    
    public void stopRecording() {
        recorder.stop();
    }
}
