/*
 * Fills one row of a member picker and wires its check box. Selection lives in the bean: the row
 * reflects isSeleted, and the shared listener gets the box, with the bean on its tag, when the
 * user taps it.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.domain.SelectableUserParserBean;

/**
 * Binds a user row of the member pickers: avatar, nickname and a check box that carries the user
 * as its tag, is checked while the user is selected and reports changes to the listener.
 */
public class SelectMemberItemBinder implements ItemBinder<SelectableUserParserBean> {

	private final Context context;
	private final CompoundButton.OnCheckedChangeListener listener;
	/**
	 * One builder per binder, with the launcher icon as placeholder and error image for every
	 * avatar.
	 */
	private final ImageRequestBuilder imageLoader;

	public SelectMemberItemBinder(Context context, CompoundButton.OnCheckedChangeListener listener) {
		this.context = context;
		this.listener = listener;
		imageLoader = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
		imageLoader.setErrorImage(R.drawable.ic_launcher);
	}

	@Override
	public View createView(LayoutInflater inflater, SelectableUserParserBean item, int position) {
		return inflater.inflate(R.layout.group_select_member_item, null);
	}

	@Override
	public void bindView(View view, SelectableUserParserBean item, int position) {
		((TextView) view.findViewById(R.id.group_select_member_item_name)).setText(item.getNickname());
		ImageView headView = (ImageView) view.findViewById(R.id.group_select_member_item_head);
		// A fresh request for the head url goes on the view's tag at each bind, so a reused row
		// asks for the new user's avatar.
		headView.setTag(imageLoader.build(item.getHeadUrl(), context));
		MyApplication.getRequestManager().getDisplayer().display(headView);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.group_select_member_item_check);
		// The listener is set after the state, so binding a row reports no change.
		checkBox.setOnCheckedChangeListener(null);
		// The tag is set before the check state, and again after every reuse, so the listener
		// always finds the row's current user.
		checkBox.setTag(item);
		checkBox.setChecked(item.isSeleted());
		checkBox.setOnCheckedChangeListener(listener);
	}
}
