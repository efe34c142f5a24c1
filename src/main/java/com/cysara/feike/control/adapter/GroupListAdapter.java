/*
 * Binds group list rows: createView inflates the row layout, and bindView fills in the name,
 * member count and last activity time, then starts an icon download that GroupIconLoadCallback
 * shows once it arrives. The package-visible context is read by that callback to size the icon.
 * Every bind first resets the icon to the launcher image, so a reused row does not keep the
 * previous group's icon while its own icon loads.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.GroupInfoParseBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupListAdapter implements ItemBinder<GroupInfoParseBean> {

    Context context;
    private SimpleDateFormat dateFormat;
    private ImageLoader imageLoader;

    public GroupListAdapter(Context context) {
        super();
        this.context = context;
        // One formatter serves every row. The fixed locale keeps the output the same on every
        // device.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.US);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater,
                           GroupInfoParseBean item, int position) {
        // With a null parent, the layout root's own layout params are not applied when inflating.
        return inflater.inflate(
                R.layout.group_list_item, null);
    }

    @Override
    public void bindView(View view, GroupInfoParseBean item, int position) {
        final ImageView icon = (ImageView) view.findViewById(R.id.group_list_item_icon);
        TextView name = (TextView) view.findViewById(R.id.group_list_item_name);
        TextView members_count = (TextView) view.findViewById(R.id.group_list_item_members_count);
        TextView activity_time = (TextView) view.findViewById(R.id.group_list_item_activity_time);

        final String iconUrl = item.getIcon();
        icon.setImageResource(R.drawable.ic_launcher);
        // The url is the view's tag and the load's, so a late load for an earlier row is dropped.
        icon.setTag(iconUrl);
        // A missing or empty url skips the download and leaves the launcher icon in place.
        if (AppUtils.isNotEmpty(iconUrl)) {
            imageLoader.load(iconUrl, iconUrl, "/FeiClass/img/", new GroupIconLoadCallback(this, icon));
        }
        name.setText(item.getName());
        members_count.setText(String.format("%d", item.getMembersCountAll()));
        // getLatestActivityTime is read as epoch milliseconds and shown in the device's time zone.
        activity_time.setText(dateFormat.format(new Date(item.getLatestActivityTime())));
    }


}
