/*
 * Fills a class row for a list; image requests come from one ImageRequestBuilder made per binder,
 * with the launcher icon as placeholder and error image, and the application's shared displayer
 * shows them.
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
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;

/**
 * Binds a class into a class_list_item row: image, title, rating, study heat and free/paid mark.
 */
public class ClassListLoader implements ItemBinder<ClassInfoParserBean> {

    private Context context;
    private ImageRequestBuilder imageLoader;
    /**
     * Whether the list is one of the user's own (true by default); search results set false.
     */
    private boolean editable = true;

    public ClassListLoader(Context context) {
        this.context = context;
        imageLoader = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
        imageLoader.setErrorImage(R.drawable.ic_launcher);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public View createView(LayoutInflater inflater, ClassInfoParserBean item, int position) {
        // With a null root the row's own layout sizes from the XML are not applied.
        return inflater.inflate(R.layout.class_list_item, null);
    }

    @Override
    public void bindView(View view, ClassInfoParserBean item, int position) {
        ImageView image = (ImageView) view.findViewById(R.id.class_list_item_image);
        TextView title = (TextView) view.findViewById(R.id.class_list_item_title);
        TextView hot = (TextView) view.findViewById(R.id.class_list_item_hot);
        ImageView paid = (ImageView) view.findViewById(R.id.class_list_item_money);
        // The placeholder goes in first so a reused row never keeps the previous class's picture
        // when this one has no url.
        image.setImageResource(R.drawable.ic_launcher);
        if (AppUtils.isNotEmpty(item.getImageUrl())) {
            // The request built for this url rides as the view's tag; the displayer is then handed
            // only the view.
            image.setTag(imageLoader.build(item.getImageUrl(), context));
            MyApplication.getRequestManager().getDisplayer().display(image);
        }
        title.setText(item.getTitle());
        // The stars live in the row itself, which AppUtils is handed whole together with the rate.
        AppUtils.setRatingStars(view, 3, item.getRate());
        hot.setText("学习热度：" + item.getHotIndex());
        paid.setVisibility(item.isFree() ? View.GONE : View.VISIBLE);
    }
}
