/*
 * Gallery adapter that shows drawable resource ids from an Integer array as full-size,
 * center-cropped images. With the array declared empty, getCount returns 0.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ResourceImageAdapter extends BaseAdapter {
    private Integer[] images = new Integer[0];

    private Context context;


    public ResourceImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the resource id stored there.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new ImageView is built on every call, and the recycled view argument is ignored.
        ImageView image = new ImageView(context);
        image.setImageResource(images[position]);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // MATCH_PARENT in both directions makes each image fill the gallery's width and height.
        image.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }
}
