package com.cysara.feike.control.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter over its own copy of the items; an ItemBinder makes and fills the rows.
 */
public class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final ItemBinder<T> binder;
    private final List<T> items = new ArrayList<T>();

    public BaseListAdapter(Context context, ItemBinder<T> binder) {
        this.context = context;
        this.binder = binder;
    }

    /**
     * Replaces the items (none for null) and refreshes the list.
     */
    public void setItems(List<? extends T> list) {
        setItems(list, true);
    }

    public void setItems(List<? extends T> list, boolean notify) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        View view = convertView;
        if (view == null) {
            view = binder.createView(LayoutInflater.from(context), item, position);
        }
        binder.bindView(view, item, position);
        return view;
    }
}
