/*
 * Forwards a click on a row's adopt action to the owning GroupValidationAdapter's adoptListener,
 * handing it the GroupValidation that row was bound with.
 */
package com.cysara.feike.control.adapter;

import android.view.View;

import com.cysara.feike.domain.group.GroupValidation;

class AdoptClickListener implements View.OnClickListener {
    final GroupValidationAdapter owner;
    private final GroupValidation validation;

    AdoptClickListener(GroupValidationAdapter owner, GroupValidation validation) {
        this.owner = owner;
        this.validation = validation;
    }

    @Override
    public void onClick(View v) {
        owner.adoptListener.onAdopt(validation);
    }
}
