/*
 * One question plus the user's answer, whose form depends on type: the three TYPE_ constants pick
 * single choice, multiple choice or free text. answer is the only mutable field, set while the
 * user fills in the paper.
 */
package com.cysara.feike.domain;

/**
 * One question of a questionnaire or an exam paper, and the user's answer to it: the index of
 * the chosen option, several indexes joined by ",", or the text written.
 */
public class QuestionItemParserBean {
	/** type values */
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_MULTIPLE = 1;
	public static final int TYPE_TEXT = 2;

	private String id;
	private String title;
	private String description;
	private int type;
	private String[] options;
	private String answer;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public String[] getOptions() {
		return options;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
