/*
 * Keeps one list of items and serves getView by asking the binder for a row only when none is
 * offered for reuse, then always binding it. The list is changed in place by the insert, add and
 * clear calls, each of which refreshes the view.
 */
package com.cysara.feike.control.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over a list of items; an ItemBinder makes and fills the rows. setItems hands the
 * adapter the caller's list itself, so later appends grow that list.
 */
public class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final ItemBinder<T> binder;
    /**
     * Never null: setItems puts an empty list in place of null.
     */
    private List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context, ItemBinder<T> binder) {
        this.context = context;
        this.binder = binder;
    }

    /**
     * Shows the list (none for null) and refreshes.
     */
    public void setItems(List<? extends T> list) {
        setItems(list, true);
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> list, boolean notify) {
        // The unchecked cast is what lets the caller's list be held and later grown; a read-only
        // list given here makes the changing calls throw.
        items = list != null ? (List<T>) list : new ArrayList<T>();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<? extends T> list) {
        insertItems(items.size(), list);
    }

    public void insertItems(int index, List<? extends T> list) {
        if (list != null) {
            items.addAll(index, list);
        }
        // Refreshes even when the list is null.
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        View view = convertView;
        if (view == null) {
            view = binder.createView(LayoutInflater.from(context), item, position);
        }
        // Binders must set every view field they use, since a reused row still shows the last
        // item's values.
        binder.bindView(view, item, position);
        return view;
    }
}
