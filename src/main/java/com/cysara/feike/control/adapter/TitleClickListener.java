/*
 * Callback that NoticePagerAdapter calls with the ITitle of a tapped page.
 */
package com.cysara.feike.control.adapter;

import com.cysara.feike.domain.common.ITitle;

/**
 * Told which headline was tapped.
 */
public interface TitleClickListener {
    void onTitleClick(ITitle title);
}
