/*
 * List adapter that also keeps the last page's PageInfoParserBean, so callers can ask whether more
 * pages exist and which page is current.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;

import com.cysara.feike.domain.PageInfoParserBean;

public class PagedAdapter<T> extends BaseListAdapter<T> {

    private PageInfoParserBean pageInfo;

    public PagedAdapter(Context context, ItemBinder<T> viewBinder) {
        super(context, viewBinder);
    }

    public void setPageInfo(PageInfoParserBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * With no page info yet, reports that more pages exist and that the current page is 0.
     */
    public boolean hasMore() {
        return pageInfo == null ? true : pageInfo.hasMore();
    }

    public int getCurrentPage() {
        return pageInfo == null ? 0 : pageInfo.getPageNo();
    }

    @Override
    public void clear() {
        // Clearing also drops the page info, returning the adapter to that initial state.
        super.clear();
        pageInfo = null;
    }
}
