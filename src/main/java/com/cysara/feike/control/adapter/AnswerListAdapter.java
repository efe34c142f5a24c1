/*
 * Turns questions into input rows and collects what is entered. addRows makes and binds one row
 * per question directly in a LinearLayout, with no recycling, so the listeners bindView adds are
 * attached once per row. Each listener writes straight into its question bean, and answers reads
 * those beans back into one JSON string. For a single choice the answer is the option index, for a
 * multiple choice a comma list of indexes, otherwise the raw text.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.QuestionItemParserBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer rows of a questionnaire or an exam paper: radio buttons for a single choice, check boxes
 * for a multiple choice, a text field otherwise. What the user answers is written back to the
 * item (setAnswer). Each row is bound once.
 */
public class AnswerListAdapter implements ItemBinder<QuestionItemParserBean> {
	final Context context;

	public AnswerListAdapter(Context context) {
		this.context = context;
	}

	/** Adds a bound row of each question to the layout. */
	public void addRows(LinearLayout layout, List<QuestionItemParserBean> questions) {
		// Index i is the question's place in the list, which also numbers its title from 1.
		for (int i = 0; i < questions.size(); i++) {
			View row = createView(LayoutInflater.from(context), questions.get(i), i);
			bindView(row, questions.get(i), i);
			layout.addView(row);
		}
	}

	/** The answers as handed in: a JSON object of question id to answer. */
	public static String answers(List<QuestionItemParserBean> questions) throws JSONException {
		JSONObject answers = new JSONObject();
		for (QuestionItemParserBean question : questions) {
			// org.json drops a key whose value is null, so an unanswered choice question is left
			// out; a second question with the same id replaces the first.
			answers.put(question.getId(), question.getAnswer());
		}
		return answers.toString();
	}

	@Override
	public View createView(LayoutInflater inflater, QuestionItemParserBean item, int position) {
		View view = inflater.inflate(R.layout.answer_input_item, null);
		// The holder keeps the row's views as the view's tag so bindView can reach them without
		// another lookup.
		AnswerInputHolder holder = new AnswerInputHolder(this);
		holder.titleView = (TextView) view.findViewById(R.id.answer_input_title);
		holder.subtitleView = (TextView) view.findViewById(R.id.answer_input_subtitle);
		holder.hintView = (TextView) view.findViewById(R.id.answer_input_hint);
		holder.container = (LinearLayout) view.findViewById(R.id.answer_input_container);
		holder.editText = (EditText) view.findViewById(R.id.answer_input_edit);
		holder.radioGroup = (RadioGroup) view.findViewById(R.id.answer_input_radio_group);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, final QuestionItemParserBean item, int position) {
		final AnswerInputHolder holder = (AnswerInputHolder) view.getTag();
		holder.titleView.setText((position + 1) + ". " + item.getTitle());
		holder.subtitleView.setText(item.getDescription());
		holder.subtitleView.setVisibility(AppUtils.isNotEmpty(item.getDescription()) ? View.VISIBLE : View.GONE);
		// Null options give a choice question with no buttons or boxes.
		String[] options = item.getOptions() == null ? new String[0] : item.getOptions();
		switch (item.getType()) {
		case QuestionItemParserBean.TYPE_SINGLE:
			holder.hintView.setText("请选择一项");
			// Only the widget for the question's type is made visible; the others keep the
			// visibility the layout gives them.
			holder.radioGroup.setVisibility(View.VISIBLE);
			// The button id is the option index + 1, so the answer is checkedId - 1.
			for (int i = 0; i < options.length; i++) {
				RadioButton button = new RadioButton(context);
				button.setId(i + 1);
				button.setText(options[i]);
				holder.radioGroup.addView(button);
			}
			holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Example: checking the third option, id 3, stores "2".
					item.setAnswer(String.valueOf(checkedId - 1));
				}
			});
			break;
		case QuestionItemParserBean.TYPE_MULTIPLE:
			holder.hintView.setText("可选择多项");
			holder.container.setVisibility(View.VISIBLE);
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					// The answer is the checked indexes joined by ",", or null when none is checked.
					StringBuilder answer = new StringBuilder();
					// A box's index is its child position, so the container must hold only these
					// check boxes, in option order; checking boxes 0 and 2 gives "0,2".
					for (int i = 0; i < holder.container.getChildCount(); i++) {
						if (((CheckBox) holder.container.getChildAt(i)).isChecked()) {
							answer.append(answer.length() > 0 ? "," : "").append(i);
						}
					}
					item.setAnswer(answer.length() > 0 ? answer.toString() : null);
				}
			};
			for (String option : options) {
				CheckBox box = new CheckBox(context);
				box.setText(option);
				box.setOnCheckedChangeListener(listener);
				holder.container.addView(box);
			}
			break;
		default:
			holder.hintView.setText("请填写您的回答");
			holder.editText.setVisibility(View.VISIBLE);
			holder.editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The whole text is stored after each change; clearing the field stores an
					// empty string, not null, so it stays in answers.
					item.setAnswer(s.toString());
				}
			});
			break;
		}
	}
}
