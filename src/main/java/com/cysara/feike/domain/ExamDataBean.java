/*
 * Carries one exam attempt across two server calls: the question list, whose items take the user's
 * answers through setAnswer, and the score returned after submission.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * The exam being taken, held by AppUtils.setExamData: the paper's questions with the user's
 * answers (micro-exam/paper.php), and the score once submitted (micro-exam/submitAnswers.php).
 */
public class ExamDataBean extends BaseParserBean {
	private List<QuestionItemParserBean> questions;
	private int score;

	public List<QuestionItemParserBean> getQuestions() {
		return questions;
	}

	public int getScore() {
		return score;
	}
}
