/*
 * Toggles an expert's selection and mirrors it in a mention prefix at the start of the content,
 * shaped like "@A;B" followed by an ideographic space.
 */
package com.cysara.feike.view.activity;

import android.view.View;

import com.cysara.feike.domain.ExpertsParserBean.ExpertsContentParserBean;

class ExpertSelectListener implements View.OnClickListener {
	final AskAddActivity activity;
	ExpertSelectListener(AskAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		ExpertsContentParserBean expert = activity.experts.get(index);
		String nickName = expert.getUser().getNickName();
		String str = activity.contentEdit.getText().toString();
		//根据选中状态在内容开头的@列表中添加或移除专家昵称
		if (v.isSelected()) {
			v.setSelected(false);
			if (str.contains(nickName+";")) {
				str = str.replace(nickName+";" , "");
			}else if (str.contains(";"+nickName)) {
				str = str.replace(";"+nickName , "");
			}else {
				str = str.replace("@"+nickName+"\u3000" , "");
			}
		}else {
			v.setSelected(true);
			int end = str.startsWith("@") ? str.indexOf("\u3000") : -1;
			if (end >= 0) {
				str = str.substring(0, end) + ";"+nickName + str.substring(end);
			}else {
				str = "@"+nickName+"\u3000" + str;
			}
		}
		activity.contentEdit.setText(str);
	}
}
