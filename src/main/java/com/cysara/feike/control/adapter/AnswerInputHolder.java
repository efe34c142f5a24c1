/*
 * Public fields, null until assigned, hold the text and input widgets of one answer row;
 * construction only records the AnswerListAdapter that owns the row.
 */
package com.cysara.feike.control.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

class AnswerInputHolder {
    final AnswerListAdapter owner;
    public TextView titleView;
    public TextView subtitleView;
    public TextView hintView;
    public LinearLayout container;
    public EditText editText;
    public RadioGroup radioGroup;
    AnswerInputHolder(AnswerListAdapter owner) {
        this.owner = owner;
    }
}
