/*
 * Takes a first reading of the scroll view's Y offset, logs it, and queues message 0 on the view's
 * handler 200 ms later to start polling for a stop.
 */
package com.cysara.feike.view.custom;

import com.app.http.Logger;

class ScrollCheckThread extends Thread {

    final MyScrollView scrollView;

    ScrollCheckThread(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.currentScrollY = scrollView.getScrollY();
        Logger.logInfo(scrollView.tag, "current y: " + scrollView.currentScrollY);
        scrollView.handler.sendEmptyMessageDelayed(0, 200);
    }
}
