/*
 * The class detail answer groups the class and all the sections shown around it. Each section is
 * its own nested type: questionnaire, classmates, comments and check-ins. Several of these extend
 * BaseParserBean, so the same type can also be the whole answer of its own request.
 * ClassInfoParserBean is shared with the class lists and with DownloadStore, which keeps it as
 * JSON with its class name, so renaming it or changing its fields affects downloads already
 * stored.
 */
package com.cysara.feike.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of micro-class/details.php: the class and everything shown around it.
 */
public class ClassDetailParserBean extends BaseParserBean {
	private ClassInfoParserBean classInfo;
	private QuestionnaireParseBean questionnaire;
	private ReadContentParserBean textbook;
	/**
	 * Note the two differently spelled label lists: lable on this detail answer, and label on each
	 * ClassInfoParserBean.
	 */
	private List<LabelParserBean> lable;
	private ClassMatesParserBean classMates;
	/**
	 * Reuses the question list item, so it has the same getters as a question list row.
	 */
	private AnswerListParserBean.AnswerQuestionParserBean question;
	private ClassCommentsParserBean comments;
	private CheckInsParserBean checkIns;
	/**
	 * Related classes have the same type as classInfo, so they carry the full set of class fields.
	 */
	private List<ClassInfoParserBean> relatedClasses;

	public ClassInfoParserBean getClassInfo() {
		return classInfo;
	}

	public QuestionnaireParseBean getQuestionnaire() {
		return questionnaire;
	}

	public ReadContentParserBean getTextbook() {
		return textbook;
	}

	public List<LabelParserBean> getLable() {
		return lable;
	}

	public ClassMatesParserBean getClassMates() {
		return classMates;
	}

	public AnswerListParserBean.AnswerQuestionParserBean getQuestion() {
		return question;
	}

	public ClassCommentsParserBean getComments() {
		return comments;
	}

	public CheckInsParserBean getCheckIns() {
		return checkIns;
	}

	public List<ClassInfoParserBean> getRelatedClasses() {
		return relatedClasses;
	}

	/**
	 * One class; also an item of the class lists, and kept with its download (DownloadInfo).
	 */
	public static class ClassInfoParserBean extends BaseParserBean {
		/** coursewareType values (0 is also played as video) */
		public static final int COURSEWARE_TYPE_VIDEO = 1;
		public static final int COURSEWARE_TYPE_IMAGE = 2;
		public static final int COURSEWARE_TYPE_WEBVIEW = 3;
		public static final int COURSEWARE_TYPE_LIVE_VIDEO = 4;

		private String id;
		private String title;
		private String description;
		private String imageUrl;
		private String[] imageUrls;
		private String encryptedDownloadUrl;
		private String onlinePlayUrl;
		private long fileSize;
		/**
		 * For example, 754 means 12 minutes 34 seconds.
		 */
		private int videoLength;
		private int rate;
		private int hotIndex;
		/**
		 * Compared with the COURSEWARE_TYPE constants; 0 is played the same way as
		 * COURSEWARE_TYPE_VIDEO.
		 */
		private int coursewareType;
		private boolean free;
		private boolean hasExam;
		private boolean scorm;
		private boolean faceToFace;
		private boolean allowDownload;
		private boolean innerClass;
		private boolean certified;
		private VideoConferenceApp videoConferenceApp;
		/**
		 * Along with videoConferenceApp, these are extra settings that stay null when the answer
		 * leaves them out.
		 */
		private LiveVideoConfig liveVideoConfig;
		private List<LabelParserBean> label;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getDescription() {
			return description;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String[] getImageUrls() {
			return imageUrls;
		}

		public String getEncryptedDownloadUrl() {
			return encryptedDownloadUrl;
		}

		public String getOnlinePlayUrl() {
			return onlinePlayUrl;
		}

		public long getFileSize() {
			return fileSize;
		}

		/** @return the video length in seconds */
		public int getVideoLength() {
			return videoLength;
		}

		public int getRate() {
			return rate;
		}

		public int getHotIndex() {
			return hotIndex;
		}

		public int getCoursewareType() {
			return coursewareType;
		}

		public boolean isFree() {
			return free;
		}

		public boolean isHasExam() {
			return hasExam;
		}

		public boolean isScorm() {
			return scorm;
		}

		public boolean isFaceToFace() {
			return faceToFace;
		}

		public boolean isAllowDownload() {
			return allowDownload;
		}

		public boolean isInnerClass() {
			return innerClass;
		}

		public boolean isCertified() {
			return certified;
		}

		public VideoConferenceApp getVideoConferenceApp() {
			return videoConferenceApp;
		}

		public LiveVideoConfig getLiveVideoConfig() {
			return liveVideoConfig;
		}

		public List<LabelParserBean> getLabel() {
			return label;
		}
	}

	/**
	 * The class's questionnaire and whether the user has filled it in; its questions come with
	 * micro-questionnaire/details.php.
	 */
	public static class QuestionnaireParseBean extends BaseParserBean {
		private String questionnaireId;
		private String title;
		/**
		 * True when the user has already filled in the questionnaire.
		 */
		private boolean haveIFinishedIt;
		/**
		 * Holds the questions when this type is the answer of micro-questionnaire/details.php.
		 */
		private List<QuestionItemParserBean> questions;

		public String getQuestionnaireId() {
			return questionnaireId;
		}

		public String getTitle() {
			return title;
		}

		public boolean isHaveIFinishedIt() {
			return haveIFinishedIt;
		}

		public List<QuestionItemParserBean> getQuestions() {
			return questions;
		}
	}

	/**
	 * How many take the class, and some of them (all of them from micro-class/class-mates.php).
	 */
	public static class ClassMatesParserBean extends BaseParserBean {
		/**
		 * Kept as a string, not a number, so it must be parsed before any arithmetic.
		 */
		private String total;
		private List<UserParserBean> users;

		public String getTotal() {
			return total;
		}

		public List<UserParserBean> getUsers() {
			return users;
		}
	}

	/**
	 * The number of comments and the latest one; content holds all of them
	 * (micro-class/comments.php).
	 */
	public static class ClassCommentsParserBean extends BaseParserBean {
		private String total;
		/**
		 * The single latest comment, while content holds all of them.
		 */
		private ResCommontDetailsParseBean comment;
		private List<ResCommontDetailsParseBean> content;

		public String getTotal() {
			return total;
		}

		public ResCommontDetailsParseBean getComment() {
			return comment;
		}

		public List<ResCommontDetailsParseBean> getContent() {
			return content;
		}
	}

	/**
	 * The number of check-ins, the latest one and the check-in settings; content holds all of them
	 * (micro-class/check-ins.php).
	 */
	public static class CheckInsParserBean extends BaseParserBean {
		private String total;
		/**
		 * The single latest check-in, while content holds the full list.
		 */
		private CheckInParserBean checkIn;
		private CheckInSettingParserBean setting;
		private List<CheckInParserBean> content;

		public String getTotal() {
			return total;
		}

		public CheckInParserBean getCheckIn() {
			return checkIn;
		}

		public CheckInSettingParserBean getSetting() {
			return setting;
		}

		public List<CheckInParserBean> getContent() {
			return content;
		}

		/**
		 * One check-in: who, what they wrote, when, and their pictures.
		 */
		public static class CheckInParserBean {
			private UserParserBean user;
			private String content;
			private long time;
			private String[] pictures;

			public UserParserBean getUser() {
				return user;
			}

			public String getContent() {
				return content;
			}

			public long getTime() {
				return time;
			}

			public String[] getPictures() {
				return pictures;
			}
		}

		/**
		 * Whether checking in is open now, and its type (0, 1 or 2); passed to the check-in screens.
		 */
		public static class CheckInSettingParserBean implements Serializable {
			private static final long serialVersionUID = 1L;
			/**
			 * True while checking in is open.
			 */
			private boolean checkInAviable;
			private int type;

			public boolean isCheckInAviable() {
				return checkInAviable;
			}

			public int getType() {
				return type;
			}
		}
	}
}
