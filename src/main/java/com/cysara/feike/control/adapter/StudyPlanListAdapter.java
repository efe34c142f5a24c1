/*
 * Binds study plan resources as list rows, each with an icon chosen by resource type, the name,
 * and a finished mark. The icon's enabled state follows completion, so a state-aware drawable can
 * look different for finished items.
 */
package com.cysara.feike.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.domain.ClassInPlanParserBean;

public class StudyPlanListAdapter implements ItemBinder<ClassInPlanParserBean> {

    @Override
    public View createView(LayoutInflater inflater, ClassInPlanParserBean item, int position) {
        return inflater.inflate(
                R.layout.study_plan_resource_list_view_item,
                null
        );
    }

    @Override
    public void bindView(View view, ClassInPlanParserBean item, int position) {
        ImageView resIcon = (ImageView) view.findViewById(R.id.study_plan_resource_list_view_item_icon);
        resIcon.setImageResource(getResourceIcon(item.getResType()));
        resIcon.setEnabled(item.isFinished());

        TextView resTitle = (TextView) view.findViewById(R.id.study_plan_resource_list_view_item_title);
        View resFinished = view.findViewById(R.id.study_plan_resource_list_view_item_finished);

        resTitle.setText(item.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout is the same whether
        // the item is finished or not.
        resFinished.setVisibility(item.isFinished() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Matches the four type strings exactly, case-sensitively. A null type or any other string
     * returns 0, and setImageResource(0) leaves the icon with no image.
     */
    private int getResourceIcon(String type) {
        int icon = 0;
        if (type != null) {
            if (type.equals("MICRO-CLASS")) {
                icon = R.drawable.icon_res_class_selector;
            } else if (type.equals("MICRO-QUESTIONNAIRE")) {
                icon = R.drawable.icon_res_questionnaire_selector;
            } else if (type.equals("MICRO-READ")) {
                icon = R.drawable.icon_res_read_selector;
            } else if (type.equals("MICRO-EXAM")) {
                icon = R.drawable.icon_res_exam_selector;
            }
        }
        return icon;
    }
}
