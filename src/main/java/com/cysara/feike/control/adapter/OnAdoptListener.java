/*
 * Receives the GroupValidation whose adopt action was clicked.
 */
package com.cysara.feike.control.adapter;

import com.cysara.feike.domain.group.GroupValidation;

public interface OnAdoptListener {
    void onAdopt(GroupValidation validation);
}
