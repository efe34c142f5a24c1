/*
 * Spinner adapter over a list of LoginData, showing each entry's name in one text row. A position
 * doubles as its item id, and getItem returns the LoginData at that position. The list is kept as
 * passed in, not copied.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.http.Logger;
import com.cysara.feike.R;
import com.cysara.feike.domain.user.LoginData;

import java.util.List;

public class OrganizationSpinnerAdapter extends BaseAdapter {
    private final String tag = OrganizationSpinnerAdapter.class.getSimpleName();

    private Context context;
    private List<LoginData> organizations;

    public OrganizationSpinnerAdapter(Context context,
                                      List<LoginData> organizations) {
        super();
        this.context = context;
        this.organizations = organizations;

    }

    @Override
    public int getCount() {
        // The count follows the list's current size each time it is asked.
        return organizations.size();
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    public LoginData getOrganization(int position) {
        return organizations.get(position);
    }

    @Override
    public Object getItem(int id) {
        return getOrganization(id);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Any exception while inflating or binding is logged, and the view is returned as is. It
        // stays null if inflation itself threw.
        try {
            // A recycled view is reused, and only its text is changed.
            if (view == null) {
                view = View.inflate(context,
                        R.layout.login_orgnization_spinner_item, null);
            }
            TextView txt = (TextView) view.findViewById(R.id.login_orgnization_spinner_item_text);
            txt.setText(getOrganization(position).getName());
        } catch (Exception ex) {
            Logger.logError(tag, ex);
        }
        return view;
    }

}
