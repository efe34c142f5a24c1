/*
 * A GridView that, once expanded, measures itself tall enough to show all its rows, so a scrolling
 * parent can hold it instead of the grid scrolling itself.
 */
package com.cysara.feike.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // measure with a very large AT_MOST height so all rows are laid out
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 7, View.MeasureSpec.AT_MOST);
            // The limit, Integer.MAX_VALUE >> 7 = 16,777,215, fits in the size bits of a
            // MeasureSpec, so the AT_MOST mode bits are left intact.
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the full height into the layout params makes the parent lay the grid out at
            // that height as well.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * This does not request a new layout, so the change shows only at the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
