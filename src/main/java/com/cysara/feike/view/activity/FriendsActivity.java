/*
 * Lists a class's classmates. initData posts only the class id, with no user or token, to
 * micro-class/class-mates.php, then adds one inflated row per returned user to contentLayout. Each
 * row carries the user's id as its tag and the activity as its click listener, so onClick can open
 * UserInfoActivity for that id.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.http.Logger;
import com.app.http.request.RequestParams;
import com.app.http.task.callback.ResultCallback;
import com.cysara.feike.R;
import com.cysara.feike.domain.ClassDetailParserBean.ClassMatesParserBean;
import com.cysara.feike.domain.UserParserBean;

import java.util.LinkedHashMap;

/**
 * Classmates of a class (KEY_ID); a row opens that user's profile.
 */
public class FriendsActivity extends BaseActivity {
	private LinearLayout contentLayout;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_related_classes);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setTitle("同学");
		setBackButton();
		try {
			RequestParams params = new RequestParams();
			LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("classId", getIntent().getStringExtra("KEY_ID"));
			params.setParams(p);
			params.setContext(this);
			params.setUrl("micro-class/class-mates.php");
			params.setResultType(ClassMatesParserBean.class);
			params.setEncrypt(false);
			params.setRequestMode(4);
			dataStore.request(params, new ResultCallback<ClassMatesParserBean>() {
				@Override
				public void onResult(ClassMatesParserBean result, String json, boolean fromCache) {
					// A reply without a user list is treated like no reply at all, and the title
					// then stays 同学.
					if (result == null || result.getUsers() == null) {
						showToast("服务器错误");
						return;
					}
					// The count in the title comes from getTotal, not from the size of the user
					// list.
					setTitle("同学（" + result.getTotal() + "人）");
					for (UserParserBean user : result.getUsers()) {
						View row = View.inflate(FriendsActivity.this, R.layout.class_user_item, null);
						((TextView) row.findViewById(R.id.user_item_name)).setText(user.getNickName());
						// The tag must stay a String, since onClick casts it back to String for
						// KEY_ID.
						row.setTag(user.getId());
						row.setOnClickListener(FriendsActivity.this);
						contentLayout.addView(row);
					}
				}
			}, false);
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, UserInfoActivity.class).putExtra("KEY_ID", (String) v.getTag()));
	}
}
