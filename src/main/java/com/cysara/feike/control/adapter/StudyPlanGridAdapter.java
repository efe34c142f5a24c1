/*
 * Shows each class of a study plan as a numbered grid cell whose background and text colour
 * reflect its progress. The inflated view is cast straight to TextView, so the root of
 * study_plan_resource_grid_view_item must be a TextView.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.domain.ClassInPlanParserBean;

public class StudyPlanGridAdapter implements ItemBinder<ClassInPlanParserBean> {

    private Context context;

    public StudyPlanGridAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater,
                           ClassInPlanParserBean item, int position) {
        return inflater.inflate(
                R.layout.study_plan_resource_grid_view_item,
                null
        );
    }

    @Override
    public void bindView(View view, ClassInPlanParserBean item, int position) {
        TextView res = (TextView) view;
        // Numbers start at 1, so position 0 shows "1".
        res.setText(String.valueOf((position + 1)));
        // Finished takes priority over percentage. An unfinished item at 0 gets the to-do look,
        // and any other percentage gets the ongoing look. All three branches set both background
        // and colour, so reused cells are fully repainted.
        if (item.isFinished()) {
            res.setBackgroundResource(R.drawable.plan_detail_resources_grid_item_bg_finished);
            res.setTextColor(context.getResources().getColor(R.color.white));
        } else if (item.getPercentage() == 0) {
            res.setBackgroundResource(R.drawable.plan_detail_resources_grid_item_bg_todo);
            res.setTextColor(context.getResources().getColor(R.color.weak_gray));
        } else {
            res.setBackgroundResource(R.drawable.plan_detail_resources_grid_item_bg_ongoing);
            res.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
