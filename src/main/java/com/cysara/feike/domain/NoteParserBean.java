/*
 * Parsed list of the user's notes, with no paging info. Each NoteContentParserBean carries the
 * note text and a nested NoteClassParserBean whose classId links the note to its class.
 */
package com.cysara.feike.domain;

import java.util.List;

/**
 * The user's notes (micro-class/my-notes.php).
 */
public class NoteParserBean extends BaseParserBean {
	private List<NoteContentParserBean> content;

	public List<NoteContentParserBean> getContent() {
		return content;
	}

	/**
	 * One note: its text, the class it was written on, its time text and pictures.
	 */
	public static class NoteContentParserBean {
		private String note;
		private String title;
		private NoteClassParserBean classInfo;
		/**
		 * time is kept as text, unlike the long time values of other beans, so it is shown as the
		 * server sent it.
		 */
		private String time;
		private String[] pictures;

		public String getNote() {
			return note;
		}

		public String getTitle() {
			return title;
		}

		public NoteClassParserBean getClassInfo() {
			return classInfo;
		}

		public String getTime() {
			return time;
		}

		public String[] getPictures() {
			return pictures;
		}
	}

	/**
	 * The class a note belongs to.
	 */
	public static class NoteClassParserBean {
		private String classId;

		public String getClassId() {
			return classId;
		}
	}
}
