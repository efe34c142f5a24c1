/*
 * Receives a loaded head image for one member row, stores it in the binder's shared headCache and
 * puts it on the row's ImageView.
 */
package com.cysara.feike.view.activity.group;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.http.task.callback.LoadCallback;
import com.app.http.Logger;
import com.cysara.feike.common.AppUtils;

import java.lang.ref.SoftReference;

class HeadImageCallback implements LoadCallback {
    final GroupMembersAdapterBinder adapter;
    private final ImageView headView;

    HeadImageCallback(GroupMembersAdapterBinder adapter, ImageView headView) {
        this.adapter = adapter;
        this.headView = headView;
    }

    /**
     * The cache is filled only when there is no live bitmap for this URI. The view is then set
     * from the cache. bitmap must be a Bitmap.
     */
    @Override
    public void onSuccess(int resultCode, String uri, Object bitmap) {
        try {
            if (!adapter.headCache.containsKey(uri) || adapter.headCache.get(uri) == null || adapter.headCache.get(uri).get() == null) {
                // A URI ending in default_avator.png is cached as loaded; any other bitmap goes
                // through AppUtils.processHeadBitmap first.
                if(uri.endsWith("default_avator.png")){
                    adapter.headCache.put(uri, new SoftReference<Bitmap>((Bitmap) bitmap));
                }else{
                    adapter.headCache.put(uri, new SoftReference<Bitmap>(AppUtils.processHeadBitmap((Bitmap) bitmap)));
                }
            }
            // Reads back from the cache, so a live bitmap cached earlier for this URI is shown
            // instead of the newly loaded one.
            headView.setImageBitmap(adapter.headCache.get(uri).get());
        } catch (Exception e) {
            Logger.logError(GroupInfomationActivity.TAG, e);
        }
    }

    /**
     * On failure the view keeps whatever image it had.
     */
    @Override
    public void onFailure(int resultCode, String fullPath) {

    }
}
