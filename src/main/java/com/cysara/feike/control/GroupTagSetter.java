/*
 * Turns the group ids returned by the group request into JPush tags and hands them to
 * JPushInterface.setTags, whose outcome goes to TagAliasResultCallback.
 */
package com.cysara.feike.control;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.app.http.task.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class GroupTagSetter implements ResultCallback<ArrayList<String>> {
    private final Context context;

    GroupTagSetter(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(final ArrayList<String> result, String json, boolean fromCache) {

        // A set drops duplicate ids, and a null or empty list still calls setTags with no tags.
        // Example: ["3","7"] gives group_3 and group_7.
        Set<String> tagSet = new HashSet<String>();
        if (result != null && result.size() > 0) {
            for (String groupId : result) {
                tagSet.add("group_" + groupId);
            }
        }

        JPushInterface.setTags(context, tagSet, new TagAliasResultCallback(this, context));
    }
}
