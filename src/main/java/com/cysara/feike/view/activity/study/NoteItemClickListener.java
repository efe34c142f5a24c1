/*
 * Opens ClassDetailActivity when a note title is tapped, passing under "KEY_ID" the class id that
 * NoteItemAdapter stored in the view's tag, turned into text with String.valueOf.
 */
package com.cysara.feike.view.activity.study;

import android.content.Intent;
import android.view.View;

import com.cysara.feike.view.activity.ClassDetailActivity;

class NoteItemClickListener implements View.OnClickListener {

    final NoteItemAdapter adapter;

    NoteItemClickListener(NoteItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.context.startActivity(new Intent(adapter.context, ClassDetailActivity.class).putExtra("KEY_ID", String.valueOf(v.getTag())));

    }
}
