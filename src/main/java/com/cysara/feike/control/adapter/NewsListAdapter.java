/*
 * Binds news rows: title, abstract and formatted date, plus a small picture loaded through one
 * shared ImageRequestBuilder. The request built for a row is stored as the ImageView's tag, and
 * the application's displayer is then given only the view. Setting the tag must therefore come
 * before display. Rows without a small image url clear the tag and show the launcher icon.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.news.NewsBean;

public class NewsListAdapter implements ItemBinder<NewsBean> {

    private Context context;
    private ImageRequestBuilder imageLoader;

    public NewsListAdapter(Context context) {
        super();
        this.context = context;
        // The launcher icon is given at creation and again as the error image, so a failed load
        // shows it too.
        imageLoader = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
    }



    @Override
    public View createView(LayoutInflater inflater, NewsBean item, int position) {
        // With a null parent, the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.news_list_item, null);
    }

    @Override
    public void bindView(View view, NewsBean item, int position) {
        ImageView image = (ImageView) view.findViewById(R.id.news_list_item_image);
        TextView title = (TextView) view.findViewById(R.id.news_list_item_title);
        TextView abst = (TextView) view.findViewById(R.id.news_list_item_abstract);
        TextView date = (TextView) view.findViewById(R.id.news_list_item_date);
        if (AppUtils.isNotEmpty(item.getImageSmallUrl())) {
            // The tag carries the whole request for display(image) to use; setting it after the
            // display call would leave display working from the earlier row's request.
            image.setTag(imageLoader.build(item.getImageSmallUrl(), context));
            MyApplication.getRequestManager().getDisplayer().display(image);
        } else {
            // A reused row drops the earlier item's picture and its pending request.
            image.setTag(null);
            image.setImageResource(R.drawable.ic_launcher);
        }
        title.setText(item.getTitle());
        abst.setText(item.getAbstracts());
        date.setText(AppUtils.formatDate(item.getTime()));
    }

}
