/*
 * Binds group member rows with a nickname and a head image. Decoded heads are kept in headCache,
 * keyed by head URL, through soft references, so the garbage collector may drop them under memory
 * pressure. A miss starts an ImageLoader request whose HeadImageCallback fills the cache and the
 * row's view.
 */
package com.cysara.feike.view.activity.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.SelectableUserParserBean;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class GroupMembersAdapterBinder implements ItemBinder<SelectableUserParserBean> {

    private ImageLoader imageLoader;
    /**
     * Shared with HeadImageCallback, which writes into it. An entry counts as a hit only when both
     * the reference and its bitmap are non-null.
     */
    Map<String, SoftReference<Bitmap>> headCache = new HashMap<String, SoftReference<
            Bitmap>>();

    public GroupMembersAdapterBinder(Context context) {
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater, SelectableUserParserBean item, int position) {
        return inflater.inflate(R.layout.group_members_item, null);
    }

    @Override
    public void bindView(View view, SelectableUserParserBean item, int position) {
        try {
            TextView textView = (TextView) view
                    .findViewById(R.id.group_members_item_name);
            textView.setText(item.getNickname());
            ImageView headView = (ImageView) view
                    .findViewById(R.id.group_members_item_head);
            if (headCache.containsKey(item.getHeadUrl())
                    && headCache.get(item.getHeadUrl()) != null
                    && headCache.get(item.getHeadUrl()).get() != null) {
                headView.setImageBitmap(headCache.get(item.getHeadUrl())
                        .get());
            } else {
                HeadImageCallback callback = new HeadImageCallback(this, headView);
                imageLoader.load(item.getHeadUrl(), item.getHeadUrl(), "/FeiClass/img/", callback);
            }
        } catch (Exception e) {
            // Any failure while binding is logged and leaves the row as it was.
            Logger.logError(GroupInfomationActivity.TAG, e);
        }
    }
}
