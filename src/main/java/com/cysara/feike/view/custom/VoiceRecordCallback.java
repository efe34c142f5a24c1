/*
 * Stores the path reported by the voice recorder as the record layout's tag, where saveState reads
 * it.
 */
package com.cysara.feike.view.custom;

import com.cysara.feike.control.callback.OnSelectListener;

class VoiceRecordCallback implements OnSelectListener {

    final VoiceRecordView voiceRecordView;

    VoiceRecordCallback(VoiceRecordView voiceRecordView) {
        this.voiceRecordView = voiceRecordView;
    }

    @Override
    public void onSelect(String path) {
        voiceRecordView.recordLayout.setTag(path);
    }
}
