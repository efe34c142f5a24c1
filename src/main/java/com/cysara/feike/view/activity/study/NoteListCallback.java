/*
 * Delivers a parsed note list to StudyActivity.showNotes, or shows a server-error toast when the
 * result is null; exceptions are logged under the activity's tag.
 */
package com.cysara.feike.view.activity.study;

import com.app.http.task.callback.ResultCallback;
import com.app.http.Logger;
import com.cysara.feike.domain.NoteParserBean;

class NoteListCallback implements ResultCallback<NoteParserBean> {

    final StudyActivity activity;

    NoteListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(NoteParserBean data, String json, boolean isFromCache) {
        try {
            if (data != null) {
                // A fresh network result that is empty also shows a prompt toast, and showNotes
                // still runs with it. Cached results never toast.
                if ((data.getContent() == null || data.getContent().size() == 0) && !isFromCache) {
                    activity.showToast("好记星不如烂笔头，让麻麻再也不用担心我的学习~");
                }
                activity.showNotes(data);
            } else {
                activity.showToast("服务器错误");
            }
        } catch (Exception ex) {
            Logger.logError(activity.tag, ex);
        }
    }
}
