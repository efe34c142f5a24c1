/*
 * Detects when scrolling stops. Message 0 compares the stored Y offset with the current one; while
 * they differ, it stores the new value and polls again in 200 ms. Once they match, and only if a
 * scroll listener is set, it reports reaching the bottom or the top and scrolls back over any
 * overscroll.
 */
package com.cysara.feike.view.custom;

import android.os.Handler;
import android.os.Message;

import com.app.http.Logger;

class ScrollHandler extends Handler {

    final MyScrollView scrollView;

    ScrollHandler(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                if (scrollView.currentScrollY != scrollView.getScrollY()) {
                    // 说明滚动条还没有停止
                    scrollView.currentScrollY = scrollView.getScrollY();
                    scrollView.handler.sendEmptyMessageDelayed(0, 200);
                } else {
                    // 说明滚动条已经停止
                    if (scrollView.scrollListener != null) {
                        // Each time scrolling settles, message 1 is queued for 2000 ms later. This
                        // switch handles only message 0.
                        scrollView.handler.sendEmptyMessageDelayed(1, 2000);
                        // h is how much content remains below the visible area. For example,
                        // content 2000 tall, a view 800 tall and scrollY 1150 give h = 50, which
                        // counts as the bottom when the threshold is above 50.
                        int h = scrollView.contentView.getHeight() - scrollView.currentScrollY
                                - scrollView.getHeight();
                        if (h < scrollView.threshold) {
                            // 已到达底部
                            Logger.logError(scrollView.tag, "已到底部, h=" + h);
                            if (scrollView.scrollListener != null) {
                                scrollView.scrollListener.onScrollBottom();
                            }
                            // A negative h means the view scrolled past the end, so the offset is
                            // pinned to content height minus view height.
                            if (h < 0) {
                                scrollView.scrollTo(0, scrollView.contentView.getHeight()
                                        - scrollView.getHeight());
                            }
                        } else if (scrollView.currentScrollY < scrollView.threshold) {
                            Logger.logError(scrollView.tag, "已到顶部, currentScrollY="
                                    + scrollView.currentScrollY);
                            if (scrollView.scrollListener != null) {
                                scrollView.scrollListener.onScrollTop();
                            }
                            if (scrollView.currentScrollY < 0) {
                                scrollView.scrollTo(0, 0);
                            }
                        } else {
                            Logger.logError(scrollView.tag, "滑动停止");
                            if (scrollView.currentScrollY < 0) {
                                scrollView.scrollTo(0, 0);
                            }
                        }
                    }
                }
                break;
        }
    }
}
