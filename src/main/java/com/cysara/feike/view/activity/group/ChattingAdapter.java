/*
 * Paged chat-item adapter that can report the time of its first item, returning 0 when it holds
 * none.
 */
package com.cysara.feike.view.activity.group;

import android.content.Context;

import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.control.adapter.PagedAdapter;
import com.cysara.feike.domain.group.ChattingItem;

class ChattingAdapter extends PagedAdapter<ChattingItem> {

    public ChattingAdapter(Context context, ItemBinder<ChattingItem> binder) {
        super(context, binder);
    }

    public long getFirstTime() {
        // Checking the count first avoids asking getItem for index 0 of an empty list.
        if (this.getCount() > 0) {
            return this.getItem(0).getTime();
        }
        return 0;
    }
}
