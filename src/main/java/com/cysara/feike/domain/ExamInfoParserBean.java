/*
 * Read-only values filled by the parser. Nothing here compares examCountCurrent with examCountMax,
 * so callers decide whether another attempt is allowed.
 */
package com.cysara.feike.domain;

/**
 * A class's exam for the user: the paper, and attempts made against the most allowed.
 */
public class ExamInfoParserBean extends BaseParserBean {
	private String examPaperId;
	private int examCountCurrent;
	private int examCountMax;

	public String getExamPaperId() {
		return examPaperId;
	}

	public int getExamCountCurrent() {
		return examCountCurrent;
	}

	public int getExamCountMax() {
		return examCountMax;
	}
}
