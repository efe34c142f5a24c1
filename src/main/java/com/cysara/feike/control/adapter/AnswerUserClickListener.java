/*
 * Opens UserInfoActivity for the author of one answer detail item when its view is clicked,
 * starting it from the owning AnswerDetailAdapter's context.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.AnswerDetailParserBean;
import com.cysara.feike.view.activity.UserInfoActivity;

class AnswerUserClickListener implements View.OnClickListener {
    final AnswerDetailAdapter owner;
    private final AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean detailItem;

    AnswerUserClickListener(AnswerDetailAdapter owner, AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean detailItem) {
        this.owner = owner;
        this.detailItem = detailItem;
    }

    @Override
    public void onClick(View v) {
        // The author's id travels in the KEY_ID extra, and getUser() is read at click time rather
        // than when the listener is built.
        owner.context.startActivity(new Intent(owner.context, UserInfoActivity.class).putExtra("KEY_ID", detailItem.getUser().getId()));
    }
}
