/*
 * Competency total kept as text, plus up to three scores read by position.
 */
package com.cysara.feike.domain.task;

public class CompetencyScore {

	private String total;
	private int[] scores;
	
	/**
	 * Parses total on every call. A null total throws NullPointerException and non-numeric text
	 * throws NumberFormatException, unlike getTotalString.
	 */
	public float getTotal() {
		return Float.valueOf(total);
	}
	public String getTotalString() {
		return total;
	}
	public int getScoreType0() {
		return getScoreByIndex(0);
	}
	public int getScoreType1() {
		return getScoreByIndex(1);
	}
	public int getScoreType2() {
		return getScoreByIndex(2);
	}
	private int getScoreByIndex(int index) {
		// A missing or too-short scores array gives 0; for example, scores {5, 7} makes
		// getScoreType2 return 0.
		return scores != null && scores.length > index?scores[index]:0;
	}
	
}
