/*
 * Runs the same memory, disk and download path as SyncImageDisplayer, but off the main thread. The
 * placeholder is set on the caller's thread and load runs on a fixed pool. show is then posted
 * back to the main looper, where its tag check drops results for views that were rebound in the
 * meantime.
 */
package com.lantemex.lib.core.display;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lantemex.core.ImageLoaderConfiguration;
import com.lantemex.lib.core.request.ImageRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads on a pool of the configured thread count and shows the result on the main thread.
 */
public class AsyncImageDisplayer extends SyncImageDisplayer {

    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncImageDisplayer(ImageLoaderConfiguration config) {
        super(config);
        // A fixed pool queues jobs beyond the thread count; a count below 1 makes
        // newFixedThreadPool throw.
        executor = Executors.newFixedThreadPool(config.getThreadCount());
    }

    @Override
    public void display(final ImageView view) {
        // The tag is read once here, so the posted show compares against the request this job
        // loaded and not whatever the tag holds later.
        final ImageRequest request = (ImageRequest) view.getTag();
        showPlaceholder(view, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, request, bitmap);
                    }
                });
            }
        });
    }
}
