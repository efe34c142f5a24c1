/*
 * Binds one face grid cell; each item is a face number, turned into the drawable named ic_face_
 * followed by that number.
 */
package com.cysara.feike.view.activity.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cysara.feike.R;
import com.cysara.feike.control.adapter.ItemBinder;

class FaceGridAdapterBinder implements ItemBinder<Integer> {
    final ChattingActivity activity;

    FaceGridAdapterBinder(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater, Integer item, int position) {
        return inflater.inflate(R.layout.group_chatting_faces_grid_item, null);
    }

    @Override
    public void bindView(View view, Integer item, int position) {
        // Item 3, for example, looks up ic_face_3 in this package; getIdentifier returns 0 when no
        // drawable has that name.
        int resId = activity.getResources().getIdentifier("ic_face_" + item, "drawable", activity.getPackageName());
        ImageView headView = (ImageView) view.findViewById(R.id.group_chatting_faces_grid_item_face);
        headView.setImageResource(resId);
        // The number is kept as the view's tag, so code holding the view can read which face it
        // shows.
        view.setTag(item);
    }
}
