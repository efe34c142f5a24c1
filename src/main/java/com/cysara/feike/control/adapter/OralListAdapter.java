/*
 * Binds discover list rows: name and description text, plus an optional picture that ImageLoader
 * downloads under the img folder path and OralImageLoadCallback shows. A row without an image url
 * hides its ImageView completely, and a row with one makes it visible again, so a reused view gets
 * the right state on each bind.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.domain.OralListItemParserBean;

import m.framework.utils.Utils;

public class OralListAdapter implements ItemBinder<OralListItemParserBean> {

    private ImageLoader imageLoader;

    /**
     * The context is only handed to ImageLoader; no field keeps it.
     */
    public OralListAdapter(Context context) {
        super();
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater, OralListItemParserBean item, int position) {
        return inflater.inflate(
                R.layout.discover_kingoforal_list_item,
                null
        );
    }

    @Override
    public void bindView(View view, OralListItemParserBean item, int position) {
        TextView title = (TextView) view.findViewById(R.id.discover_kingoforal_list_item_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.discover_kingoforal_list_item_image);
        TextView text = (TextView) view.findViewById(R.id.discover_kingoforal_list_item_text);

        title.setText(item.getName());
        text.setText(item.getDescription());

        String imageUrl = item.getImageUrl();
        // The url is the view's tag and the load's, so a late load for an earlier item is dropped.
        imageView.setTag(imageUrl);
        // Utils.isNullOrEmpty treats both null and an empty url as having no image.
        if (!Utils.isNullOrEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            // No placeholder is set first, so the view shows its previous bitmap until the new one
            // arrives.
            imageLoader.load(imageUrl, imageUrl, "/FeiClass/img/", new OralImageLoadCallback(this, imageView));
        } else {
            imageView.setVisibility(View.GONE);
        }


    }
}
