/*
 * Builds a fixed list of related classes. initData parses the KEY_MESSAGE JSON with Gson, and for
 * each related class it has ClassListLoader create and bind a row, tags the row with the class id
 * and adds it to contentLayout. Each row uses this activity as its click listener, and onClick
 * reads the id back from the tag.
 */
package com.cysara.feike.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.http.Logger;
import com.google.gson.Gson;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.control.adapter.ClassListLoader;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;

import java.util.List;

/**
 * 相关课程: the related classes of a class. KEY_MESSAGE holds the class detail JSON
 * (ClassDetailParserBean), as YouMayLikeActivity and SpeechGuessActivity take theirs; a row opens
 * that class.
 */
public class RelatedClassesActivity extends BaseActivity {
	private LinearLayout contentLayout;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_related_classes);
		contentLayout = (LinearLayout) findViewById(R.id.related_classes_content_layout);
	}

	@Override
	protected void initData() {
		setTitle("相关课程");
		setBackButton();
		String jsonMsg = getIntent().getStringExtra("KEY_MESSAGE");
		// A missing message, a null parse result or a null related list all leave the page empty.
		if (AppUtils.isEmpty(jsonMsg)) {
			return;
		}
		try {
			ClassDetailParserBean detail = new Gson().fromJson(jsonMsg, ClassDetailParserBean.class);
			List<ClassInfoParserBean> classes = detail == null ? null : detail.getRelatedClasses();
			if (classes == null) {
				return;
			}
			ClassListLoader loader = new ClassListLoader(this);
			loader.setEditable(false);
			for (int i = 0; i < classes.size(); i++) {
				// The same index i goes to both createView and bindView, so each row is matched to
				// its position.
				View row = loader.createView(getLayoutInflater(), classes.get(i), i);
				loader.bindView(row, classes.get(i), i);
				// The keyed tag is what onClick reads back; a row without it would start
				// ClassDetailActivity with a null KEY_ID.
				row.setTag(R.id.tag_class_id, classes.get(i).getId());
				row.setOnClickListener(this);
				contentLayout.addView(row);
			}
		} catch (Exception e) {
			Logger.logError(tag, e);
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ClassDetailActivity.class)
				.putExtra("KEY_ID", (String) v.getTag(R.id.tag_class_id)));
	}
}
