/*
 * Turns a recognition result into plain text by concatenating, word by word, the first candidate
 * of each entry in ws.
 */
package com.cysara.feike.domain;

import java.util.List;

public class VoiceRecongnizeParserBean   {
	private List<Word> ws;
	private int bg;
	private int sn;
	private int ed;
	private boolean ls;
	public static class Word {
		int bg;
		List<ChineseWord> cw;
		@Override
		public String toString() {
			// With no candidates this yields an empty string; otherwise only the first candidate
			// counts, so candidates [a, b] give a.
			if(cw==null||cw.size()==0)
				return "";
			else
				return cw.get(0).toString();
		}

	}
	public static class ChineseWord {
		String w;
		int sc;
		@Override
		public String toString() {
			return w == null ? "" : w;
		}

	}

	@Override
	public String toString() {
		if (ws == null || ws.size() == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for (Word w : ws) {
			sb.append(w.toString());
		}
		return sb.toString();
	}
}
