/*
 * Opens UserInfoActivity for the user of one GroupValidation when its avatar frame is clicked,
 * passing that user's id as KEY_ID.
 */
package com.cysara.feike.control.adapter;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.domain.group.GroupValidation;
import com.cysara.feike.view.activity.UserInfoActivity;

class OpenUserInfoListener implements View.OnClickListener {
    final GroupValidationAdapter owner;
    private final GroupValidation validation;

    OpenUserInfoListener(GroupValidationAdapter owner, GroupValidation validation) {
        this.owner = owner;
        this.validation = validation;
    }

    @Override
    public void onClick(View v) {
        // getUser() is read at click time. GroupValidationAdapter attaches this listener only when
        // that user is non-null.
        owner.context.startActivity(new Intent(owner.context, UserInfoActivity.class).putExtra("KEY_ID", validation.getUser().getId()));

    }
}
