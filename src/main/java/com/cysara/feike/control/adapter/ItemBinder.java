/*
 * Row contract for BaseListAdapter: createView runs only when no reusable row exists, bindView on
 * every display.
 */
package com.cysara.feike.control.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Makes and fills the row view of one item for a BaseListAdapter.
 */
public interface ItemBinder<T> {

    View createView(LayoutInflater inflater, T item, int position);

    void bindView(View view, T item, int position);
}
