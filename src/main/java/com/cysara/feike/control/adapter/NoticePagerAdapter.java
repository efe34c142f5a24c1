/*
 * Backs a ViewPager with one centred TextView per headline, built in instantiateItem and removed
 * again in destroyItem. The adapter itself is the click listener of every page and maps the tapped
 * page back to its item by position.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysara.feike.domain.common.ITitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of headlines, one title per page; a tap on a page reports its item to the listener.
 */
public class NoticePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final Context context;
    private final TitleClickListener listener;
    /**
     * Never null; setData swaps in an empty list for null.
     */
    private List<? extends ITitle> titles = new ArrayList<ITitle>();

    public NoticePagerAdapter(Context context, TitleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<? extends ITitle> titles) {
        // The caller's list is kept, not copied.
        this.titles = titles == null ? new ArrayList<ITitle>() : titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(titles.get(position).getTitle());
        // The position tag is read by onClick, which looks the item up in the current list.
        view.setTag(position);
        view.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        listener.onTitleClick(titles.get((Integer) v.getTag()));
    }
}
