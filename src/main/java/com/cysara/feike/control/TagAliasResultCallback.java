/*
 * Receives the result of the JPush setTags call made by GroupTagSetter. Code 0 is logged as
 * success; any other code shows the returned text as a short toast.
 */
package com.cysara.feike.control;

import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.app.http.Logger;

import java.util.Set;

final class TagAliasResultCallback implements TagAliasCallback {
    final GroupTagSetter owner;
    private final Context context;

    TagAliasResultCallback(GroupTagSetter owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void gotResult(int code, String text, Set<String> tags) {
        if (code != 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            Logger.logInfo(JpushReceiver.TAG, "Set tag success");
        }
    }
}
