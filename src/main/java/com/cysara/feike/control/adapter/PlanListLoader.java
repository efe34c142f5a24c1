/*
 * Fills a study plan row with the plan name only; nothing else of the bean is shown.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.domain.StudyPlanItemParserBean;

/**
 * Binds one of the user's study plans into a study_plan_item row (its name).
 */
public class PlanListLoader implements ItemBinder<StudyPlanItemParserBean> {

    private Context context;

    public PlanListLoader(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, StudyPlanItemParserBean item, int position) {
        // Inflated without a parent; BaseListAdapter binds it and hands it back to the list.
        return inflater.inflate(R.layout.study_plan_item, null);
    }

    @Override
    public void bindView(View view, StudyPlanItemParserBean item, int position) {
        ((TextView) view.findViewById(R.id.study_plan_item_name)).setText(item.getName());
    }
}
